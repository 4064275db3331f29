/*
 * Shows a three-option rating card with a submit control inside the chat list. bindContentView
 * sets the title and restores the stored choice from the attachment. It hides submit when the
 * attachment is marked submitted and adds a bottom margin for prescription-tagged messages. Taps
 * on the options go through onClick to setImgAndTv, which keeps the choice in submitIndex and
 * recolors the labels. Once getSubmit() is true, every tap is ignored.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib_network.util.DeviceUtil;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.im.extension.EvaluationAttachment;

public class EvaluationHolder extends MsgViewHolderBase implements View.OnClickListener {

    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThr;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThr;
    private TextView submit;
    private TextView title;
    private LinearLayout llBottom,llOne,llTwo,llThr;
    private View line;
    public EvaluationHolder(final BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.evaluation_layout;
    }

    @Override
    public void inflateContentView() {
        llBottom = findViewById(R.id.ll_bottom);
        line = findViewById(R.id.line);
        llOne = findViewById(R.id.ll_one);
        llTwo = findViewById(R.id.ll_two);
        llThr = findViewById(R.id.ll_thr);
        tvOne =  findViewById(R.id.tv_one);
        tvTwo = findViewById(R.id.tv_two);
        tvThr = findViewById(R.id.tv_thr);
        ivOne = findViewById(R.id.iv_one);
        ivTwo =  findViewById(R.id.iv_two);
        ivThr = findViewById(R.id.iv_thr);
        submit = findViewById(R.id.tv_submit);
        title = findViewById(R.id.tv_title);
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    /**
     * Replaced on every bind. onClick reads it to check whether the rating was already submitted.
     */
    private EvaluationAttachment evaluationAttachment;

    @Override
    public void bindContentView() {
        evaluationAttachment = (EvaluationAttachment) message.getAttachment();
        // This holder handles clicks for all three options and submit, and onClick tells them
        // apart by view id.
        llOne.setOnClickListener(this);
        llTwo.setOnClickListener(this);
        llThr.setOnClickListener(this);
        submit.setOnClickListener(this);
        if (!TextUtils.isEmpty(evaluationAttachment.getTitle())){
            title.setText(evaluationAttachment.getTitle());
        }else{
            title.setText(R.string.string_evaluation_end);
        }
        // The stored choice is parsed as an int, so "2" highlights tvTwo. An empty value becomes
        // -1, which leaves all labels grey.
        if(!TextUtils.isEmpty(evaluationAttachment.getSubmitType())){
            setImgAndTv(Integer.parseInt(evaluationAttachment.getSubmitType()));
        }else{
            setImgAndTv(-1);
        }
        // getSubmit returns a Boolean, and null counts as not submitted.
        if(evaluationAttachment.getSubmit() != null && evaluationAttachment.getSubmit()){
                submit.setVisibility(View.GONE);
                line.setVisibility(View.INVISIBLE);
        }else{
            submit.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // Messages whose remote extension has IM_MESSAGE_TYPE equal to "MY_PRESCRIPTION" get a
        // 100dp bottom margin on llBottom. The cast requires llBottom to sit in a FrameLayout.
        if(message.getRemoteExtension() != null && "MY_PRESCRIPTION".equals(message.getRemoteExtension().get("IM_MESSAGE_TYPE"))) {
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)llBottom.getLayoutParams();
            layoutParams.setMargins(0,0,0, DeviceUtil.dp2px(llOne.getContext(),100f));
            llBottom.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected boolean shouldDisplayReceipt(){
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    /**
     * "-1" means no option has been chosen yet.
     */
    private String submitIndex = "-1";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // After submission, the options and submit do not respond.
        if(evaluationAttachment.getSubmit() != null && evaluationAttachment.getSubmit()){
            return;
        }
        // The order of the options is the reverse of the stored value: ll_one stores 3, ll_two
        // stores 2 and ll_thr stores 1.
        if (id == R.id.ll_one) {
            setImgAndTv(3);

        } else if (id == R.id.ll_two) {
            setImgAndTv(2);
        } else if (id == R.id.ll_thr) {
            setImgAndTv(1);
        } else if (id == R.id.tv_submit) {
            // A submit tap with no chosen option is ignored.
            if ("-1".equals(submitIndex)){
                return;
            }
        }
    }

    /**
     * Records the choice, then resets all three labels to grey, highlights the chosen one and sets
     * the submit color.
     */
    private void setImgAndTv(int flag) {
        // Kept as text, so a flag of 2 becomes "2". A value of 0 or below highlights no label.
        submitIndex = "" + flag;
        tvOne.setTextColor(Color.parseColor("#b3b3b3"));
        tvTwo.setTextColor(Color.parseColor("#b3b3b3"));
        tvThr.setTextColor(Color.parseColor("#b3b3b3"));
        submit.setTextColor(Color.parseColor("#800a95ff"));
        if (flag > 0) {
            (flag == 3 ? tvOne : flag == 2 ? tvTwo : tvThr).setTextColor(Color.parseColor("#0a95ff"));
        }

    }
}
