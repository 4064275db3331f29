/*
 * Fills one row per system message from the list passed in. The caller chooses the row layout,
 * which must contain tv_msg_title, tv_msg_content and tv_msg_time, or the binding in convert finds
 * no view.
 */
package com.example.lanct_unicom_health.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.SystemMsgAcBean;

import java.util.List;

/**
 * System messages: title, content and time of each.
 */
public class SystemMsgAdapter extends BaseQuickAdapter<SystemMsgAcBean, BaseViewHolder> {
    public SystemMsgAdapter(List<SystemMsgAcBean> data, Context context, int layoutResId) {
        super(layoutResId, data);
        // The given context is stored in the base adapter's mContext field.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMsgAcBean item) {
        helper.setText(R.id.tv_msg_title, item.getTitle())
                .setText(R.id.tv_msg_content, item.getContent())
                .setText(R.id.tv_msg_time, item.getTime());
    }
}
