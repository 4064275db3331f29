/*
 * Binds each order row in a list. It builds a comma-joined service label from the digits found in
 * the service content, then picks the status text, its colour and the visible action buttons from
 * the status and pay status. A non-zero refund status then overrides those choices, and the
 * remaining text fields and the doctor photo are filled. The cancel, detail and pay buttons pass
 * the row's order code as a string to the OnClick listener, which must be set through setOnClick
 * before any button is tapped.
 */
package com.example.lanct_unicom_health.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.bean.OrderBean;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.ListData, BaseViewHolder> {

    /**
     * A single listener shared by every row and replaced whenever setOnClick is called.
     */
    private OnClick mOnClick;

    public OrderAdapter(){
        super(R.layout.item_application_order2);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderBean.ListData item) {
        // The three flags record whether each of the digits 1, 2 and 3 occurs anywhere in the
        // service content. contains is a substring test, so content "12" sets both s1 and s2.
        String StrOrderStyle = "";
        String s1 = "";
        String s2 = "";
        String s3 = "";
        if (item.getService_content().contains("1")) {
            s1 = "1";
        }
        if (item.getService_content().contains("2")) {
            s2 = "2";
        }
        if (item.getService_content().contains("3")) {
            s3 = "3";
        }
        // The nested branches join the labels in the fixed order 1, 2, 3 with commas between them
        // and none at the front. For example, content "1,3" sets s1 and s3 and yields
        // zhuanjiamenzhen + "," + peizhenfuwu. If no digit occurs, the label is empty.
        if (!TextUtils.isEmpty(s1)) {
            StrOrderStyle += mContext.getResources().getString(R.string.zhuanjiamenzhen);
            if (!TextUtils.isEmpty(s2)) {
                StrOrderStyle += "," + mContext.getResources().getString(R.string.zhuanjiashoushu);
                if (!TextUtils.isEmpty(s3)) {
                    StrOrderStyle += "," + mContext.getResources().getString(R.string.peizhenfuwu);
                }
            } else if (!TextUtils.isEmpty(s3)) {
                StrOrderStyle += "," + mContext.getResources().getString(R.string.peizhenfuwu);
            }
        } else if (!TextUtils.isEmpty(s2)){
            StrOrderStyle += mContext.getResources().getString(R.string.zhuanjiashoushu);
            if (!TextUtils.isEmpty(s3)) {
                StrOrderStyle += "," + mContext.getResources().getString(R.string.peizhenfuwu);
            }
        } else if (!TextUtils.isEmpty(s3)){
            StrOrderStyle += mContext.getResources().getString(R.string.peizhenfuwu);
        }
        helper.setText(R.id.tvOrderStyle, StrOrderStyle);

        // Visibility is set explicitly in each case because view holders are reused, and a row
        // must not keep buttons left visible by an earlier item. A status that no case covers
        // leaves the views as the previous bind set them.
        switch (item.getStatus()) {
            case -1:
                helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.yiquxiao))
                        .setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color.color_b3b3b3))
                        .setGone(R.id.refundView, false)
                        .setGone(R.id.tvCancel, false)
                        .setGone(R.id.tvPay, false)
                        .setGone(R.id.tvRefundMoney, false)
                ;
                break;
            // Status 2 shows weifukuan in orange with both the cancel and pay buttons visible.
            case 2:
                helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.weifukuan))
                        .setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._FE7F40))
                        .setGone(R.id.refundView, false)
                        .setGone(R.id.tvRefundMoney, false)
                        .setGone(R.id.tvCancel, true)
                        .setGone(R.id.tvPay, true);
                break;
            // For statuses 0, 1 and 3 the pay status decides the display. For example, status 1
            // with pay status 1 shows yifukuan in green with no action buttons.
            case 0:
            case 1:
            case 3:
                switch (item.getPay_status()) {
                    case -1:
                        helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.yiquxiao))
                                .setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color.color_b3b3b3))
                                .setGone(R.id.refundView, false)
                                .setGone(R.id.tvCancel, false)
                                .setGone(R.id.tvPay, false);
                        break;
                    case 0:
                        helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.weifukuan))
                                .setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._FE7F40))
                                .setGone(R.id.refundView, false)
                                .setGone(R.id.tvRefundMoney, false)
                                .setGone(R.id.tvCancel, true)
                                .setGone(R.id.tvPay, true);
                        break;
                    case 1:
                        helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.yifukuan))
                                .setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._00CC66))
                                .setGone(R.id.refundView, false)
                                .setGone(R.id.tvRefundMoney, false)
                                .setGone(R.id.tvCancel, false)
                                .setGone(R.id.tvPay, false);
                        break;
                    // Any other pay status shows weifukuan with the cancel button only and the pay
                    // button hidden.
                    default:
                        helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.weifukuan))
                                .setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._FE7F40))
                                .setGone(R.id.refundView, false)
                                .setGone(R.id.tvRefundMoney, false)
                                .setGone(R.id.tvCancel, true)
                                .setGone(R.id.tvPay, false);
                        break;
                }
                break;
            // Statuses 6 and 4 both show yifukuan in green with no action buttons.
            case 6:
                helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.yifukuan))
                        .setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._00CC66))
                        .setGone(R.id.refundView, false)
                        .setGone(R.id.tvCancel, false)
                        .setGone(R.id.tvPay, false);
                break;
            case 4:
                helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.yifukuan))
                        .setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._00CC66))
                        .setGone(R.id.refundView, false)
                        .setGone(R.id.tvRefundMoney, false)
                        .setGone(R.id.tvCancel, false)
                        .setGone(R.id.tvPay, false);
                break;
            default:
                break;
        }


        // This switch runs after the status switch, so a refund status of 1, 2 or 3 overwrites the
        // status text and colour, hides cancel and pay, and shows the detail button. Other refund
        // values leave the earlier choices alone.
        switch (item.getRefund_status()) {
            case 1:
                helper.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._FE7F40))
                        .setText(R.id.tvStatus, mContext.getResources().getString(R.string.tuifeizhong))
                        .setGone(R.id.tvCancel, false)
                        .setGone(R.id.tvCheckDetail, true)
                        .setGone(R.id.tvPay, false)
                        .setGone(R.id.refundView, false)
                        .setGone(R.id.tvRefundMoney, false);
                break;
            // States 2 and 3 also show the refund amount; a refund_money of 50 displays as "¥50".
            case 2:
                helper.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._FE7F40))
                        .setText(R.id.tvStatus, mContext.getResources().getString(R.string.bufentuifei))
                        .setGone(R.id.tvCancel, false)
                        .setGone(R.id.tvCheckDetail, true)
                        .setGone(R.id.tvPay, false)
                        .setGone(R.id.refundView, true)
                        .setGone(R.id.tvRefundMoney, true)
                        .setText(R.id.tvRefundMoney, "¥" + item.getRefund_money());
                break;
            case 3:
                helper.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color._FE7F40))
                        .setText(R.id.tvStatus, mContext.getResources().getString(R.string.yituiquankuan))
                        .setGone(R.id.tvCancel, false)
                        .setGone(R.id.tvCheckDetail, true)
                        .setGone(R.id.tvPay, false)
                        .setGone(R.id.refundView, true)
                        .setGone(R.id.tvRefundMoney, true)
                        .setText(R.id.tvRefundMoney, "¥" + item.getRefund_money());
                break;
            default:
                break;
        }

        // These fields are filled for every row whatever its status, with the department and
        // hospital joined by " · ".
        helper.setText(R.id.tvTime, item.getVisit_start_time())
                .setText(R.id.tvDepartment, item.getDepartment_name() + " · " + item.getHospital_name())
                .setText(R.id.tvPatientName, item.getPatient_name())
                .setText(R.id.tvDoctorName, item.getDoctor_name())
                .setText(R.id.tvMoney, "¥" + item.getMoney());
        RoundedImageView avatar = helper.getView(R.id.avatar);
        // Glide loads the doctor photo into the avatar view asynchronously.
        Glide.with(mContext).load(item.getDoctor_photo()).into(avatar);

        // The listeners are set again on each bind so each closure holds the item currently shown
        // in this row. The order code goes through String.valueOf before it is passed on.
        helper.getView(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.cancel(String.valueOf(item.getOrder_code()));
            }
        });
        helper.getView(R.id.tvCheckDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.checkDetail(String.valueOf(item.getOrder_code()));
            }
        });
        helper.getView(R.id.tvPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.pay(String.valueOf(item.getOrder_code()));
            }
        });
    }

    /**
     * Each callback receives the tapped row's order code as a string.
     */
    public interface OnClick{
        void checkDetail(String orderCode);
        void cancel(String orderCode);
        void pay(String orderCode);
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }
}
