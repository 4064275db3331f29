/*
 * Displays one doctor's profile, passed in the intent under "doctorInfo", and offers a button to
 * book with that doctor. The contact button posts the doctor's area, hospital, department and
 * identity as an AppointmentExpertEvent and then returns to CreateFileActivity.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.bean.DoctorList;
import com.example.lib_network.bean.AppointmentExpertEvent;
import com.example.lib_network.ui.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class DoctorDescActivity extends BaseActivity {

    private TextView tvDoctorType, tvContent, tvInfo,tvInfo2;
    private TextView tvName;
    private CircleImageView avatar;
    private DoctorList doctorInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_desc2);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // This extra is required, since every field below reads from it without a null check.
        doctorInfo = (DoctorList) getIntent().getSerializableExtra("doctorInfo");
        avatar = findViewById(R.id.avatar);
        tvDoctorType = findViewById(R.id.tvDoctorType);
        tvContent = findViewById(R.id.tvContent);
        tvInfo = findViewById(R.id.tvInfo);
        tvName = findViewById(R.id.tvName);
        tvInfo2 = findViewById(R.id.tvInfo2);
        // Glide loads the head image asynchronously and ties the request to this activity's
        // lifecycle, so it is dropped if the screen closes first.
        Glide.with(this).load(doctorInfo.getHeadImg()).into(avatar);
        tvName.setText(doctorInfo.getDoctorName());
        // Department and hospital share one line joined by a middle dot, for example "Cardiology ·
        // City Hospital".
        tvContent.setText(doctorInfo.getDepartmentName()+" · "+doctorInfo.getHospitalName());
        tvDoctorType.setText(doctorInfo.getOfficer());
        tvName.setText(doctorInfo.getDoctorName());
        tvInfo.setText(doctorInfo.getSpecialty());
        tvInfo2.setText(doctorInfo.getIntroduce());
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoctorDescActivity.this.finish();
            }
        });
        findViewById(R.id.tv_contact_doctors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doctor's details are posted as an event rather than put in the intent, so
                // CreateFileActivity or another subscriber must already be registered to receive
                // them; that form is then brought back to the top.
                EventBus.getDefault().post(new AppointmentExpertEvent(doctorInfo.getHeadImg(),doctorInfo.getAreaName()
                        ,doctorInfo.getAreaId(),doctorInfo.getHospitalName(),doctorInfo.getHospitalId(),doctorInfo.getDoctorName()
                        ,doctorInfo.getDoctorid(),doctorInfo.getDepartmentName(),doctorInfo.getDepartmentId()));
                // CLEAR_TOP with SINGLE_TOP reuses an existing CreateFileActivity, finishing any
                // activities above it, instead of stacking a new copy. A new instance is created
                // only if none is in the back stack.
                startActivity(new Intent(DoctorDescActivity.this, CreateFileActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }

}
