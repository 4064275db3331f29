/*
 * Shows each CommonCityData's name in an item_city row; this adapter sets no click handling of its
 * own.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.bean.CommonCityData;

public class ReceiveBenefitsAdapter extends BaseQuickAdapter<CommonCityData, BaseViewHolder> {
    public ReceiveBenefitsAdapter(){
        super(R.layout.item_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonCityData item) {
        helper.setText(R.id.tvName, item.getName());
    }
}
