/*
 * Fills a performance record row with the tips17 to tips20 prefix strings, each followed by the
 * item's date, project name, content and doctor name.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.PerformanceBean;

public class PerformanceInfoAdapter extends BaseQuickAdapter<PerformanceBean, BaseViewHolder> {
    public PerformanceInfoAdapter(){
        super(R.layout.item_perormance);
    }

    @Override
    protected void convert(BaseViewHolder helper, PerformanceBean item) {
        // Hyphens in the date become dots, so "a-b-c" shows as "a.b.c". A date without a hyphen is
        // shown unchanged.
        helper
                .setText(R.id.tvDate, mContext.getResources().getString(R.string.tips17)+(item.getPsDate().contains("-")?item.getPsDate().replace("-","."):item.getPsDate()))
                .setText(R.id.tvProjectName, mContext.getResources().getString(R.string.tips18)+item.getSiName())
                .setText(R.id.tvNumber, mContext.getResources().getString(R.string.tips19) + item.getSiContent())
                .setText(R.id.tvDoctorName, mContext.getResources().getString(R.string.tips20) + item.getDoctorName());
    }
}
