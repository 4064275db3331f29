/*
 * Shows a link message as a middle row without a head image. Each bind copies the attachment's
 * link url and content into fields and shows the content as the title. It also makes the whole
 * ll_p row hand the url to an external viewer when tapped.
 */
package com.netease.nim.uikit.im.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.im.extension.DiaoChaWenJuanAttachment;

public class DiaoChaWenJuanViewHolder extends MsgViewHolderBase{

    private LinearLayout ll_p;
    private TextView tvTitle;
    /**
     * title and url keep the values of the last bound message. The click listener reads url when
     * the row is tapped, not when it is bound, so it opens whatever message this holder showed
     * most recently.
     */
    private String title;
    private String url;

    public DiaoChaWenJuanViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.diaochawenjuan;
    }

    @Override
    public void inflateContentView() {
        tvTitle=findViewById(R.id.tv_title);
        ll_p=findViewById(R.id.ll_p);
    }

    @Override
    public void bindContentView() {
        // The cast requires the attachment to be a DiaoChaWenJuanAttachment; any other type throws
        // ClassCastException.
        DiaoChaWenJuanAttachment attachment = (DiaoChaWenJuanAttachment) message.getAttachment();
        url=attachment.getLinkUrl();
        title=attachment.getContent();
        tvTitle.setText(title);
        ll_p.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click hands the url to any app that handles ACTION_VIEW; a missing url or a
                // missing handler leaves the click without effect.
                if (url == null) {
                    return;
                }
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    // no app can open the link
                }
            }
        });
    }

    /**
     * Together with isShowHeadImage returning false, these base-class hooks mark the row as a
     * middle item drawn without an avatar.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
