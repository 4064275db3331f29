/*
 * Shows a doctor's profile from the DoctorList passed in the launching Intent under "doctorInfo",
 * and lets the user start a consultation. onCreate binds the views and fills them from that bean.
 * It then wires the back button to finish and the consult button to a request for the patient's
 * last order with this doctor. The status in that reply picks the next screen: the new-order form,
 * a checkout web page, or a one-to-one chat session. A progress dialog is shown before the request
 * and hidden in onCompleted.
 */
package com.example.lanct_unicom_health.ui.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.base.ServiceBaseActivity;
import com.example.lanct_unicom_health.bean.DoctorList;
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.LastOrderBean;
import com.example.lib_network.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.api.NimUIKit;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorActivity2 extends ServiceBaseActivity {
    private CircleImageView avatar;
    private TextView tvDoctorType;
    private TextView tvContent;
    private TextView tvInfo;
    private TextView tvName;
    private TextView tvInfo2;
    /**
     * Filled once in onCreate and read again later by the consult click handler, so it must stay
     * set for the life of the screen.
     */
    private DoctorList doctorInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_desc);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        // Every line that follows dereferences doctorInfo without a null check, so the launching
        // Intent must carry this extra.
        doctorInfo = (DoctorList) getIntent().getSerializableExtra("doctorInfo");
        avatar = findViewById(R.id.avatar);
        tvDoctorType = findViewById(R.id.tvDoctorType);
        tvContent = findViewById(R.id.tvContent);
        tvInfo = findViewById(R.id.tvInfo);
        tvName = findViewById(R.id.tvName);
        tvInfo2 = findViewById(R.id.tvInfo2);

        // Glide loads the avatar URL asynchronously and binds the request to this activity, so the
        // load ends with the screen.
        Glide.with(DoctorActivity2.this).load(doctorInfo.getIconUrl()).into(avatar);
        tvName.setText(doctorInfo.getDoctorName());
        tvContent.setText(doctorInfo.getFirstDeptName() + " · " + doctorInfo.getHospitalName());
        tvDoctorType.setText(doctorInfo.getOfficer());

        // This second setText replaces the name set from getDoctorName() above, so the name on
        // screen is the value of getName().
        tvName.setText(doctorInfo.getName());
        tvInfo.setText(doctorInfo.getSpecialty());
        tvInfo2.setText(doctorInfo.getIntroduce());

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The doctor id and the user id stored under "SP_main_ID" go into the query string, and
        // the reply's status decides where the user goes next.
        findViewById(R.id.tvConsult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                Network.getInstance().getPatientDoctorLastOrder("https://consult.service.example/api/takeWith/getPatientDoctorLastOrder?" +
                        "doctorId=" + doctorInfo.getDoctorId() + "&userId=" + SPUtils.getInt("SP_main_ID"))
                        .compose(RxSchedulersUtils.<HttpResult<LastOrderBean>>io_main())
                        .subscribe(new HttpResultSubscriber<LastOrderBean>() {
                            @Override
                            public void success(HttpResult<LastOrderBean> t) {
                                // A reply with null data counts as a failure, and the server's
                                // message is passed to onFailure.
                                if (t.getData() != null) {
                                    // Status 0 and status 3 both open the order form. Status 1
                                    // opens the checkout URL in CommonWebViewActivity, and status
                                    // 2 opens chat. Any other status leaves the user on this
                                    // screen, and only the dialog is dismissed on completion.
                                    if (t.getData().getStatus() == 0) {
                                        //新开单子
                                        CreateConsultOrderInfoActivity.goIntent(activity, doctorInfo);
                                    } else if (t.getData().getStatus() == 1) {
                                        //需要支付
                                        Intent intent = new Intent(DoctorActivity2.this, CommonWebViewActivity.class);
                                        intent.putExtra("url", t.getData().getCheckoutUrl());
                                        startActivity(intent);
                                    } else if (t.getData().getStatus() == 2) {
                                        //进入聊天
                                        SPUtils.put("SP_HEADER_IMG_LEFT", doctorInfo.getIconUrl());
                                        // Maps the doctor's account id to "hospitalId_doctorId".
                                        // For example, hospital 12 and doctor 34 give "12_34".
                                        // Both SPUtils writes happen before startP2PSession is
                                        // called.
                                        SPUtils.put(doctorInfo.getDoctorAccId(), doctorInfo.getHospitalId() + "_" + doctorInfo.getDoctorId());
                                        NimUIKit.startP2PSession(activity, doctorInfo.getDoctorAccId(), null);
                                    } else if (t.getData().getStatus() == 3) {
                                        CreateConsultOrderInfoActivity.goIntent(activity, doctorInfo);

                                    }
                                } else {
                                    onFailure(t.getMsg());
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                super.onError(errorCode, errorMsg);
                                // The error code is not passed on; only errorMsg reaches
                                // onFailure.
                                onFailure(errorMsg);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // The dialog opened before the request is closed here, after the
                                // base class's own completion handling.
                                hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The Throwable's own message is not passed on, so the view
                                // receives a failure without its detail.
                                onFailure("");
                            }
                        });
            }
        });
    }
}
