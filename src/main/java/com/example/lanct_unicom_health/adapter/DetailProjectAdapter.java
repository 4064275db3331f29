/*
 * Shows each signed service project as the localized "project name" and "project content" labels
 * followed by the item's values.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.FamilyDoctorBean;

public class DetailProjectAdapter extends BaseQuickAdapter<FamilyDoctorBean.ResidentSignProjectDTOs, BaseViewHolder> {
    public DetailProjectAdapter() {
        super(R.layout.item_detail_project);
    }

    @Override
    protected void convert(BaseViewHolder holder, FamilyDoctorBean.ResidentSignProjectDTOs item) {
        // The label and the value are joined directly, so any spacing must already be part of the
        // string resource.
        holder.setText(R.id.tvProjectName, mContext.getResources().getString(R.string.project_name)+item.getSiName())
                .setText(R.id.tvProjectContent, mContext.getResources().getString(R.string.project_content)+item.getSiContent());
    }
}
