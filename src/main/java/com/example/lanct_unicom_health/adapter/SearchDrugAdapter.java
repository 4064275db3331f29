/*
 * Inflates item_search_drug for each String item. convert binds nothing, so every row shows the
 * layout unchanged.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;

public class SearchDrugAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchDrugAdapter() {
        super(R.layout.item_search_drug);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }

}
