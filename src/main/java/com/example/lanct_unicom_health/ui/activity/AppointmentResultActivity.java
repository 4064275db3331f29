/*
 * Shows the result of submitting an appointment, using an ApplyOrderResult passed in the Intent. A
 * non-null result shows the success image and the order number, time, type and phone; a null
 * result shows the failure image and message. The text of tvCheck also acts as a mode flag: its
 * click handler compares that text with two strings to decide between opening the submitted form
 * and starting a new one. Both back controls open MainActivity.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lanct_unicom_health.MainActivity;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.ApplyOrderResult;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

/**
 * @Description 预约结果
 */
public class AppointmentResultActivity extends BaseActivity {
    private TextView tvInfo1;
    private TextView tvTips;
    private TextView tvInfo2;
    private TextView tvInfo3;
    private TextView tvInfo4;
    private TextView tvResult;
    private ImageView imgResult;
    private ApplyOrderResult result;
    private TextView tvCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_result);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // If the extra is absent, result is null and the failure layout is shown.
        result = (ApplyOrderResult) getIntent().getSerializableExtra("ApplyOrderResult");
        tvInfo1 = findViewById(R.id.tvInfo1);
        tvTips = findViewById(R.id.tvTips);
        tvInfo2 = findViewById(R.id.tvInfo2);
        tvInfo3 = findViewById(R.id.tvInfo3);
        tvInfo4 = findViewById(R.id.tvInfo4);
        imgResult = findViewById(R.id.imgResult);
        tvResult = findViewById(R.id.tvResult);
        tvCheck = findViewById(R.id.tvCheck);

        if (result != null) {
            // If any of these calls throws a NullPointerException, the fields not yet set keep
            // their layout text and the stack trace is printed, so the screen still opens.
            try {
                tvInfo1.setText(result.getOrder_no());
                tvInfo2.setText(result.getCreate_time());

                Glide.with(this).load(R.mipmap.icon_appointment_success).into(imgResult);
                tvTips.setText(getResources().getString(R.string.naixindengdai));
                tvInfo4.setText(result.getCustomer_phone());
                tvCheck.setText(getResources().getString(R.string.checkshenqingdan));
                tvInfo3.setText(result.getApply_type_name());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            Glide.with(this).load(R.mipmap.icon_appointment_fail).into(imgResult);
            tvResult.setText(getResources().getString(R.string.create_fail));
            tvCheck.setText(getResources().getString(R.string.zaiciyuyue));
        }


        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started without finishing this screen.
                startActivity(new Intent(AppointmentResultActivity.this, MainActivity.class));
            }
        });
        findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever tvInfo1 currently shows, which is the order number when the
                // result exists.
                ClipboardUtil.clipboardCopyText(AppointmentResultActivity.this, tvInfo1.getText());
                ToastUtil.showCenterToast(getResources().getString(R.string.copy_success));//"复制成功"
            }
        });
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppointmentResultActivity.this, MainActivity.class));
            }
        });
        findViewById(R.id.tvCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read back from the button text set in onCreate, so both places must
                // use the same string resources.
                if (TextUtils.equals(tvCheck.getText().toString(), getResources().getString(R.string.checkshenqingdan))) {
                    // MainActivity is started before the form, so the form opens on top of it and
                    // leaving the form returns to the main screen.
                    startActivity(new Intent(AppointmentResultActivity.this, MainActivity.class));

                    if (result != null) {
                        AppointmentFormActivity.goIntent(AppointmentResultActivity.this, String.valueOf(result.getId()));
                    }

                } else if (TextUtils.equals(tvCheck.getText().toString(), getResources().getString(R.string.zaiciyuyue))) {
                    startActivity(new Intent(AppointmentResultActivity.this, CreateFileActivity.class));
                }
            }
        });


    }
}
