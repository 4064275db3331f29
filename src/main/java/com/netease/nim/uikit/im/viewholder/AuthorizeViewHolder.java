/*
 * Renders an authorize message as a chat row without a bubble. The three text views are looked up
 * once. Each bind then fills them from the message's AuthorizeAttachment and makes the check-more
 * link post an EventBus event.
 */
package com.netease.nim.uikit.im.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.im.extension.AuthorizeAttachment;

import org.greenrobot.eventbus.EventBus;

public class AuthorizeViewHolder extends MsgViewHolderBase {

    private TextView tv_chufang_titlestr;
    private TextView tvCheckMore;
    private TextView tvTips;

    public AuthorizeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.viewholder_authorize;
    }

    @Override
    public void inflateContentView() {
        tv_chufang_titlestr = findViewById(R.id.tv_chufang_titlestr);
        tvCheckMore = findViewById(R.id.tvCheckMore);
        tvTips = findViewById(R.id.tvTips);
    }

    @Override
    public void bindContentView() {
        // The cast requires that only messages carrying an AuthorizeAttachment reach this holder;
        // any other attachment type throws ClassCastException here.
        AuthorizeAttachment attachment = (AuthorizeAttachment) message.getAttachment();
        // The tip text is msg followed directly by subContent, with no separator between the two.
        tvTips.setText(attachment.getMsg() + attachment.getSubContent());
        tv_chufang_titlestr.setText(attachment.getTitle());
        tvCheckMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a plain String on the default bus, so subscribers receive only this string
                // and nothing about the message that was clicked.
                EventBus.getDefault().post("authorizeViewHealth");
            }
        });
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
