/*
 * Shows an already submitted service evaluation for one order in read-only form. onCreate reads
 * the order number from the intent, binds the views, locks the rating bar, text field and send
 * button, and then calls getData. getData requests the evaluation for that order number and, on
 * success, fills in the doctor's name, avatar, comment text and star score; failures are reported
 * with a toast. The progress dialog opened at the start of getData is hidden on every callback
 * path shown.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.widget.ratingbar.BaseRatingBar;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.EvaluationBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

public class CheckEvaluateActivity extends BaseActivity {

    private TextView tvEvaluate;
    private EditText etEvaluate;
    private TextView tvSendEvaluate;
    private TextView tips;
    private BaseRatingBar ratingbar;
    private TextView tvName;
    private RoundedImageView imgAvatar;
    private String orderNo;
    private String name;
    private TextView tvDescWordsNum;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_evaluate);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init();
        // The order number is concatenated into the request URL as is, so a missing extra makes
        // the query end in the text null.
        orderNo = getIntent().getStringExtra("orderNo");
        name = getIntent().getStringExtra("tvName");

        ratingbar = findViewById(R.id.ratingbar);
        tvDescWordsNum = findViewById(R.id.tvDescWordsNum);
        tvName = findViewById(R.id.tvName);
        tips = findViewById(R.id.tips);
        imgAvatar = findViewById(R.id.imgAvatar);
        tvEvaluate = findViewById(R.id.tvEvaluate);
        etEvaluate = findViewById(R.id.etEvaluate);
        tvSendEvaluate = findViewById(R.id.tvSendEvaluate);
        // The screen only views an existing evaluation, so the send button starts disabled and
        // unselected and nothing here re-enables it.
        tvSendEvaluate.setEnabled(false);
        tvSendEvaluate.setSelected(false);

        ratingbar.setClearRatingEnabled(false);
        // The rating bar and comment field are disabled so the loaded score and text cannot be
        // edited by the user.
        ratingbar.setEnabled(false);
        etEvaluate.setEnabled(false);
        ratingbar.setClickable(false);

        tvEvaluate.setTypeface(null, Typeface.BOLD);
        tips.setTypeface(null, Typeface.BOLD);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.ratingbar2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        getData();
    }

    private void getData() {
        showProgressDialog();
        Network.resetNetWork();
        // bindToLifecycle ties the request to this activity's lifecycle, and the RxSchedulersUtils
        // transformer is applied before subscribing so the callbacks can update views.
        Network.getInstance().getFollowEvaluation("https://service.example/service/family/getFollowEvaluation?orderNo=" + orderNo)
                .compose(bindToLifecycle())
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<EvaluationBean>() {
                    @Override
                    public void success(HttpResult<EvaluationBean> result) {
                        hideProgressDialog();
                        // Null data means there is no evaluation to show; the server message is
                        // toasted only when it is non-empty, otherwise the screen stays blank
                        // silently.
                        if (result.getData() != null) {
                            tvName.setText(result.getData().getDoctorName());
                            etEvaluate.setText(result.getData().getServiceEvaluation());
                            // The default avatar is shown while the image loads.
                            Glide.with(CheckEvaluateActivity.this).load(result.getData().getDoctorHeadImg())
                                    .placeholder(R.mipmap.icon_default_avatar)
                                    .into(imgAvatar);
                            // Satisfaction arrives as a string, e.g. "4.5" becomes 4.5f; a null or
                            // non-numeric value throws, is caught here, and leaves the rating bar
                            // at its initial value.
                            try {
                                float score = Float.parseFloat(result.getData().getSatisfaction());
                                ratingbar.setRating(score);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String msg = result.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showToast(msg);
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showToast("网络异常，请稍后重试");
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showToast(msg);
                        hideProgressDialog();
                    }
                });
    }


}
