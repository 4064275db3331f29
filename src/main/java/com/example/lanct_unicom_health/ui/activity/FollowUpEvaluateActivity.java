/*
 * Lets the user rate a follow-up visit and write a review of up to 500 characters, then submits it
 * through FollowUpEvaluatePresenter. The intent supplies the order number, display name and photo.
 * The send button stays disabled until afterTextChanged sees between 1 and 500 characters. A click
 * passes the order number, rating and text to the presenter, which answers through onSuccess,
 * closing the screen, or onFail, which only shows the message.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.ui.activity.presenter.FollowUpEvaluatePresenter;
import com.example.lanct_unicom_health.widget.ratingbar.BaseRatingBar;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

public class FollowUpEvaluateActivity extends BaseActivity implements FollowUpEvaluatePresenter.View, TextWatcher {

    private RoundedImageView imgAvatar;
    private BaseRatingBar ratingbar;
    private TextView tvName;
    private TextView tvSendEvaluate;
    private EditText etEvaluate;
    private TextView tvDescWordsNum;
    private String orderNo;
    private FollowUpEvaluatePresenter followUpEvaluatePresenter;
    private String name;
    private String doctorPhoto;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_evaluate);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        //presenter层
        followUpEvaluatePresenter = new FollowUpEvaluatePresenter();
        // Registers this activity as the presenter's View so that the onSuccess and onFail
        // callbacks land here.
        followUpEvaluatePresenter.setView(this);
        //订单号
        orderNo = getIntent().getStringExtra("orderNo");
        name = getIntent().getStringExtra("tvName");
        doctorPhoto = getIntent().getStringExtra("doctorPhoto");


        //初始化各组件id
        ratingbar = findViewById(R.id.ratingbar);
        tvName = findViewById(R.id.tvName);
        tvDescWordsNum = findViewById(R.id.tvDescWordsNum);
        etEvaluate = findViewById(R.id.etEvaluate);
        imgAvatar = findViewById(R.id.imgAvatar);
        tvSendEvaluate = findViewById(R.id.tvSendEvaluate);
        tvName = findViewById(R.id.tvName);
        // The button starts disabled and unselected because the text box is empty;
        // afterTextChanged is the only place that turns it on.
        tvSendEvaluate.setEnabled(false);
        tvSendEvaluate.setSelected(false);

        //得到传递过来的值，并赋值给各个组件
        tvName.setText(name);//名字
        ratingbar.setClearRatingEnabled(false);

        //对组件设置监听器
        etEvaluate.addTextChangedListener(this);
        tvSendEvaluate.setOnClickListener(v->{
            // The rating becomes text by concatenation with an empty string, and the review is
            // read at click time, so whatever is in the box at that moment is sent.
            followUpEvaluatePresenter.addFollowEvaluation(orderNo,""+ratingbar.getRating(),etEvaluate.getText().toString());
        });
        findViewById(R.id.tvBack).setOnClickListener(v -> {
            finish();
        });
        // Without a photo URL no image load is started and the avatar keeps what the layout gives
        // it.
        if (!TextUtils.isEmpty(doctorPhoto)) {
            Glide.with(this).load(doctorPhoto).into(imgAvatar);
        }
    }



    @Override
    public void onFail(String msg) {
        // Only success closes the screen; a failure leaves it open with the text still there, so
        // the user can send again.
        ToastUtil.showToast(msg);
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast("评价成功");
        finish();
    }

    //实现EditText文字变化监听的三个方法
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 有文字输入的时触发
     * @param s 修改后的文字
     * @param start 修改开始的位置
     * @param before 被替换的旧文字长度
     * @param count 新文字长度
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the raw character count, for example 37 characters gives "37/500", and
        // it keeps counting past the limit, for example "512/500".
        tvDescWordsNum.setText(s.length()+"/500");
        // Sending is allowed only for 1 to 500 characters: 0 or 501 and more disables the button,
        // and selected mirrors enabled so state-based styling matches.
        if(s.toString().length()>0 && s.toString().length()<=500){
            tvSendEvaluate.setSelected(true);
            tvSendEvaluate.setEnabled(true);
        }else {
            tvSendEvaluate.setSelected(false);
            tvSendEvaluate.setEnabled(false);
        }
    }


}
