/*
 * Shows only the four tips17 to tips20 prefix strings in each row. The String item is never read,
 * so every row looks alike and only the list size matters.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;

public class PerformanceServiceProjectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PerformanceServiceProjectAdapter(){
        super(R.layout.item_service_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper
                .setText(R.id.tvDate, mContext.getResources().getString(R.string.tips17))
                .setText(R.id.tvProjectName, mContext.getResources().getString(R.string.tips18))
                .setText(R.id.tvNumber, mContext.getResources().getString(R.string.tips19))
                .setText(R.id.tvDoctorName, mContext.getResources().getString(R.string.tips20));
    }
}
