/*
 * Binds application-order rows: the status label, its colour and the two action buttons follow the
 * order's numeric status, and the patient, area, hospital and doctor text fill the rest. The two
 * buttons report the order id, as a string, to a single OnClick callback. The host must register
 * that callback through setOnClick before any button can be tapped.
 */
package com.example.lanct_unicom_health.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.ApplicationFormBean;

public class ApplicationOrderAdapter extends BaseQuickAdapter<ApplicationFormBean.ListData, BaseViewHolder> {

    /**
     * Single receiver for both button taps; set only through setOnClick.
     */
    private OnClick mOnClick;

    public ApplicationOrderAdapter() {
        super(R.layout.item_application_order);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplicationFormBean.ListData item) {
        // Status 0 and 1 show a pending-style label in orange, 2 a passed label in green, and 3 a
        // cancelled label in grey. A status outside 0 to 3 leaves the status views as they were
        // bound before.
        switch (item.getApply_order_status()) {
            case 0:
                holder.setText(R.id.tvStatus, mContext.getResources().getString(R.string.daichuli));
                holder.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._FE7F40));
                // In this library setGone(id, true) makes the view VISIBLE and false makes it
                // GONE, so both buttons show only for statuses 0 and 1.
                holder.setGone(R.id.tvCancel, true);
                holder.setGone(R.id.tvCheckDetail, true);
                break;
            case 1:
                holder.setText(R.id.tvStatus, mContext.getResources().getString(R.string.shenhezhong));
                holder.setText(R.id.tvStatus, mContext.getResources().getString(R.string.shenhezhong));
                holder.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._FE7F40));
                holder.setGone(R.id.tvCancel, true);
                holder.setGone(R.id.tvCheckDetail, true);
                break;
            case 2:
                holder.setText(R.id.tvStatus, mContext.getResources().getString(R.string.yitongguo));
                holder.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._00CC66));
                // From status 2 on, the cancel button is removed and only the detail button
                // remains.
                holder.setGone(R.id.tvCancel, false);
                holder.setGone(R.id.tvCheckDetail, true);
                break;
            case 3:
                // For a cancelled order, the cancel code picks the label: "1" means cancelled by
                // the patient and "2" means cancelled by the hospital.
                if (TextUtils.equals(item.getCancel(), "1")) {
                    holder.setText(R.id.tvStatus, mContext.getResources().getString(R.string.jiuzhenrenyiquxiao));
                } else if (TextUtils.equals(item.getCancel(), "2")) {
                    holder.setText(R.id.tvStatus, mContext.getResources().getString(R.string.yiyuanyiquxiao));
                }
                holder.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._B3B3B3));
                holder.setGone(R.id.tvCancel, false);
                holder.setGone(R.id.tvCheckDetail, true);
                break;
        }

        // Listeners are set again on every bind so a recycled row reports the id of the item it
        // now shows, not the one it showed before.
        holder.getView(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.cancel(String.valueOf(item.getId()));
            }
        });

        holder.getView(R.id.tvCheckDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.checkDetail(String.valueOf(item.getId()));
            }
        });

        // An empty area, hospital or doctor name is shown as the platform-recommendation text
        // instead of a blank field.
        holder .setText(R.id.tvName, item.getPatient_name())
                .setText(R.id.tvArea, TextUtils.isEmpty(item.getArea_name()) ? mContext.getResources().getString(R.string.pintaituijian) : item.getArea_name())
                .setText(R.id.tvHospital, TextUtils.isEmpty(item.getHospital_name()) ? mContext.getResources().getString(R.string.pintaituijian) : item.getHospital_name())
                .setText(R.id.tvDoctor, TextUtils.isEmpty(item.getDoctor_name()) ? mContext.getResources().getString(R.string.pintaituijian) : item.getDoctor_name());
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    /**
     * Callbacks for the two row buttons, each given the order id as a decimal string.
     */
    public interface OnClick {
        void cancel(String id);
        void checkDetail(String id);
    }
}
