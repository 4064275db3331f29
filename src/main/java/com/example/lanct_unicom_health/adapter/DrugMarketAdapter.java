/*
 * Binds pharmacy rows: distance, name, address and cover image, a medical-insurance tag, and one
 * of two type badges.
 */
package com.example.lanct_unicom_health.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.bean.DrugMarketBean;

public class DrugMarketAdapter extends BaseQuickAdapter<DrugMarketBean.DrugMarketListBean, BaseViewHolder> {
    public DrugMarketAdapter() {
        super(R.layout.item_drug_market);
    }

    @Override
    protected void convert(BaseViewHolder holder, DrugMarketBean.DrugMarketListBean item) {
        // The distance number and its unit string are joined directly after the fixed prefix. The
        // insurance tag stays visible for any non-zero canMedicalPay value and is GONE for 0.
        holder.setText(R.id.tvDistance, "距您 "+item.getDistance()+item.getDistanceStr())
                .setText(R.id.tvDrugName, item.getName())
                .setText(R.id.tvAddress, item.getAddress())
                .setGone(R.id.tvYiBao, item.getCanMedicalPay()!=0);
                RoundedImageView roundedImageView = holder.getView(R.id.avatar);
        Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.icon_drugstore_default).into(roundedImageView);
        // Code 1 labels the tag as pharmacy pooling and 2 as hospital pooling. Any other non-zero
        // code shows the tag with whatever text the layout or the last bind left.
        if (item.getCanMedicalPay()==1){
            holder.setText(R.id.tvYiBao,"药店统筹");
        }else if (item.getCanMedicalPay()==2){
            holder.setText(R.id.tvYiBao,"医院统筹");
        }
        // Type 0 shows the pharmacy badge; every other type shows the other badge. setVisible uses
        // INVISIBLE, so the hidden badge still takes up space.
        if (item.getType()==0){
            holder.setVisible(R.id.tvYaoGui,false).setVisible(R.id.tvYaoDian,true);
        }else {
            holder.setVisible(R.id.tvYaoGui,true).setVisible(R.id.tvYaoDian,false);
        }
    }
}
