/*
 * Binds each row's ImageView to the item's content string through Glide. Loading runs
 * asynchronously, so a recycled row is given the new item's image when it is bound again.
 */
package com.example.lanct_unicom_health.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.AppointmentEntryBean;

/**
 * One picture per row, loaded from the item's content URL.
 */
public class PicAdapter extends BaseQuickAdapter<AppointmentEntryBean.AreaBean.ContentBean, BaseViewHolder> {
    public PicAdapter() {
        super(R.layout.item_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointmentEntryBean.AreaBean.ContentBean item) {
        // mContext is the adapter's context from BaseQuickAdapter, and the row layout must contain
        // imgPic.
        Glide.with(mContext).load(item.getContent()).into((ImageView) helper.getView(R.id.imgPic));
    }
}
