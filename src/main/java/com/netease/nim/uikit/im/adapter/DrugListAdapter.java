/*
 * Binds DrugBean rows into the e-prescription row layout, mapping commonName, specName and count
 * to the name, spec and count views.
 */
package com.netease.nim.uikit.im.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_network.bean.DrugBean;
import com.netease.nim.uikit.R;

/**
 * Drug rows of a chat card: common name, spec and count.
 */
public class DrugListAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public DrugListAdapter() {
        // The adapter starts with no items; rows appear once data is handed to the base adapter's
        // data methods.
        super(R.layout.ele_pre_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        // The count gets an "x" prefix, so a count of 1 shows as "x1".
        helper.setText(R.id.tvDrugName, item.getCommonName())
                .setText(R.id.tvGuige, item.getSpecName())
                .setText(R.id.tvDrugNum, "x" + item.getCount());
    }
}
