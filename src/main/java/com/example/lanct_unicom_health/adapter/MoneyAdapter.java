package com.example.lanct_unicom_health.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.MoneyBean;

/**
 * Editable name and price rows.
 */
public class MoneyAdapter extends BaseQuickAdapter<MoneyBean, BaseViewHolder> {
    public MoneyAdapter() {
        super(R.layout.item_money);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyBean item) {
        // Empty names and a zero price leave the field empty, so a recycled view shows no earlier
        // text.
        if (!TextUtils.isEmpty(item.getName())){
            helper.setText(R.id.etName,item.getName());
        } else {
            helper.setText(R.id.etName,"");
        }
        if (item.getPrice() !=0){
            helper.setText(R.id.etPrice,String.valueOf(item.getPrice()));
        } else {
            helper.setText(R.id.etPrice,"");
        }
    }
}
