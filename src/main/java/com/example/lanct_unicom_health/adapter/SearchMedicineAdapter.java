/*
 * Binds a drug search result row with the cover image, the distance, the drug and store names, the
 * spec and the price. The item's store type decides which of two tags is shown.
 */
package com.example.lanct_unicom_health.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.bean.RightBean;

public class SearchMedicineAdapter extends BaseQuickAdapter<RightBean.Data, BaseViewHolder> {
    public SearchMedicineAdapter(){
        super(R.layout.item_search_medicine);
    }

    @Override
    protected void convert(BaseViewHolder helper, RightBean.Data item) {
        RoundedImageView avatar = helper.getView(R.id.avatar);
        Glide.with(mContext).load(item.getCover()).into(avatar);
        // The distance number and its unit string are joined without a space, so 1.2 and "km"
        // display as "距您 1.2km".
        helper.setText(R.id.tvDistance, "距您 "+ item.getDistance() + item.getDistanceStr())
                .setText(R.id.tvMedicineName, item.getCommonName())
                .setText(R.id.tvName, item.getStoreName())
                .setText(R.id.tvGuiGe, "规格：" + item.getSpecName())
                .setText(R.id.tvPrice, "¥" + item.getPrice());
        // Store type 0 shows tvYaoDian and any other value shows tvYaoGui. Both views are set on
        // every bind so a recycled row never keeps the earlier item's tag.
        if (item.getStoreType() == 0){
            helper.setVisible(R.id.tvYaoGui, false)
                    .setVisible(R.id.tvYaoDian, true);
        } else {
            helper.setVisible(R.id.tvYaoGui, true)
                    .setVisible(R.id.tvYaoDian, false);
        }

    }
}
