/*
 * Supplies item_selected_drug as the row layout for a quick adapter over String items. The bind
 * step writes nothing into the inflated row.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;

public class SelectedDrugAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectedDrugAdapter() {
        super(R.layout.item_selected_drug);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
