/*
 * Binds each signed package row with its package name, the start date followed by the qianyue
 * string, and the youxiaoqi string followed by the end date. Below these, a nested vertical list
 * shows the package's resident sign projects through a DetailProjectAdapter.
 */
package com.example.lanct_unicom_health.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.FamilyDoctorBean;

public class ProjectAdapter extends BaseQuickAdapter<FamilyDoctorBean.DataOne, BaseViewHolder> {
    public ProjectAdapter(){
        super(R.layout.item_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyDoctorBean.DataOne item) {
        // A new layout manager and a new DetailProjectAdapter are created on every bind. A
        // recycled row therefore replaces the earlier item's nested list instead of reusing its
        // adapter.
        RecyclerView rvList = helper.getView(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        DetailProjectAdapter detailProjectAdapter = new DetailProjectAdapter();
        rvList.setAdapter(detailProjectAdapter);
        detailProjectAdapter.setNewData(item.getResidentSignProjectDTOs());
        helper.setText(R.id.tvProjectName, item.getPackName())
                .setText(R.id.tvStartDate, item.getRsBdate()+mContext.getResources().getString(R.string.qianyue))
                .setText(R.id.tvEndDate, mContext.getResources().getString(R.string.youxiaoqi)+item.getRsEdate());
    }
}
