/*
 * Draws each LeftBean as a category row whose look follows its select flag; the row only reads
 * that flag and never changes it.
 */
package com.example.lanct_unicom_health.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.LeftBean;

public class LeftAdapter extends BaseQuickAdapter<LeftBean, BaseViewHolder> {
    public LeftAdapter() {
        super(R.layout.item_left);
    }
    @Override
    protected void convert(BaseViewHolder helper, LeftBean item) {
        // Selected rows get teal text and show the bg and left views. Other rows get grey text and
        // make those views INVISIBLE, so the layout does not shift.
        if (item.isSelect()){
            helper.setTextColor(R.id.tvName, Color.parseColor("#00CECC"))
                    .setText(R.id.tvName,item.getName())
                    .setVisible(R.id.bg,true)
                    .setVisible(R.id.left,true);
        }else {
            helper.setTextColor(R.id.tvName, Color.parseColor("#666666"))
                    .setText(R.id.tvName,item.getName())
                    .setVisible(R.id.bg,false)
                    .setVisible(R.id.left,false);
        }
    }
}
