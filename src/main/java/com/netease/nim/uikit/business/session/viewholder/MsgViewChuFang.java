/*
 * Renders a prescription message from its PrescriptionAttachment, without a bubble. The patient,
 * diagnosis and date rows are each hidden when their value is empty. A count line and up to three
 * drug rows show the first three medications with name, spec and quantity. bindContentView stores
 * the doctor url, and onItemClick opens it with type 103 in an activity of another application
 * package.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.im.extension.Medication;
import com.netease.nim.uikit.im.extension.PrescriptionAttachment;

import java.util.List;

public class MsgViewChuFang extends MsgViewHolderBase {

    private LinearLayout ll1,ll2,ll3,ll4;
    private TextView tvNumber1,tvNumber2,tvNumber3,tv_zhenduan,tv_chufang_date;
    private TextView tv_chufang_titlestr;
    private TextView tv_chufang_type_number;

    private RelativeLayout rl_drugs1, rl_drugs2, rl_drugs3;

    private TextView tv_drugs1_name, tv_drugs2_name, tv_drugs3_name;
    private TextView tv_drugs1_number, tv_drugs2_number, tv_drugs3_number;

    private TextView tv_jiuzhenren;

    /**
     * Set on every bind and read in onItemClick, so a tap opens the url of the message last bound
     * to this holder.
     */
    private String doctorUrl;

  //处方笺
    public MsgViewChuFang(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.msg_chufang_item;
    }

    @Override
    public void inflateContentView() {
        tvNumber1 = findViewById(R.id.tvNumber1);
        tvNumber2 = findViewById(R.id.tvNumber2);
        tvNumber3 = findViewById(R.id.tvNumber3);
        tv_zhenduan = findViewById(R.id.tv_zhenduan);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        tv_chufang_titlestr = findViewById(R.id.tv_chufang_titlestr);
        tv_chufang_type_number = findViewById(R.id.tv_chufang_type_number);
        rl_drugs1 = findViewById(R.id.rl_drugs1);
        rl_drugs2 = findViewById(R.id.rl_drugs2);
        rl_drugs3 = findViewById(R.id.rl_drugs3);
        tv_drugs1_name = findViewById(R.id.tv_drugs1_name);
        tv_drugs1_number = findViewById(R.id.tv_drugs1_number);
        tv_drugs2_name = findViewById(R.id.tv_drugs2_name);
        tv_drugs2_number = findViewById(R.id.tv_drugs2_number);
        tv_drugs3_name = findViewById(R.id.tv_drugs3_name);
        tv_drugs3_number = findViewById(R.id.tv_drugs3_number);
        tv_jiuzhenren = findViewById(R.id.tv_jiuzhenren);
        tv_chufang_date = findViewById(R.id.tv_chufang_date);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    public void bindContentView() {
        PrescriptionAttachment prescriptionAttachment = (PrescriptionAttachment) message.getAttachment();
        prescriptionAttachment.getTitle();
        // Each optional row is shown again when it has a value, which resets a recycled holder
        // that had hidden it.
        if(TextUtils.isEmpty(prescriptionAttachment.getPatientName())){
            ll1.setVisibility(View.GONE);

        }else{
            ll1.setVisibility(View.VISIBLE);
            tv_jiuzhenren.setText(prescriptionAttachment.getPatientName());
        }
        if(TextUtils.isEmpty(prescriptionAttachment.getConclusion())){
            ll2.setVisibility(View.GONE);

        }else{
            ll2.setVisibility(View.VISIBLE);
            tv_zhenduan.setText(prescriptionAttachment.getConclusion());
        }
        if(TextUtils.isEmpty(prescriptionAttachment.getPrescriptionData())){
            ll3.setVisibility(View.GONE);

        }else{
            ll3.setVisibility(View.VISIBLE);
            tv_chufang_date.setText(prescriptionAttachment.getPrescriptionData());
        }

        List<Medication> medications = prescriptionAttachment.getMedications();
        doctorUrl = prescriptionAttachment.getDoctorUrl();
        tv_chufang_titlestr.setText(context.getResources().getString(R.string.tips102));

        // With no medications, the drug rows and the count line are hidden, so a recycled holder
        // does not keep the drugs from its previous bind.
        if (null != medications && medications.size() > 0) {
            //  默认取号 0,1,2 共3个处方。
            tv_chufang_type_number.setVisibility(View.VISIBLE);
            rl_drugs1.setVisibility(View.VISIBLE);
            // The count comes from the list size, so with 5 medications the text reads tips141 +
            // "5种" + tips142, while only three drug rows are shown.
            tv_chufang_type_number.setText(String.format(context.getResources().getString(R.string.tips141)+"%d种"+context.getResources().getString(R.string.tips142), medications.size()));

            // One medication hides rows 2 and 3, and two show row 2 only. Three or more fill rows
            // 2 and 3 from items 1 and 2, and items past index 2 are not shown. With 4
            // medications, rows show items 0, 1 and 2, and the count says 4.
            if (medications.size() == 1) {
                rl_drugs2.setVisibility(View.GONE);
                rl_drugs3.setVisibility(View.GONE);
            } else if (medications.size() == 2) {
                rl_drugs2.setVisibility(View.VISIBLE);
                rl_drugs3.setVisibility(View.GONE);
                Medication medication = medications.get(1);
                tv_drugs2_name.setText(medication.getName());
                // The spec label is always set and then hidden when the spec is empty. For
                // example, a null spec sets "规格：null", but the view is GONE.
                tv_drugs2_number.setText("规格："+medication.getSpec());
                if(TextUtils.isEmpty(medication.getSpec())){
                    tv_drugs2_number.setVisibility(View.GONE);
                }else{
                    tv_drugs2_number.setVisibility(View.VISIBLE);
                }
                // The quantity is shown with an "x" prefix, so a num of 2 shows "x2".
                tvNumber2.setText("x"+medication.getNum());
            } else {
                rl_drugs2.setVisibility(View.VISIBLE);
                rl_drugs3.setVisibility(View.VISIBLE);
                Medication medication = medications.get(1);
                tv_drugs2_name.setText(medication.getName());
                tv_drugs2_number.setText("规格："+medication.getSpec());
                tvNumber2.setText("x"+medication.getNum());
                if(TextUtils.isEmpty(medication.getSpec())){
                    tv_drugs2_number.setVisibility(View.GONE);
                }else{
                    tv_drugs2_number.setVisibility(View.VISIBLE);
                }
                Medication medication1 = medications.get(2);
                tv_drugs3_name.setText(medication1.getName());
                tv_drugs3_number.setText("规格："+medication1.getSpec());
                tvNumber3.setText("x"+medication1.getNum());
                if(TextUtils.isEmpty(medication1.getSpec())){
                    tv_drugs3_number.setVisibility(View.GONE);
                }else{
                    tv_drugs3_number.setVisibility(View.VISIBLE);
                }
            }
            // Row 1 is filled after the branches because every non-empty list has an item at index
            // 0.
            Medication medication = medications.get(0);
            tv_drugs1_name.setText(medication.getName());
            tv_drugs1_number.setText("规格："+medication.getSpec());
            tvNumber1.setText("x"+medication.getNum());
            if(TextUtils.isEmpty(medication.getSpec())){
                tv_drugs1_number.setVisibility(View.GONE);
            }else{
                tv_drugs1_number.setVisibility(View.VISIBLE);
            }
        } else {
            // With no medications, the count line and all three drug rows are hidden, since none
            // of them has anything to show.
            tv_chufang_type_number.setVisibility(View.GONE);
            rl_drugs1.setVisibility(View.GONE);
            rl_drugs2.setVisibility(View.GONE);
            rl_drugs3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick() {
        // The base handling runs first, and then the stored doctor url is opened with type 103.
        super.onItemClick();
        startAc(doctorUrl,103);
    }

    /**
     * Starts the named activity in another application by an explicit component, passing url and
     * type as extras. Android's startActivity throws ActivityNotFoundException when that component
     * is not installed.
     */
    private void startAc(String url,int type){
        ComponentName componentName = new ComponentName("com.example.lanct_unicom_health", "com.example.lanct_unicom_health.ui.web.YZLocationCommonWebActivity");
        Intent intent = new Intent();
        intent.putExtra("url",url);
        intent.putExtra("type",type);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }
}
