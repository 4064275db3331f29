/*
 * Lists contacts by name and mobile number, and groups 11-digit numbers for reading.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.MemberBean;

public class ContactAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public ContactAdapter() {
        super(R.layout.item_contact);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberBean item) {
        holder.setText(R.id.tvName, item.getName())
                    .setText(R.id.tvMobile, item.getMobile());
        // An 11-digit number is split 3-3-5. The space goes in at index 6 first so that index 3 is
        // still right. For example, "12345678901" becomes "123456 78901" and then "123 456 78901".
        // Any other length is shown unchanged.
        if (item.getMobile()!= null && item.getMobile().length()==11){
            StringBuilder builder =new StringBuilder(item.getMobile());

            builder.insert(6," ").insert(3," ");
            holder.setText(R.id.tvMobile, builder);
        }
    }
}
