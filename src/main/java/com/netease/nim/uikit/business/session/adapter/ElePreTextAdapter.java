/*
 * Fills one row per Medication with its name, spec and count, the count shown with an "x" in
 * front, so num "2" reads "x2". BaseQuickAdapter inflates the given layout for each row and calls
 * convert to bind that row's item.
 */
package com.netease.nim.uikit.business.session.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.im.extension.Medication;

import java.util.List;

/**
 * Drug rows of an e-prescription card (layout with tvDrugName, tvGuige, tvDrugNum).
 */
public class ElePreTextAdapter extends BaseQuickAdapter<Medication, BaseViewHolder> {

    /**
     * Only the layout id and the list reach the base adapter, which owns the list from here on.
     */
    public ElePreTextAdapter(RecyclerView recyclerView, int layout, List<Medication> list) {
        super(layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Medication item) {
        helper.setText(R.id.tvDrugName, item.getName())
                .setText(R.id.tvGuige, item.getSpec())
                .setText(R.id.tvDrugNum, "x" + item.getNum());
    }
}
