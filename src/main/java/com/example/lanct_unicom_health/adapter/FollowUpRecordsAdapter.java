/*
 * Fills each follow-up order row from a FamilyTaskBean.Data item. Fixed fields are set first. The
 * status name then picks which action buttons, status color and appointment row are shown, and the
 * evaluate label depends on whether an evaluation already exists. Click handlers are reattached on
 * every bind and capture that bind's item, so a recycled row acts on the order it currently shows.
 * Two buttons open a NIM peer-to-peer chat with the doctor, and the evaluate button opens either
 * the evaluation form or the saved evaluation.
 */
package com.example.lanct_unicom_health.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.ui.activity.CheckEvaluateActivity;
import com.example.lanct_unicom_health.ui.activity.FollowUpEvaluateActivity;
import com.example.lib_network.bean.FamilyTaskBean;
import com.netease.nim.uikit.api.NimUIKit;

public class FollowUpRecordsAdapter extends BaseQuickAdapter<FamilyTaskBean.Data, BaseViewHolder> {
    public FollowUpRecordsAdapter() {
        super(R.layout.item_followup_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FamilyTaskBean.Data item) {
        // Only the awaiting-follow-up branch can show this appointment row; the other three listed
        // statuses hide it.
        RelativeLayout rlYuYue = helper.getView(R.id.rlYuYue);
        helper.setText(R.id.tvServiceType, item.getBusinessTypeName())
                .setText(R.id.tvFollowUpDoctor, item.getDoctorName())
                .setText(R.id.tvInfo, item.getPatientName() + " " + (item.getGender() == 1 ? "男" : "女") + " " + item.getAge() + "岁")
                .setText(R.id.tvSignAgency, item.getHospitalName())
                .setText(R.id.tvFollowUpTime, item.getAppointmentTime())
                .setText(R.id.tvOrderNo, item.getOrderNo());
        // Status names are compared as exact strings. A status that matches none of the four
        // branches leaves the buttons, status text and appointment row as the recycled view last
        // had them.
        if (TextUtils.equals("随访中", item.getStatusName())) {
            rlYuYue.setVisibility(View.GONE);
            // setGone(id, true) shows the view and false makes it GONE, so an order in follow-up
            // keeps only the chat button tvEnter.
            helper.setGone(R.id.tvCheckDetail, false)
                    .setGone(R.id.tvEvaluate, false)
                    .setGone(R.id.tvEnter2, false)
                    .setGone(R.id.tvEnter, true);
            helper.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color.color_CECC))
                    .setText(R.id.tvStatus, item.getStatusName());
        } else if (TextUtils.equals("待随访", item.getStatusName())) {
            // An order awaiting follow-up shows tvEnter2 and none of the other three buttons.
            helper.setGone(R.id.tvCheckDetail, false)
                    .setGone(R.id.tvEvaluate, false)
                    .setGone(R.id.tvEnter2, true)
                    .setGone(R.id.tvEnter, false);
            helper.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color.color_fe7f40))
                    .setText(R.id.tvStatus, item.getStatusName());
            if (!TextUtils.isEmpty(item.getAppointmentTime())) {
                rlYuYue.setVisibility(View.VISIBLE);
                helper.setText(R.id.tvYuYueTime, "预约时间：" + item.getAppointmentTime());
                // The timeout label is shown only when a timeout prompt exists; with no
                // appointment time, its visibility is not touched at all.
                if (!TextUtils.isEmpty(item.getTimeoutPrompt())) {
                    helper.setGone(R.id.tvSubscribeStatus, true);
                } else {
                    helper.setGone(R.id.tvSubscribeStatus, false);
                }
            } else {
                rlYuYue.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("已取消", item.getStatusName())) {
            rlYuYue.setVisibility(View.GONE);
            helper.setGone(R.id.tvCheckDetail, false)
                    .setGone(R.id.tvEnter2, false)
                    .setGone(R.id.tvEvaluate, false)
                    .setGone(R.id.tvEnter, false);
            helper.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color.color_grey_999999))
                    .setText(R.id.tvStatus, item.getStatusName());
        } else if (TextUtils.equals("已完成", item.getStatusName())) {
            rlYuYue.setVisibility(View.GONE);
            helper.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color.color_grey_999999))
                    .setText(R.id.tvStatus, item.getStatusName());
            // Completed orders show the detail and evaluate buttons, while cancelled orders hide
            // all four.
            helper.setGone(R.id.tvCheckDetail, true)
                    .setGone(R.id.tvEnter2, false)
                    .setGone(R.id.tvEvaluate, true)
                    .setGone(R.id.tvEnter, false);
        }

        // The label is set for every status, even where the evaluate button is hidden. It uses the
        // same emptiness test as the click handler below, so label and destination always agree.
        if (TextUtils.isEmpty(item.getServiceEvaluation())) {
            helper.setText(R.id.tvEvaluate, mContext.getResources().getString(R.string.quick_evaluate));
        } else {
            helper.setText(R.id.tvEvaluate, "查看评价");
        }
        helper.getView(R.id.tvEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimUIKit.startP2PSession(mContext, item.getDoctorAccId(), null, item.getDoctorName());
            }
        });
        // An empty serviceEvaluation opens FollowUpEvaluateActivity with the order number, doctor
        // photo and doctor name. Otherwise CheckEvaluateActivity receives only the order number
        // and doctor name.
        helper.getView(R.id.tvEvaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.getServiceEvaluation())) {
                    Intent i = new Intent(mContext, FollowUpEvaluateActivity.class);
                    i.putExtra("orderNo", item.getOrderNo());
                    i.putExtra("doctorPhoto", item.getDoctorPhoto());
                    i.putExtra("tvName", item.getDoctorName());
                    mContext.startActivity(i);
                } else {
                    Intent i = new Intent(mContext, CheckEvaluateActivity.class);
                    i.putExtra("orderNo", item.getOrderNo());
                    i.putExtra("tvName", item.getDoctorName());
                    mContext.startActivity(i);
                }

            }
        });
        // Opens the same doctor chat as tvEnter, keyed by the doctor's NIM account id.
        helper.getView(R.id.tvCheckDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimUIKit.startP2PSession(mContext, item.getDoctorAccId(), null, item.getDoctorName());
            }
        });
    }
}
