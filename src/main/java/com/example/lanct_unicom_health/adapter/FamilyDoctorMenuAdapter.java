/*
 * Binds the family-doctor menu: each tile gets a coloured rounded background, an icon, a title,
 * and an unread dot used only on the follow-up-records tile. Taps are routed by comparing the tile
 * title with localized string resources. Each tap opens the matching screen and passes the host
 * FamilyDoctorActivity's familyBean under the key "familyBean". The unread dot follows the shared
 * isShowPoint flag, which is changed through setShowPoint.
 */
package com.example.lanct_unicom_health.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.bean.FamilyDoctorMenuBean;
import com.example.lanct_unicom_health.ui.activity.FamilyDoctorActivity;
import com.example.lanct_unicom_health.ui.activity.FollowUpRecordsActivity;
import com.example.lanct_unicom_health.ui.activity.ProjectActivity;
import com.example.lanct_unicom_health.ui.activity.SubscriptionInfoActivity;
import com.example.lanct_unicom_health.ui.activity.TeamActivity;
import com.example.lib_network.util.LocalManageUtil;

public class FamilyDoctorMenuAdapter extends BaseQuickAdapter<FamilyDoctorMenuBean, BaseViewHolder> {

    /**
     * Whether the follow-up-records tile shows its unread dot; it applies to that tile only.
     */
    private boolean isShowPoint = false;

    public FamilyDoctorMenuAdapter() {
        super(R.layout.item_family_doctor_menu);
    }

    /**
     * Rebinds all tiles so the follow-up tile's dot reflects the new flag.
     */
    public void setShowPoint(boolean showPoint) {
        isShowPoint = showPoint;
        notifyDataSetChanged();
    }

    @Override
    protected void convert( BaseViewHolder holder, FamilyDoctorMenuBean item) {
        // A new background is built for each bind: an 8-pixel corner radius filled with the item's
        // colour.
        GradientDrawable s = new GradientDrawable();
        s.setCornerRadius(8);
        // getBg must be a colour string that Color.parseColor accepts, such as "#RRGGBB"; any
        // other value makes parseColor throw IllegalArgumentException.
        s.setColor(Color.parseColor(item.getBg()));
        ImageView icon =  holder.getView(R.id.imgBg);
        Glide.with(mContext).load(item.getSrc()).into(icon);
        if (LocalManageUtil.getRealdisplayLanguageStr(mContext) == 2){
            holder.setText(R.id.title,item.getTitle());
        }else {
            holder.setText(R.id.title,item.getTitle());
        }

        holder.getView(R.id.itemview).setBackground(s);
        //随访记录管理条目右上角未读提醒点 按钮
        if (TextUtils.equals(item.getTitle(),mContext.getResources().getString(R.string.suifangjilu))){
            holder.setGone(R.id.unread, isShowPoint);
        }else {
            holder.setGone(R.id.unread, false);
        }
        //点击功能
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast runs on every tap before the title is checked, so this adapter must
                // only be used inside FamilyDoctorActivity.
                FamilyDoctorActivity activity = (FamilyDoctorActivity) mContext;
                // Each of the four known titles opens its own screen with the same familyBean
                // extra; a tile whose title matches none of them does nothing when tapped.
                if (TextUtils.equals(item.getTitle(),mContext.getResources().getString(R.string.qianyuexinxi))){
                    Intent intent = new Intent(mContext, SubscriptionInfoActivity.class);
                    intent.putExtra("familyBean",activity.familyBean);
                    mContext.startActivity(intent);
                }else if (TextUtils.equals(item.getTitle(),mContext.getResources().getString(R.string.fuwuxiangmu))) {
                    Intent intent = new Intent(mContext, ProjectActivity.class);
                    intent.putExtra("familyBean",activity.familyBean);
                    mContext.startActivity(intent);
                }else if (TextUtils.equals(item.getTitle(),mContext.getResources().getString(R.string.qianyuetuandui))){
                    Intent intent = new Intent(mContext, TeamActivity.class);
                    intent.putExtra("familyBean",activity.familyBean);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(item.getTitle(),mContext.getResources().getString(R.string.suifangjilu))){
                    Intent intent = new Intent(mContext, FollowUpRecordsActivity.class);
                    intent.putExtra("familyBean",activity.familyBean);
                    mContext.startActivity(intent);
                }
            }
        });

    }
}
