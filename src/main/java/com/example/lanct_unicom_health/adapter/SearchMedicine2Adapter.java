/*
 * Binds a drug search result row with its cover image, name, spec and price. The stock line always
 * shows fixed text saying stock depends on the pharmacy, whatever the item's store type or stock.
 */
package com.example.lanct_unicom_health.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.bean.RightBean;

public class SearchMedicine2Adapter extends BaseQuickAdapter<RightBean.Data, BaseViewHolder> {
    public SearchMedicine2Adapter(){
        super(R.layout.item_search_medicine2);
    }

    @Override
    protected void convert(BaseViewHolder helper, RightBean.Data item) {
        RoundedImageView avatar = helper.getView(R.id.avatar);
        Glide.with(mContext).load(item.getCover()).into(avatar);
        // Unlike the other drug rows, this one does not check the store type, so the same text
        // appears for every item.
        String stock = "以药店实际为准";
        helper.setText(R.id.tvMedicineName, item.getCommonName())
                .setText(R.id.tvKuCun, "库存：" + stock)
                .setText(R.id.tvGuiGe, "规格：" + item.getSpecName())
                .setText(R.id.tvPrice, "¥" + item.getPrice());
    }
}
