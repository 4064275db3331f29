// Stand-in for the NetEase IM UI kit (not served): row of a text message (and of a custom one with no registered holder).
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContent(ViewGroup parent) {
        text = new TextView(context);
        text.setTextSize(16);
        text.setTextColor(0xFF333333);
        return text;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        text.setText(message.getContent());
    }
}
