/*
 * Lists area names and hides the divider under the final row.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.ListConfigBean;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<ListConfigBean, BaseViewHolder> {

    private List<ListConfigBean> dataList;

    public AreaAdapter() {
        super(R.layout.item_area);
    }

    /**
     * The list stored here is used only to find the last position, so it must hold the same items
     * as the adapter's data.
     */
    public void setDataList(List<ListConfigBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    protected void convert(BaseViewHolder holder, ListConfigBean item) {
        holder.setText(R.id.tvAreaName, item.getAreaName());
        // Only the final position hides its divider; nothing here shows it again, so a recycled
        // view keeps whatever visibility it last had.
        if (holder.getAdapterPosition() == dataList.size()-1){
            holder.setVisible(R.id.divider, false);
        }
    }
}
