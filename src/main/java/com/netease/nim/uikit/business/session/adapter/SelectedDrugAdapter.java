/*
 * Binds the list of already chosen drugs. Each row shows the drug's names, spec and producer, and
 * its delete control passes the row's item to the listener set through setOnClick.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_network.bean.DrugBean;
import com.netease.nim.uikit.R;

public class SelectedDrugAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    /**
     * Must be set before a delete is tapped, because the click handler calls it without a check.
     */
    private OnClick mOnClick;

    public SelectedDrugAdapter() {
        super(R.layout.item_search_drug2);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DrugBean item) {
        helper.setText(R.id.tvDrugName, String.valueOf(item.getCommonName()))
                .setText(R.id.tvName, "商品名：" + String.valueOf(item.getName()))
                .setText(R.id.tvGuige, String.valueOf(item.getSpecName()))
                .setText(R.id.tvProducer, String.valueOf(item.getProducer()));

        helper.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured at bind time is passed on. This adapter does not remove the
                // item from its own data.
                mOnClick.removeDrug(item);
            }
        });

    }
    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    public interface OnClick {

        void removeDrug(DrugBean drugBean);
    }
}
