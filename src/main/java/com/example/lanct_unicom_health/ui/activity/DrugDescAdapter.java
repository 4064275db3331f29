/*
 * Binds title and description pairs into rows of item_drug_desc and stripes the rows by position.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.bean.DrugDescBean;

public class DrugDescAdapter extends BaseQuickAdapter<DrugDescBean, BaseViewHolder> {

    public DrugDescAdapter(){
        super(R.layout.item_drug_desc);
    }

    @Override
    protected void convert(BaseViewHolder holder, DrugDescBean item) {
        holder.setText(R.id.tvDesc,item.getDesc())
                .setText(R.id.tvTitle,item.getTitle());
        // Even positions (0, 2, …) get light grey and odd ones white. Both branches set a colour
        // because recycled holders keep the last one applied.
        if (holder.getAdapterPosition()%2==0){
            holder.setBackgroundColor(R.id.tvDesc,Color.parseColor("#f5f5f5"))
                    .setBackgroundColor(R.id.tvTitle,Color.parseColor("#f5f5f5"));
        }else {
            holder.setBackgroundColor(R.id.tvDesc,Color.parseColor("#ffffff"))
                    .setBackgroundColor(R.id.tvTitle,Color.parseColor("#ffffff"));
        }
    }
}
