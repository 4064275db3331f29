/*
 * Lists each project of a signing detail as a name line and a content line, each made of a
 * localized label followed by the value.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.SignDetailBean;

public class DetailSubscriptionInfoAdapter extends BaseQuickAdapter<SignDetailBean.ResidentSignProjectDTOs, BaseViewHolder> {
    public DetailSubscriptionInfoAdapter() {
        super(R.layout.item_detil_subscription);
    }

    @Override
    protected void convert(BaseViewHolder holder, SignDetailBean.ResidentSignProjectDTOs item) {
        // Same binding as DetailProjectAdapter, but it takes SignDetailBean's project type and
        // uses the item_detil_subscription layout.
        holder.setText(R.id.tvProjectName, mContext.getResources().getString(R.string.project_name)+item.getSiName())
                .setText(R.id.tvProjectContent, mContext.getResources().getString(R.string.project_content)+item.getSiContent());
    }
}
