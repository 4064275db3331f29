/*
 * Shows each CityBean's area name in the same item_city row layout that CityAdapter uses.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.CityBean;

public class CityAdapter2 extends BaseQuickAdapter<CityBean, BaseViewHolder> {
    public CityAdapter2() {
        super(R.layout.item_city);
    }
    @Override
    protected void convert(BaseViewHolder holder, CityBean item) {
        holder.setText(R.id.tvName,item.getAreaName());
    }
}
