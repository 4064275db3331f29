/*
 * Binds doctor rows with an avatar and a name, and an enter button that opens a one-to-one chat
 * with that doctor through the NIM UI kit.
 */
package com.example.lanct_unicom_health.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.bean.FollowUpBean;
import com.netease.nim.uikit.api.NimUIKit;

public class FamilyDoctorAdapter extends BaseQuickAdapter<FollowUpBean, BaseViewHolder> {
    public FamilyDoctorAdapter() {
        super(R.layout.item_doctor_2);
    }

    @Override
    protected void convert( BaseViewHolder holder, FollowUpBean item) {
        // Opens the chat by the doctor's NIM account id, with the doctor's name as the session
        // title; the listener is replaced on every bind so it follows the current item.
        holder.getView(R.id.tvEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimUIKit.startP2PSession(mContext, item.getDoctorAccId(), null, item.getDoctorName());
            }
        });
        RoundedImageView img = holder.getView(R.id.imgAvatar);
        // When there is no photo or name, the avatar and name are cleared, so a recycled row does
        // not keep the previous doctor's.
        if (!TextUtils.isEmpty(item.getDoctorPhoto())){
            Glide.with(mContext).load(item.getDoctorPhoto()).into(img);
        } else {
            Glide.with(mContext).clear(img);
        }
        if (!TextUtils.isEmpty(item.getDoctorName())){
            holder.setText(R.id.tvName,item.getDoctorName());
        } else {
            holder.setText(R.id.tvName,"");
        }
    }
}
