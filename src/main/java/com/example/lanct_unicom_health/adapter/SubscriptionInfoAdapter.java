/*
 * Renders a family-doctor signing history as a vertical timeline, one card per DataOne record.
 * Each row fills its labels from string resources plus the record. It shows or hides the connector
 * lines by position. It colours the card and dot by whether the end date is still ahead of the
 * current time. Tapping the detail area opens DetailSubscriptionInfoActivity with the record and
 * the hosting activity's familyBean.
 */
package com.example.lanct_unicom_health.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.ui.activity.DetailSubscriptionInfoActivity;
import com.example.lanct_unicom_health.ui.activity.SubscriptionInfoActivity;
import com.example.lib_network.bean.FamilyDoctorBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SubscriptionInfoAdapter extends BaseQuickAdapter<FamilyDoctorBean.DataOne, BaseViewHolder> {

    public SubscriptionInfoAdapter() {
        super(R.layout.item_subscription);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyDoctorBean.DataOne item) {
        View topLine = helper.getView(R.id.topLine);
        ImageView imgPoint = helper.getView(R.id.imgPoint);
        View bottomLine = helper.getView(R.id.bottomtLine);

        helper.setText(R.id.tvTime, item.getRsBdate()+mContext.getResources().getString(R.string.qianyue))
                .setText(R.id.tvServiceName, mContext.getResources().getString(R.string.service_bag_name) + item.getPackName())
                .setText(R.id.tvSubscriptionDoctor, mContext.getResources().getString(R.string.subscription_doctor) + item.getDoctorName())
                .setText(R.id.tvEndDate, mContext.getResources().getString(R.string.end_time) + item.getRsEdate())
                .setText(R.id.tvServiceType, mContext.getResources().getString(R.string.service_bag_style) + (item.getPackTypeDesc()==null?"":item.getPackTypeDesc()));
        // setGone's flag means visible here: the service-type line shows only when a type
        // description is present, and a null description was already turned into an empty label
        // above.
        if (TextUtils.isEmpty(item.getPackTypeDesc())) {
            helper.setGone(R.id.tvServiceType, false);
        } else {
            helper.setGone(R.id.tvServiceType, true);
        }

        // Lines link neighbouring cards: with three records, row 0 hides its top line, row 1 shows
        // both and row 2 hides its bottom line, while a single record hides both.
        if (getData().size() == 1) {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            if (helper.getAdapterPosition() == 0) {
                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            } else if (helper.getAdapterPosition() == getData().size() - 1) {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

        View view = helper.getView(R.id.llContent);
        // With no end date, or one that fails to parse, the card's background and dot are not set
        // in this binding.
        if (!TextUtils.isEmpty(item.getRsEdate())) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                // The end date parses to midnight at the start of that day, so a card ending today
                // already compares as not later than now and is drawn as expired.
                if (dateFormat.parse(item.getRsEdate()).compareTo(calendar.getTime()) > 0) {//结束时间大于当前时间则未过期
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.weiguoqi));
                    Glide.with(mContext).load(R.mipmap.icon_blue_point).into(imgPoint);
                } else {
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.guoqi));
                    Glide.with(mContext).load(R.mipmap.icon_gray_point).into(imgPoint);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        helper.getView(R.id.llDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be shown inside SubscriptionInfoActivity; its
                // public familyBean field is forwarded with the record.
                SubscriptionInfoActivity activity = (SubscriptionInfoActivity) mContext;
                Intent intent = new Intent(mContext, DetailSubscriptionInfoActivity.class);
                intent.putExtra("resId", item.getResId());
                intent.putExtra("familyBean", activity.familyBean);
                intent.putExtra("data", item);
                mContext.startActivity(intent);
            }
        });

    }
}
