/*
 * Binds each DrugYuGouBean.Data entry into an item_kaifang row: Glide loads the cover image, and
 * the quantity, spec, common name and price are shown as text.
 */
package com.example.lanct_unicom_health.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.bean.DrugYuGouBean;

public class KaiFangAdapter extends BaseQuickAdapter<DrugYuGouBean.Data, BaseViewHolder> {
    public KaiFangAdapter() {
        super(R.layout.item_kaifang);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugYuGouBean.Data item) {
        RoundedImageView imgStore= helper.getView(R.id.imgStore);
        Glide.with(mContext).load(item.getCover()).into(imgStore);
        // A count of 3 shows as "x3" and the price follows "¥". commonName goes through
        // String.valueOf, so a null name shows the text null.
        helper.setText(R.id.tvCount,"x"+item.getCount())
                .setText(R.id.tvGuiGe,item.getSpecName())
                .setText(R.id.tvDrugName,String.valueOf(item.getCommonName()))
                .setText(R.id.tvMoney,"¥"+item.getPrice());
    }
}
