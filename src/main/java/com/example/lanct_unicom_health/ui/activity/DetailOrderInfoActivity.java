/*
 * Shows a single order's details, fetched by the order code passed in the launching Intent, and
 * lets the user cancel it, pay for it, copy its numbers, open map navigation to the hospital, or
 * start a new booking. onCreate wires the views and click handlers, creates two list adapters and
 * asks OrderPresenter for the detail. The presenter answers through the IOrderView callbacks
 * below, and getDetailBeanSuccess fills the screen. The detail bean it keeps in mBean and the URLs
 * it adds to descList are then read by later click handlers. Which rows, labels and buttons show
 * depends on the pay status, the order status and the refund status.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.MainActivity;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.DescAdapter;
import com.example.lanct_unicom_health.adapter.MoneyAdapter;
import com.example.lanct_unicom_health.base.ServiceBaseActivity;
import com.example.lanct_unicom_health.ui.contract.IOrderView;
import com.example.lanct_unicom_health.ui.contract.OrderPresenter;
import com.example.lanct_unicom_health.ui.dialog.OperateDialog;
import com.example.lanct_unicom_health.util.MapUtil;
import com.example.lanct_unicom_health.util.OpenActivityUtils;
import com.example.lanct_unicom_health.util.SpannableHelper;
import com.example.lanct_unicom_health.widget.MapPopWindow;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.bean.CreateVipSeq;
import com.example.lib_network.bean.DetailOrderBean;
import com.example.lib_network.bean.UploadFileBean;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * Implements IOrderView so that OrderPresenter can deliver the results of getOrderDetail,
 * createPayOrder and cancel back to this screen.
 */
public class DetailOrderInfoActivity extends ServiceBaseActivity implements IOrderView {


