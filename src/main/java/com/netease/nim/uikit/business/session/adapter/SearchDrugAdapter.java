/*
 * Binds drug search results as read-only rows: a select icon that reflects item.isSelect(), plus
 * the name, trade name, spec and producer. The rows have no click handling, so the icon changes
 * only when the item's flag changes and the row is bound again.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_network.bean.DrugBean;
import com.netease.nim.uikit.R;

public class SearchDrugAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public SearchDrugAdapter() {
        super(R.layout.item_search_drug);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {

        ImageView imgSelect = helper.getView(R.id.imgSelect);

        // Both branches load an image, so a recycled row never keeps the icon of the drug it
        // showed before.
        if(item.isSelect()){
            Glide.with(mContext).load(R.drawable.icon_drug_select).into(imgSelect);
        }else{
            Glide.with(mContext).load(R.drawable.icon_drug_unselect).into(imgSelect);

        }

        // The trade name gets a fixed label in front, and a null value shows as "null".
        helper.setText(R.id.tvDrugName, String.valueOf(item.getCommonName()))
                .setText(R.id.tvName, "商品名：" + String.valueOf(item.getName()))
                .setText(R.id.tvGuige, String.valueOf(item.getSpecName()))
                .setText(R.id.tvProducer, String.valueOf(item.getProducer()));


    }
}
