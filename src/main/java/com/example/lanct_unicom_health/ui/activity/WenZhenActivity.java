/*
 * Shows a doctor's card from a scanned ScanBean and lets the user start an online consultation
 * with that doctor. goIntent passes the bean and a scene string as extras, and onCreate reads them
 * back to fill the header fields. Tapping tv_to_share posts a JSON order to the quick-create
 * endpoint. A reply with code 0 stores the order details in SPUtils and then opens a P2P chat with
 * the doctor's IM account; any other code shows the server message as a toast.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.ScanBean;
import com.example.lib_network.bean.WenZhenSeq;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscriber;

public class WenZhenActivity extends BaseActivity {
    private TextView tv_to_share;
    private ImageView iv_doctor_qr_code;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_hospital;
    private TextView tv_drugstore;
    private ImageView work_iv_white;
    private String shareUrl = "";
    private TextView tv_department;
    private TextView tvLevel;
    private ScanBean scanBean;
    /**
     * Scene string from the launching intent; it is parsed to an integer when the order is built,
     * so it must hold a decimal number.
     */
    private String scene;

    /**
     * Entry point: the ScanBean goes under "data" and the scene under "scene", the keys onCreate
     * reads back.
     */
    public static void goIntent(Context context, ScanBean scanBean, String scene) {
        Intent intent = new Intent(context, WenZhenActivity.class);
        intent.putExtra("data", scanBean);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_code);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        scanBean = (ScanBean) getIntent().getSerializableExtra("data");
        scene = getIntent().getStringExtra("scene");
        iv_head = findViewById(R.id.avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_hospital = findViewById(R.id.tv_hospital);
        tv_drugstore = findViewById(R.id.tv_drugstore);
        tvLevel = findViewById(R.id.tvLevel);
        tv_department = findViewById(R.id.tv_department);
        // scanBean comes from the intent extra and is used here without a check, so the screen
        // expects it to be present.
        Glide.with(this).load(scanBean.getHeadImg()).into(iv_head);
        tv_name.setText(scanBean.getName());
        tvLevel.setText(scanBean.getOfficer());
        tv_hospital.setText(scanBean.getHospitalName());
        tv_drugstore.setText(scanBean.getDrugstoreName());
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_to_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the order body. businessType 1 and familyRelations 0 are fixed, and the
                // doctor and drugstore ids come from the scanned bean. Both userId and
                // familyUserId take the stored pay_id value, and comment, pastHistory and picUrl
                // are empty strings.
                HashMap<String, Object> params = new HashMap<>();
                params.put("businessType", 1);
                params.put("comment", "");
                // Integer.valueOf throws NumberFormatException if scene is null or not a decimal
                // integer, so the click fails before any request is sent.
                params.put("scene", Integer.valueOf(scene));
                params.put("doctorId", scanBean.getDoctorid());
                params.put("drugstoreId", scanBean.getDrugstoreId());
                params.put("familyPhone", SPUtils.getString("user_phone"));
                params.put("familyRelations", 0);
                params.put("familyUserId", SPUtils.getString("pay_id"));
                params.put("pastHistory", "");
                params.put("picUrl", "");
                params.put("userId", SPUtils.getString("pay_id"));
                JSONObject jsonObject = new JSONObject(params);
                // JSONObject serialises the map with each value's own type, so numbers go out
                // unquoted and strings quoted.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                Network.getInstance().quickCreate("https://health-api.example/api/order/quickCreate", requestBody)
                        .compose(RxSchedulersUtils.io_main())
                        .subscribe(new Subscriber<HttpResult<WenZhenSeq>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(HttpResult<WenZhenSeq> wenZhenSeqHttpResult) {
                                // Code 0 means success. The handler saves orderNo and the doctor's
                                // head image URL, and stores "hospitalId_doctorId" under a key
                                // equal to the doctor's IM account. It then opens the chat with
                                // that account, titled with the scanned doctor's name.
                                if (wenZhenSeqHttpResult.getCode() == 0) {
                                    SPUtils.put("orderNo", wenZhenSeqHttpResult.getData().getOrderNo());
                                    SPUtils.put("SP_HEADER_IMG_LEFT", wenZhenSeqHttpResult.getData().getDoctorHeadUrl());
                                    SPUtils.put(wenZhenSeqHttpResult.getData().getDoctorAccid(), wenZhenSeqHttpResult.getData().getHospitalId() + "_" + wenZhenSeqHttpResult.getData().getDoctorId());
                                    NimUIKit.startP2PSession(WenZhenActivity.this, wenZhenSeqHttpResult.getData().getDoctorAccid(), null, scanBean.getName());
                                } else {
                                    ToastUtil.showCenterToast(wenZhenSeqHttpResult.getMsg());
                                }
                            }
                        });
            }
        });
    }

}
