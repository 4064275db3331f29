/*
 * Binds a UserCardAttachment into a centred card with the doctor's name, title, avatar and a
 * department and hospital line, with the sender's head image hidden.
 */
package com.netease.nim.uikit.im.viewholder;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.im.extension.UserCardAttachment;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;

public class UserCardViewHolder extends MsgViewHolderBase {
    private TextView tvLevel;
    private TextView tvName;
    private TextView tv_hospital;
    private TextView tvRenShu;
    private RoundedImageView avatar;

    public UserCardViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.viewholder_usercard;
    }

    @Override
    public void inflateContentView() {
        tvLevel = findViewById(R.id.tvLevel);
        tvName = findViewById(R.id.tvName);
        tv_hospital = findViewById(R.id.tv_hospital);
        tvRenShu = findViewById(R.id.tvRenShu);
        avatar = findViewById(R.id.avatar);
    }

    @Override
    public void bindContentView() {
        UserCardAttachment attachment = (UserCardAttachment) message.getAttachment();

        tvName.setText(attachment.getDoctorName());
        // Glide shows the placeholder drawable in the rounded avatar until the image from the
        // attachment's URL has loaded.
        Glide.with(context).load(attachment.getDoctorImg()).placeholder(R.drawable.img_im_doctor).into(avatar);
        tvLevel.setText(attachment.getDoctorOfficer());
        // The department and hospital are joined with a middle dot, for example "Cardiology · City
        // Hospital".
        tv_hospital.setText(attachment.getDepartmentName()+" · "+attachment.getHospitalName());
    }

    @Override
    protected boolean isShowHeadImage() {
        // Returning false hides the sender avatar so the card stands alone.
        return false;
    }

    /**
     * 是否居中显示
     */
    @Override
    protected boolean isMiddleItem() {
        // Returning true centres the item in the message list instead of aligning it to either
        // side.
        return true;
    }
}