    private TextView tvAddress;
    private CardView cdSign;
    private LinearLayout llService1, llService2, llService3;
    private RoundedImageView avatar;
    private ImageView imgSign;
    private TextView tvService_tel;
    /**
     * Views filled from the detail bean. Several of them are written twice in
     * getDetailBeanSuccess, once in the general block and again after the status switch.
     */
    private TextView tvCreateTime, tvOrderNo, tvInfo1, tvDesc, tvPhone, tvAge, tvCertificateNo, tvRemarks, tvName, tvSex, tvDepartment2, tvTime, tvDoctor, tvHospital, tvDepartment, tvDoctorName, tvStatus, tvStatusTip, tvStatus2, tvYiBaoAddress, tvKefu;
    private TextView tvRefundMoney;
    private LinearLayout llRefundMoney;
    private TextView tvCancelTime;
    private TextView tvPayStyle;
    private TextView tvCompleteTime;
    private View RefundMoneyDivider;
    private View CompleteTimeDivider, PayStyledivicer;
    private View PayMoneyDivider;
    private View payTimeDivider;
    private LinearLayout llCancelTime;
    private LinearLayout llCompleteTime;
    private LinearLayout llPayTime;
    private TextView tvPayTime;
    private TextView tvAppointment;
    private TextView tvPayMoney, tvyibao1, tvYiBao, tvPay;
    private LinearLayout llPayStyle;
    private LinearLayout llPayMoney;
    private LinearLayout llAppointment;
    private RecyclerView rvMoney;
    private MoneyAdapter moneyAdapter;
    private DescAdapter descAdapter;
    private RecyclerView rvDesc;
    /**
     * Null until the first successful detail load. The cancel handler checks for null, so tapping
     * cancel before the data arrives does nothing.
     */
    private DetailOrderBean mBean;
    private OrderPresenter orderPresenter;
    /**
     * One list shared by reference with DescAdapter (passed in initRv) and the photo click
     * handler. getDetailBeanSuccess appends file URLs to it and never clears it.
     */
    private ArrayList<String> descList = new ArrayList<>();
    /**
     * Read from the "orderCode" extra. getStringExtra returns null when the extra is absent, and
     * that null is passed to the presenter unchanged.
     */
    private String orderCode;
    private LinearLayout llBottomBtn;
    private TextView tvDaoHang;
    private CheckBox chb_deal1;
    /**
     * Request code used only when opening the photo viewer from the image grid.
     */
    private int DELETE_IMAGE = 0x0000000E;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_order_info);
        // Colours the status bar with the app's accent colour, uses dark status-bar icons, and
        // makes the layout fit below the system bars.
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_00cecc)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        // The presenter must get its view before any request goes out, or it would have nowhere to
        // send the result.
        orderPresenter = new OrderPresenter();
        orderPresenter.setView(this);
        orderCode = getIntent().getStringExtra("orderCode");

        rvMoney = findViewById(R.id.rvMoney);
        // Its checked state is read only when the pay button is tapped, so the change listener
        // does not need to act on it.
        chb_deal1 = findViewById(R.id.chb_deal1);
        chb_deal1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });


        // getDetailBeanSuccess reads the view fields and both adapters assigned below, so this
        // request depends on its result arriving after onCreate has finished.
        orderPresenter.getOrderDetail(orderCode);
        tvAddress = findViewById(R.id.tvAddress);
        cdSign = findViewById(R.id.cdSign);
        llService1 = findViewById(R.id.llService1);
        llService2 = findViewById(R.id.llService2);
        llService3 = findViewById(R.id.llService3);
        rvDesc = findViewById(R.id.rvDesc);
        avatar = findViewById(R.id.avatar);
        imgSign = findViewById(R.id.imgSign);
        tvAppointment = findViewById(R.id.tvAppointment);
        llAppointment = findViewById(R.id.llAppointment);
        tvDaoHang = findViewById(R.id.tvDaoHang);
        tvKefu = findViewById(R.id.tvKefu);
        tvYiBao = findViewById(R.id.tvYiBao);
        tvService_tel = findViewById(R.id.tvService_tel);

        tvCompleteTime = findViewById(R.id.tvCompleteTime);
        RefundMoneyDivider = findViewById(R.id.RefundMoneyDivider);
        CompleteTimeDivider = findViewById(R.id.CompleteTimeDivider);
        PayMoneyDivider = findViewById(R.id.PayMoneyDivider);
        payTimeDivider = findViewById(R.id.payTimeDivider);
        PayStyledivicer = findViewById(R.id.PayStyledivicer);
        tvPayTime = findViewById(R.id.tvPayTime);
        tvPayMoney = findViewById(R.id.tvPayMoney);
        tvCancelTime = findViewById(R.id.tvCancelTime);
        llCancelTime = findViewById(R.id.llCancelTime);
        llRefundMoney = findViewById(R.id.llRefundMoney);
        llCompleteTime = findViewById(R.id.llCompleteTime);
        llPayTime = findViewById(R.id.llPayTime);
        llPayStyle = findViewById(R.id.llPayStyle);
        tvPayStyle = findViewById(R.id.tvPayStyle);
        llPayMoney = findViewById(R.id.llPayMoney);
        llBottomBtn = findViewById(R.id.llBottomBtn);
        tvOrderNo = findViewById(R.id.tvOrderNo);
        tvInfo1 = findViewById(R.id.tvInfo1);
        tvCreateTime = findViewById(R.id.tvCreateTime);
        tvPay = findViewById(R.id.tvPay);
        tvDesc = findViewById(R.id.tvDesc);
        tvPhone = findViewById(R.id.tvPhone);
        tvAge = findViewById(R.id.tvAge);
        tvSex = findViewById(R.id.tvSex);
        tvName = findViewById(R.id.tvName);
        tvRemarks = findViewById(R.id.tvRemarks);
        tvHospital = findViewById(R.id.tvHospital);
        tvStatus = findViewById(R.id.tvStatus);
        tvStatusTip = findViewById(R.id.tvStatusTip);
        tvStatus2 = findViewById(R.id.tvStatus2);
        tvDoctorName = findViewById(R.id.tvDoctorName);
        tvDepartment = findViewById(R.id.tvDepartment);
        tvDepartment2 = findViewById(R.id.tvDepartment2);
        tvYiBaoAddress = findViewById(R.id.tvYiBaoAddress);
        tvTime = findViewById(R.id.tvTime);
        tvDoctor = findViewById(R.id.tvDoctor);
        tvCertificateNo = findViewById(R.id.tvCertificateNo);
        tvyibao1 = findViewById(R.id.tvyibao1);
        tvRefundMoney = findViewById(R.id.tvRefundMoney);
        // Opens the service agreement page in an in-app web view, titled with a string resource.
        findViewById(R.id.login_zc1).setOnClickListener(v -> {
            OpenActivityUtils.INSTANCE.startYZH5LocationtAc(DetailOrderInfoActivity.this, "https://service.example/accompany-medical/protocol/service-zjztc.html", getResources().getString(R.string.suishenxingyonghushouquanxieyi2));
        });
        // Must come after rvMoney and rvDesc are found, because it sets their layout managers and
        // adapters.
        initRv();
        findViewById(R.id.imgBack).setOnClickListener(view -> finish());
        // Asks for confirmation first. The cancel request uses the order code from the loaded bean
        // rather than the Intent extra, and cancelSuccess then closes the screen.
        findViewById(R.id.tvCancel).setOnClickListener(v -> {
            OperateDialog.build(DetailOrderInfoActivity.this, getResources().getString(R.string.app_sms_dialog_tip), getResources().getString(R.string.ensure_calcel_order), getResources().getString(R.string.sure), confirm -> {
                if (mBean != null)
                    orderPresenter.cancel(mBean.getOrder_code());
            });
        });

        // The label set by getDetailBeanSuccess picks the branch. Both known labels open
        // MainActivity and then CreateFileActivity, so the booking screen sits on top of the home
        // screen. Any other label makes the tap do nothing.
        tvAppointment.setOnClickListener(v -> {
            if (TextUtils.equals(tvAppointment.getText().toString(), getResources().getString(R.string.zaiciyuyue))) {
                startActivity(new Intent(DetailOrderInfoActivity.this, MainActivity.class));
                startActivity(new Intent(DetailOrderInfoActivity.this, CreateFileActivity.class));
            } else if (TextUtils.equals(tvAppointment.getText().toString(), getResources().getString(R.string.retry))) {
                startActivity(new Intent(DetailOrderInfoActivity.this, MainActivity.class));
                startActivity(new Intent(DetailOrderInfoActivity.this, CreateFileActivity.class));
            }
        });

    }

    /**
     * The whole fill runs inside one try block. An exception part way through, such as a null file
     * list or a null bean, leaves the screen partly filled and is only printed.
     */
    @Override
    public void getDetailBeanSuccess(DetailOrderBean detailOrderBean) {
        try {
            // The charge lines go straight to the money list adapter.
            moneyAdapter.setNewData(detailOrderBean.getCharge_list());
            // Each file URL is appended to the shared descList, which is handed to the grid
            // adapter further down.
            for (UploadFileBean img : detailOrderBean.getFile_list()) {
                descList.add(img.getFile_url());
            }
            mBean = detailOrderBean;
            // An empty service_content hides the whole cl2 section. Otherwise each digit is tested
            // by substring, so "1,3" shows llService1 and llService3 and hides llService2.
            if (TextUtils.isEmpty(detailOrderBean.getService_content())) {
                findViewById(R.id.cl2).setVisibility(View.GONE);
            } else {
                if (detailOrderBean.getService_content().contains("1")) {
                    llService1.setVisibility(View.VISIBLE);

                } else {
                    llService1.setVisibility(View.GONE);
                }
                if (detailOrderBean.getService_content().contains("2")) {
                    llService2.setVisibility(View.VISIBLE);

                } else {
                    llService2.setVisibility(View.GONE);
                }
                if (detailOrderBean.getService_content().contains("3")) {
                    llService3.setVisibility(View.VISIBLE);
                } else {
                    llService3.setVisibility(View.GONE);
                }
            }
            tvAddress.setText(detailOrderBean.getVisit_address());
            Glide.with(this).load(detailOrderBean.getDoctor_photo()).into(avatar);
            descAdapter.setNewData(descList);
            // Only "1" shows R.string.you, and only "2" hides the medical-card address rows. A
            // value such as "0" therefore shows R.string.wu but still shows the address rows and
            // fills in the address.
            tvYiBao.setText(TextUtils.equals(detailOrderBean.getHas_medical_card(), "1") ? getResources().getString(R.string.you) : getResources().getString(R.string.wu));
            if (TextUtils.equals(detailOrderBean.getHas_medical_card(), "2")) {
                findViewById(R.id.divideryibao).setVisibility(View.GONE);
                findViewById(R.id.address).setVisibility(View.GONE);
                findViewById(R.id.tvYiBaoAddress).setVisibility(View.GONE);
            } else {
                tvYiBaoAddress.setText(detailOrderBean.getMedical_card_address());
            }
            // The signature card is made visible only when a signature URL is present. Otherwise
            // it keeps the visibility set in the layout.
            if (!TextUtils.isEmpty(detailOrderBean.getSignature())) {
                Glide.with(this).load(detailOrderBean.getSignature()).into(imgSign);
                cdSign.setVisibility(View.VISIBLE);
            }
            Glide.with(this).load(detailOrderBean.getDoctor_photo()).into(avatar);
            // Appends the service phone number to the label's existing text, then colours only
            // that number through SpannableHelper. For example, a label "Tel: " plus "123" colours
            // "123".
            String msg = (tvService_tel.getText().toString() + detailOrderBean.getService_tel());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
            SpannableHelper.setKeyWordClickable(spannableStringBuilder, detailOrderBean.getService_tel(), ContextCompat.getColor(this, R.color.color_00cecc), new ClickableSpan() {
                // Draws the number in the paint's link colour and without the usual link
                // underline.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            });
            tvService_tel.setText(spannableStringBuilder);
            tvKefu.setText(detailOrderBean.getService_tel());
            tvCreateTime.setText(detailOrderBean.getCreate_time());
            tvOrderNo.setText(detailOrderBean.getOrder_code());
            tvInfo1.setText(detailOrderBean.getApply_order_code());
            tvDesc.setText(detailOrderBean.getDisease_desc());
            tvPhone.setText(detailOrderBean.getPatient_phone());
            tvAge.setText(detailOrderBean.getPatient_age());
            tvCertificateNo.setText(detailOrderBean.getPatient_card_no());
            tvRemarks.setText(detailOrderBean.getRemark());
            tvName.setText(detailOrderBean.getPatient_name());
            tvSex.setText(detailOrderBean.getPatient_sex());
            tvTime.setText(detailOrderBean.getVisit_start_time());
            tvDoctor.setText(detailOrderBean.getDoctor_name());
            tvDepartment.setText(detailOrderBean.getDepartment_name());

            tvDoctorName.setText(detailOrderBean.getDoctor_name());
            tvHospital.setText(detailOrderBean.getHospital_name());

            // Joins department and hospital with a middle dot, for example "Cardiology · City
            // Hospital".
            tvDepartment2.setText(detailOrderBean.getDepartment_name() + " · " + detailOrderBean.getHospital_name());
            // Both copy handlers read the TextView text at click time rather than the bean, so
            // they copy whatever was last written to those views.
            findViewById(R.id.tvCopyOrderNo).setOnClickListener(v -> {
                ToastUtil.showCenterToast(getResources().getString(R.string.copy_success));
                ClipboardUtil.clipboardCopyText(DetailOrderInfoActivity.this, tvOrderNo.getText());
            });

            findViewById(R.id.tvCopyAppointmentNo).setOnClickListener(v -> {
                ClipboardUtil.clipboardCopyText(DetailOrderInfoActivity.this, tvInfo1.getText());
                ToastUtil.showCenterToast(getResources().getString(R.string.copy_success));
            });
            // If either coordinate is empty, navigation is hidden with INVISIBLE, which keeps its
            // layout space. The click listener below is still attached.
            if (TextUtils.isEmpty(detailOrderBean.getHospital_latitude()) || TextUtils.isEmpty(detailOrderBean.getHospital_longitude())) {
                tvDaoHang.setVisibility(View.INVISIBLE);
            }
            // The coordinates are parsed only when a map entry is tapped. That happens outside the
            // try block above, so both values must be numeric strings by then.
            tvDaoHang.setOnClickListener(v -> {
                MapPopWindow mapPopWindow = new MapPopWindow(DetailOrderInfoActivity.this);
                // Places the popup beside its anchor view and below it.
                mapPopWindow.setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
                mapPopWindow.setPopupGravity(Gravity.BOTTOM);
                // Each of the three map entries passes the hospital's latitude, longitude and name
                // to MapUtil, then dismisses the popup.
                mapPopWindow.getContentView().findViewById(R.id.tvGaoDe).setOnClickListener(v12 -> {
                    MapUtil.gotoGaodeMap(this, Double.parseDouble(detailOrderBean.getHospital_latitude()), Double.parseDouble(detailOrderBean.getHospital_longitude()), detailOrderBean.getHospital_name());
                    mapPopWindow.dismiss();
                });
                mapPopWindow.getContentView().findViewById(R.id.tvBaiDu).setOnClickListener(v1 -> {
                    MapUtil.gotoBaiduMap(this, Double.parseDouble(detailOrderBean.getHospital_latitude()), Double.parseDouble(detailOrderBean.getHospital_longitude()), detailOrderBean.getHospital_name());
                    mapPopWindow.dismiss();
                });
                mapPopWindow.getContentView().findViewById(R.id.tvTengXun).setOnClickListener(v1 -> {
                    MapUtil.gotoTengxunMap(this, Double.parseDouble(detailOrderBean.getHospital_latitude()), Double.parseDouble(detailOrderBean.getHospital_longitude()), detailOrderBean.getHospital_name());
                    mapPopWindow.dismiss();
                });
                mapPopWindow.showPopupWindow();
            });
            //-1-关闭,0-未付款,1-已付款
            switch (detailOrderBean.getPay_status()) {
                // A closed order offers to book again under the R.string.retry label.
                case -1:
                    tvStatus2.setText(getResources().getString(R.string.weifukuan));
                    tvStatus.setText(getResources().getString(R.string.order_is_close));
                    tvStatusTip.setText(getResources().getString(R.string.xiacitiyan));
                    llAppointment.setVisibility(View.VISIBLE);
                    tvAppointment.setText(getResources().getString(R.string.retry));
                    break;
                // Unpaid: the pay button shows the amount, for example money "99.00" gives the
                // go_pay string followed by " ¥99.00".
                case 0:
                    tvStatus2.setText(getResources().getString(R.string.weifukuan));
                    tvStatus.setText(getResources().getString(R.string.order_wait_pay));
                    tvStatusTip.setText(getResources().getString(R.string.chaoguozidongquxiao));
                    tvStatus2.setTextColor(getResources().getColor(R.color._FE7F40));

                    tvPay.setText(getResources().getString(R.string.go_pay) + " ¥" + detailOrderBean.getMoney());
                    llPayMoney.setVisibility(View.VISIBLE);
                    PayMoneyDivider.setVisibility(View.INVISIBLE);
                    // The checks run in a fixed order. First a stored "SP_SIGNATURE" must exist,
                    // or a dialog sends the user to set one. Then the agreement box must be
                    // ticked. Only after both does the pay order get created.
                    tvPay.setOnClickListener(v -> {
                        if (TextUtils.isEmpty(SPUtils.getString("SP_SIGNATURE"))) {
                            OperateDialog.build(DetailOrderInfoActivity.this, getResources().getString(R.string.app_sms_dialog_tip), getResources().getString(R.string.meiyoudianziqianming), getResources().getString(R.string.go_set), confirm -> {
                                OpenActivityUtils.INSTANCE.startSignWebView(this);
                            });
                            return;
                        }
                        if (!chb_deal1.isChecked()) {
                            ToastUtil.showCenterToast(getResources().getString(R.string.agree_shouquan));
                            return;
                        }
                        orderPresenter.createPayOrder(detailOrderBean.getOrder_code());
                    });

                    // An unpaid order whose status is -1 is shown as closed, and the bottom pay
                    // bar stays hidden. Otherwise the pay bar and the agreement row are shown.
                    if (detailOrderBean.getStatus() == -1) {
                        tvStatus.setText(getResources().getString(R.string.order_is_close));
                        tvStatusTip.setText(getResources().getString(R.string.xiacitiyan));
                        llAppointment.setVisibility(View.VISIBLE);
                        tvAppointment.setText(getResources().getString(R.string.retry));

                    } else {
                        tvPayMoney.setTextColor(getResources().getColor(R.color._FE7F40));
                        llBottomBtn.setVisibility(View.VISIBLE);
                        findViewById(R.id.llAgree).setVisibility(View.VISIBLE);
                    }
                    break;
                // Paid: the green paid label set here may be replaced by the refund switch below.
                case 1:
                    tvStatus2.setText(getResources().getString(R.string.yifukuan));
                    tvStatus2.setTextColor(getResources().getColor(R.color._00CC66));

                    // Only statuses -1, 4 and 6 change the texts. Status 4 shows the appointment
                    // button without setting its label, so its action depends on the label from
                    // the layout.
                    switch (detailOrderBean.getStatus()) {
                        case -1:
                            tvStatus.setText(getResources().getString(R.string.order_is_close));
                            tvStatusTip.setText(getResources().getString(R.string.xiacitiyan));
                            llAppointment.setVisibility(View.VISIBLE);
                            tvAppointment.setText(getResources().getString(R.string.retry));
                            break;
                        case 4:
                            tvStatus.setText(getResources().getString(R.string.order_wait_jiuzhen));
                            tvStatusTip.setText(getResources().getString(R.string.thanks_call_kefu));
                            llAppointment.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            tvStatus.setText(getResources().getString(R.string.haved_commplete_jiuzhen));
                            llAppointment.setVisibility(View.VISIBLE);
                            tvStatusTip.setText(getResources().getString(R.string.thanks_call_kefu));
                            tvAppointment.setText(getResources().getString(R.string.zaiciyuyue));
                            break;

                    }
                    // Every refund case shows the pay time, pay style and pay money rows. Cases 1
                    // to 4 also replace the paid label with a refund label in orange, and only
                    // cases 2 and 3 show the refunded-amount row.
                    switch (detailOrderBean.getRefund_status()) {
                        //                                无退款：0；退款中:1；部分退款：2；已退全款：3；退款失败：4
                        case 0:
                            llPayTime.setVisibility(View.VISIBLE);
                            payTimeDivider.setVisibility(View.VISIBLE);
                            llPayStyle.setVisibility(View.VISIBLE);
                            PayStyledivicer.setVisibility(View.VISIBLE);
                            llPayMoney.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            tvStatus2.setText(getResources().getString(R.string.menu_tuikuanzhong));
                            tvStatus2.setTextColor(getResources().getColor(R.color._FE7F40));
                            llPayTime.setVisibility(View.VISIBLE);
                            payTimeDivider.setVisibility(View.VISIBLE);
                            llPayStyle.setVisibility(View.VISIBLE);
                            PayStyledivicer.setVisibility(View.VISIBLE);
                            llPayMoney.setVisibility(View.VISIBLE);
                            PayMoneyDivider.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            tvStatus2.setText(getResources().getString(R.string.menu_bufentuikuan));
                            tvStatus2.setTextColor(getResources().getColor(R.color._FE7F40));
                            llPayTime.setVisibility(View.VISIBLE);
                            payTimeDivider.setVisibility(View.VISIBLE);
                            llPayStyle.setVisibility(View.VISIBLE);
                            PayStyledivicer.setVisibility(View.VISIBLE);
                            llPayMoney.setVisibility(View.VISIBLE);
                            PayMoneyDivider.setVisibility(View.VISIBLE);
                            llRefundMoney.setVisibility(View.VISIBLE);
                            RefundMoneyDivider.setVisibility(View.GONE);
                            break;
                        case 3:
                            tvStatus2.setText(getResources().getString(R.string.yituiquankuan));
                            tvStatus2.setTextColor(getResources().getColor(R.color._FE7F40));
                            llPayTime.setVisibility(View.VISIBLE);
                            payTimeDivider.setVisibility(View.VISIBLE);
                            llPayStyle.setVisibility(View.VISIBLE);
                            PayStyledivicer.setVisibility(View.VISIBLE);
                            llPayMoney.setVisibility(View.VISIBLE);
                            PayMoneyDivider.setVisibility(View.VISIBLE);
                            llRefundMoney.setVisibility(View.VISIBLE);
                            RefundMoneyDivider.setVisibility(View.GONE);
                            break;
                        case 4:
                            tvStatus2.setText(getResources().getString(R.string.refund_fail));
                            tvStatus2.setTextColor(getResources().getColor(R.color._FE7F40));
                            llPayTime.setVisibility(View.VISIBLE);
                            payTimeDivider.setVisibility(View.VISIBLE);
                            llPayStyle.setVisibility(View.VISIBLE);
                            PayStyledivicer.setVisibility(View.VISIBLE);
                            llPayMoney.setVisibility(View.VISIBLE);
                            PayMoneyDivider.setVisibility(View.INVISIBLE);
                            break;
                    }

                    break;
            }
            // These lines run after every pay-status branch, so the amount, times, codes, pay type
            // and refund amount are always written, even in rows that stay hidden.
            tvPayMoney.setText("¥" + detailOrderBean.getMoney());
            tvCreateTime.setText(detailOrderBean.getCreate_time());
            tvOrderNo.setText(detailOrderBean.getOrder_code());
            tvInfo1.setText(detailOrderBean.getApply_order_code());
            tvPayTime.setText(detailOrderBean.getPay_time());
            tvPayStyle.setText(detailOrderBean.getPay_type_code());
            tvRefundMoney.setText("¥" + detailOrderBean.getRefund_money());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles String events on the main thread. Only "paySuccess" closes this screen, so the order
     * page does not stay under the payment flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (TextUtils.equals(event, "paySuccess")) {
            finish();
        }
    }

    /**
     * Shows the presenter's error message and leaves the screen unfilled.
     */
    @Override
    public void getDetailBeanFail(String message) {
        ToastUtil.showCenterToast(message);
    }

    /**
     * Builds the checkout address from the returned URL. For example, order type "2" and order id
     * "7" append "?orderType=2&orderId=7", and the result opens in an in-app web view.
     */
    @Override
    public void createPayOrderSuccess(CreateVipSeq createVipSeq) {

        OpenActivityUtils.INSTANCE.startH5tAc(this, createVipSeq.getCheck_out_url() + "?orderType=" + createVipSeq.getOrder_type() + "&orderId=" + createVipSeq.getOrder_id());

    }

    @Override
    public void createPayOrderFail(String message) {
        ToastUtil.showCenterToast(message);
    }

    /**
     * Leaves the screen once the cancel request succeeds.
     */
    @Override
    public void cancelSuccess() {
        ToastUtil.showCenterToast(getResources().getString(R.string.cancel_success));
        finish();
    }

    @Override
    public void onFailure(String message) {

    }

    /**
     * Called once from onCreate, before any detail data arrives, so both adapters exist when
     * getDetailBeanSuccess fills them.
     */
    private void initRv() {
        moneyAdapter = new MoneyAdapter();
        rvMoney.setLayoutManager(new LinearLayoutManager(this));
        rvMoney.setAdapter(moneyAdapter);

        // Shows the attached images three per row.
        rvDesc.setLayoutManager(new GridLayoutManager(this, 3));
        // Receives descList itself, so entries appended later belong to the adapter's data once
        // setNewData is called.
        descAdapter = new DescAdapter(R.layout.item_desc, descList, this);
        // Non-editable mode for the image grid, since this screen only displays the order's files.
        descAdapter.setCanEdit(false);
        rvDesc.setAdapter(descAdapter);
        descAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the image child open the viewer. Other child views in the item are
                // ignored.
                if (view.getId() == R.id.imgPic) {
                    Intent intent = new Intent(DetailOrderInfoActivity.this, PhotoViewAcitiviy.class);
                    // contains matches an element equal to "upload", not part of a URL. The copy
                    // drops the last element, so [a, b, upload] gives the viewer [a, b].
                    if (descList.contains("upload")) {
                        // leave out the trailing "upload" placeholder entry
                        ArrayList<String> tempArray = new ArrayList<>();
                        for (int i = 0; i < descList.size() - 1; i++) {
                            tempArray.add(descList.get(i));
                        }
                        intent.putStringArrayListExtra("image_urls", tempArray);
                    } else {
                        intent.putStringArrayListExtra("image_urls", descList);
                    }

                    // The adapter position is used as the start index. Because only a trailing
                    // entry is dropped, the position of each real image still matches.
                    intent.putExtra("image_index", position);
                    intent.putExtra("from", "net");
                    // Opens the viewer with the DELETE_IMAGE request code. The image list is
                    // marked "net" so the viewer treats the entries as remote URLs.
                    startActivityForResult(intent, DELETE_IMAGE);
                }
            }
        });
    }
}
