/*
 * Shows an appointment request in one of two modes, chosen by which extra the launching intent
 * carries. In preview mode an ApplyOrderBean built by an earlier screen fills the form, and the
 * bottom button submits it through DocPresenter; the outcome comes back through the
 * DocContact.View callbacks applyOrderSuccess or applyOrderFailed. In detail mode only an apply id
 * is passed. loadData fetches the stored request and refreshUi fills the same views. refreshUi
 * then picks a status panel and a bottom-button action from the request status, and
 * cancelAppointment with refreshStatus can move the screen to the closed state.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.MainActivity;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.DescAdapter;
import com.example.lanct_unicom_health.base.ServiceBaseActivity;
import com.example.lanct_unicom_health.ui.dialog.OperateDialog;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.ApplyOrderBean;
import com.example.lib_network.bean.ApplyOrderPic;
import com.example.lib_network.bean.ApplyOrderResult;
import com.example.lib_network.bean.AppointmentDetailBean;
import com.example.lib_network.bean.DocBean2;
import com.example.lib_network.bean.FamilyBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.PayDataResp;
import com.example.lib_network.bean.UploadFileBean;
import com.example.lib_network.mvp.doc.DocContact;
import com.example.lib_network.mvp.doc.DocPresenter;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The activity is both the click listener for the back and copy views and the view side of
 * DocPresenter, which calls back into it after a submit.
 */
public class AppointmentFormActivity extends ServiceBaseActivity implements View.OnClickListener, DocContact.View {

    private ImageView imgBack, imgSign;
    private TextView tvFail, tvFailTip, tvSuccess, tvSuccessTip, tvAge, tvSex, tvCertificateNo,
            tvInfo1, tvInfo2, tvInfo3, tvInfo4,
            etArea, etDepartment, ed_zhusu,
            etHospital, etDoctor, tvDate, tvName,
            tvTitle, tvPhone, tvSure, tvCopy;
    /**
     * Must be created and given this view through setVM before any submit, because
     * applyOrderSuccess and applyOrderFailed are reached only through it.
     */
    private DocPresenter docPresenter;
    private LinearLayout llService1, llService2, llService3;
    /**
     * Non-null only in preview mode; onCreate checks it before applyId, so if both extras were
     * present the preview path would win.
     */
    private ApplyOrderBean applyOrderBean;
    /**
     * Set only by the id-based goIntent; it is used for the detail fetch and as the id in the
     * cancel request.
     */
    private String applyId;
    private ConstraintLayout clSuccess, clFail;
    private CardView clApplyInfo;
    private RecyclerView rvDesc;
    /**
     * The same list object is handed to DescAdapter in initRv, so adding URLs here and calling
     * setNewData with it refreshes the picture grid.
     */
    private ArrayList<String> descList = new ArrayList<>();
    private DescAdapter descAdapter;
    /**
     * Filled by loadData in detail mode; refreshUi and the re-apply actions read it, so it stays
     * null in preview mode.
     */
    private AppointmentDetailBean appointmentDetailBean;

    /**
     * Starts detail mode: the screen fetches the request by this id and shows its status.
     */
    public static void goIntent(Context context, String applyId) {
        Intent intent = new Intent(context, AppointmentFormActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    /**
     * Starts preview mode. The bean travels as a Serializable extra and is read back with
     * getSerializableExtra in onCreate.
     */
    public static void goIntent(Context context, ApplyOrderBean applyOrderBean) {
        Intent intent = new Intent(context, AppointmentFormActivity.class);
        intent.putExtra("ApplyOrderBean", applyOrderBean);
        context.startActivity(intent);
    }

    /**
     * Request code passed to startActivityForResult when a picture is opened in the photo viewer.
     */
    private int DELETE_IMAGE = 14;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_appointment_form);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        docPresenter = new DocPresenter();
        docPresenter.setVM(this);
        // Both extras are read unconditionally; whichever launcher was used, the other value is
        // null.
        applyId = getIntent().getStringExtra("applyId");
        applyOrderBean = (ApplyOrderBean) getIntent().getSerializableExtra("ApplyOrderBean");
        tvFail = findViewById(R.id.tvFail);
        tvFailTip = findViewById(R.id.tvFailTip);
        clApplyInfo = findViewById(R.id.clApplyInfo);
        tvSuccess = findViewById(R.id.tvSuccess);
        tvSuccessTip = findViewById(R.id.tvSuccessTip);
        clFail = findViewById(R.id.clFail);
        clSuccess = findViewById(R.id.clSuccess);
        llService1 = findViewById(R.id.llService1);
        llService2 = findViewById(R.id.llService2);
        llService3 = findViewById(R.id.llService3);
        tvInfo1 = findViewById(R.id.tvInfo1);
        tvInfo2 = findViewById(R.id.tvInfo2);
        tvInfo3 = findViewById(R.id.tvInfo3);
        tvInfo4 = findViewById(R.id.tvInfo4);
        imgBack = findViewById(R.id.imgBack);
        tvCertificateNo = findViewById(R.id.tvCertificateNo);
        imgSign = findViewById(R.id.imgSign);
        etArea = findViewById(R.id.etArea);
        etDepartment = findViewById(R.id.etDepartment);
        ed_zhusu = findViewById(R.id.ed_zhusu);
        etHospital = findViewById(R.id.etHospital);
        etArea = findViewById(R.id.etArea);
        etDoctor = findViewById(R.id.etDoctor);
        tvDate = findViewById(R.id.tvDate);
        tvName = findViewById(R.id.tvName);
        tvSex = findViewById(R.id.tvSex);
        tvAge = findViewById(R.id.tvAge);
        tvTitle = findViewById(R.id.tvTitle);
        tvPhone = findViewById(R.id.tvPhone);
        tvSure = findViewById(R.id.tvSure);
        rvDesc = findViewById(R.id.rvDesc);
        imgBack.setOnClickListener(this);
        tvCopy = findViewById(R.id.tvCopy);
        tvCopy.setOnClickListener(this);
        // The adapter must exist before either mode fills descList and calls setNewData on it.
        initRv();
        if (applyOrderBean != null) {
            if (TextUtils.isEmpty(applyOrderBean.getService_content())) {
                llService1.setVisibility(View.GONE);
                llService2.setVisibility(View.GONE);
                llService3.setVisibility(View.GONE);
            } else {
                // contains does a substring match on the service content. For "1,3", llService1
                // and llService3 are shown and llService2 is hidden; a value such as "12" would
                // show both 1 and 2.
                if (applyOrderBean.getService_content().contains("1")) {
                    llService1.setVisibility(View.VISIBLE);
                } else {
                    llService1.setVisibility(View.GONE);
                }
                if (applyOrderBean.getService_content().contains("2")) {
                    llService2.setVisibility(View.VISIBLE);
                } else {
                    llService2.setVisibility(View.GONE);
                }
                if (applyOrderBean.getService_content().contains("3")) {
                    llService3.setVisibility(View.VISIBLE);
                } else {
                    llService3.setVisibility(View.GONE);
                }
            }
            // A request not yet submitted has no status, so both result panels and the order-info
            // card are hidden.
            clSuccess.setVisibility(View.GONE);
            clFail.setVisibility(View.GONE);
            tvTitle.setText(getResources().getString(R.string.detail_appointment));
            clApplyInfo.setVisibility(View.GONE);
            tvSure.setText(getResources().getString(R.string.dappointment_now));
            // Empty area, hospital, department or doctor fields show the pintaituijian string
            // instead of a blank.
            etArea.setText(TextUtils.isEmpty(applyOrderBean.getArea()) ? getResources().getString(R.string.pintaituijian) : applyOrderBean.getArea());
            etHospital.setText(TextUtils.isEmpty(applyOrderBean.getHospital_name()) ? getResources().getString(R.string.pintaituijian) : applyOrderBean.getHospital_name());
            etDepartment.setText(TextUtils.isEmpty(applyOrderBean.getDepartment_name()) ? getResources().getString(R.string.pintaituijian) : applyOrderBean.getDepartment_name());
            etDoctor.setText(TextUtils.isEmpty(applyOrderBean.getDoctor_name()) ? getResources().getString(R.string.pintaituijian) : applyOrderBean.getDoctor_name());
            tvDate.setText(applyOrderBean.getVisit_time());
            tvName.setText(applyOrderBean.getPatient_name());
            tvAge.setText(applyOrderBean.getPatient_age());
            tvSex.setText(applyOrderBean.getPatient_sex());
            tvCertificateNo.setText(applyOrderBean.getPatient_card_no());
            tvPhone.setText(applyOrderBean.getPatient_phone());
            ed_zhusu.setText(applyOrderBean.getDisease_desc());
            // Each attached file contributes its URL, in list order, to the picture grid.
            for (ApplyOrderPic applyOrderPic : applyOrderBean.getFile_list()) {
                descList.add(applyOrderPic.getFile_url());
            }
            descAdapter.setNewData(descList);
            // In preview mode the signature comes from the locally stored SP_SIGNATURE preference,
            // not from the server.
            Glide.with(this).load(SPUtils.getString("SP_SIGNATURE")).into(imgSign);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (applyOrderBean != null) {
                        // The progress dialog is closed in applyOrderSuccess or applyOrderFailed,
                        // whichever the presenter calls.
                        showProgressDialog();
                        // The bean's fields are passed in the presenter's parameter order, with an
                        // empty string in the slot between patient sex and visit time.
                        docPresenter.addApplyOrder(applyOrderBean.getDoctor_photo(),
                                applyOrderBean.getApply_user_id(),
                                applyOrderBean.getDepartment_id(),
                                applyOrderBean.getDepartment_name(),
                                applyOrderBean.getDisease_desc(),
                                applyOrderBean.getDoctor_id(),
                                applyOrderBean.getDoctor_name(),
                                applyOrderBean.getHospital_id(),
                                applyOrderBean.getHospital_name(),
                                applyOrderBean.getPatient_age(),
                                applyOrderBean.getPatient_card_no(),
                                applyOrderBean.getPatient_name(),
                                applyOrderBean.getPatient_phone(),
                                applyOrderBean.getPatient_sex(),
                                "", applyOrderBean.getVisit_time(),
                                applyOrderBean.getFile_list(),
                                applyOrderBean.getArea(),
                                applyOrderBean.getAreaId(),
                                applyOrderBean.getService_content(),
                                applyOrderBean.getFamily_id(),
                                applyOrderBean.getRelation());
                    }
                }
            });
        } else {
            // Without a bean the screen relies on applyId and fills itself asynchronously, so the
            // views keep their layout defaults until the response arrives.
            loadData();
        }
    }

    private void loadData() {
        // The request id is appended as the id query parameter. RxSchedulersUtils.io_main is
        // applied so that refreshUi, which touches views, runs after the network work.
        Network.getInstance().getApplyOrderInfo("https://service.example/api/applyOrder/getApplyOrderInfo?id=" + applyId)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<AppointmentDetailBean>() {
                    @Override
                    public void success(HttpResult<AppointmentDetailBean> t) {
                        appointmentDetailBean = t.getData();
                        refreshUi();
                    }

                    // A failed fetch is ignored: no toast is shown and the form keeps its layout
                    // defaults.
                    @Override
                    public void onError(int error, String msg) {
                    }
                });
    }

    /**
     * Fills the form from the fetched detail, then uses the status to choose which panel shows and
     * what tvSure does. tvSure gets a click action only inside the status switch. For a status
     * outside 0 to 3, the button keeps its layout text and does nothing, and neither panel's
     * visibility is changed.
     */
    private void refreshUi() {
        if (appointmentDetailBean != null) {
            // Any NullPointerException from the detail's getters stops the population at that
            // point. Views set before it keep their new values and the rest keep their old ones;
            // the exception is only printed.
            try {
                if (TextUtils.isEmpty(appointmentDetailBean.getService_content())) {
                    llService1.setVisibility(View.GONE);
                    llService2.setVisibility(View.GONE);
                    llService3.setVisibility(View.GONE);
                } else {
                    if (appointmentDetailBean.getService_content().contains("1")) {
                        llService1.setVisibility(View.VISIBLE);
                    } else {
                        llService1.setVisibility(View.GONE);
                    }
                    if (appointmentDetailBean.getService_content().contains("2")) {
                        llService2.setVisibility(View.VISIBLE);
                    } else {
                        llService2.setVisibility(View.GONE);
                    }
                    if (appointmentDetailBean.getService_content().contains("3")) {
                        llService3.setVisibility(View.VISIBLE);
                    } else {
                        llService3.setVisibility(View.GONE);
                    }
                }
                // The detail uses getArea_name where the preview bean uses getArea, but the same
                // fallback string applies.
                etArea.setText(TextUtils.isEmpty(appointmentDetailBean.getArea_name()) ? getResources().getString(R.string.pintaituijian) : appointmentDetailBean.getArea_name());
                etHospital.setText(TextUtils.isEmpty(appointmentDetailBean.getHospital_name()) ? getResources().getString(R.string.pintaituijian) : appointmentDetailBean.getHospital_name());
                etDepartment.setText(TextUtils.isEmpty(appointmentDetailBean.getDepartment_name()) ? getResources().getString(R.string.pintaituijian) : appointmentDetailBean.getDepartment_name());
                etDoctor.setText(TextUtils.isEmpty(appointmentDetailBean.getDoctor_name()) ? getResources().getString(R.string.pintaituijian) : appointmentDetailBean.getDoctor_name());
                tvDate.setText(appointmentDetailBean.getVisit_time());
                tvName.setText(appointmentDetailBean.getPatient_name());
                tvAge.setText(appointmentDetailBean.getPatient_age());
                tvSex.setText(appointmentDetailBean.getPatient_sex());
                tvCertificateNo.setText(appointmentDetailBean.getPatient_card_no());
                tvPhone.setText(appointmentDetailBean.getPatient_phone());
                ed_zhusu.setText(appointmentDetailBean.getDisease_desc());
                // Unlike the preview path, a null file list is tolerated here and simply adds no
                // pictures.
                if (appointmentDetailBean.getFile_list() != null){
                    for (UploadFileBean uploadFileBean : appointmentDetailBean.getFile_list()) {
                        descList.add(uploadFileBean.getFile_url());
                    }
                }
                descAdapter.setNewData(descList);
                // These four order-info fields are filled only in detail mode; in preview mode
                // their card is hidden.
                tvInfo1.setText(appointmentDetailBean.getOrder_no());
                tvInfo2.setText(appointmentDetailBean.getCreate_time());
                tvInfo3.setText(appointmentDetailBean.getApply_type_name());
                tvInfo4.setText(appointmentDetailBean.getCustomer_phone());
                // Here the signature image comes from the server's record rather than local
                // preferences.
                Glide.with(this).load(appointmentDetailBean.getSignature()).into(imgSign);
                switch (appointmentDetailBean.getStatus()) {
                    // Statuses 0 and 1 render the same way: the success panel shows the pending
                    // texts and the button offers cancellation.
                    case 0:
                        clSuccess.setVisibility(View.VISIBLE);
                        tvSuccess.setText(getResources().getString(R.string.shenqingtijiaozhong));
                        tvSuccessTip.setText(getResources().getString(R.string.naixindengdai));
                        clFail.setVisibility(View.GONE);
                        tvSure.setText(getResources().getString(R.string.cancelapply));
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelAppointment();
                            }
                        });
                        break;
                    case 1:
                        tvSuccess.setText(getResources().getString(R.string.shenqingtijiaozhong));
                        tvSuccessTip.setText(getResources().getString(R.string.naixindengdai));
                        tvSure.setText(getResources().getString(R.string.cancelapply));
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelAppointment();
                            }
                        });
                        clSuccess.setVisibility(View.VISIBLE);
                        clFail.setVisibility(View.GONE);
                        break;
                    // Status 2 is the accepted request; the button opens DetailOrderInfoActivity
                    // with the detail's order code under the orderCode extra.
                    case 2:
                        tvSuccess.setText(getResources().getString(R.string.apply_success));
                        tvSuccessTip.setText(getResources().getString(R.string.click_detail_btn));
                        clSuccess.setVisibility(View.VISIBLE);
                        clFail.setVisibility(View.GONE);
                        tvSure.setText(getResources().getString(R.string.check_order));
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent order = new Intent(AppointmentFormActivity.this, DetailOrderInfoActivity.class);
                                order.putExtra("orderCode", appointmentDetailBean.getOrder_code());
                                startActivity(order);
                            }
                        });
                        break;
                    // Status 3 shows the closed panel. The button offers to apply again,
                    // pre-filled from this detail.
                    case 3:
                        clSuccess.setVisibility(View.GONE);
                        clFail.setVisibility(View.VISIBLE);
                        tvFail.setText(getResources().getString(R.string.apply_is_close));
                        tvFailTip.setText(getResources().getString(R.string.you_have_cancel_apply));
                        tvSure.setText(getResources().getString(R.string.apply_next));
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // MainActivity is started first and CreateFileActivity second, so
                                // the new form ends up on top with MainActivity beneath it.
                                startActivity(new Intent(AppointmentFormActivity.this, MainActivity.class));
                                CreateFileActivity.goIntent(AppointmentFormActivity.this, appointmentDetailBean);
                            }
                        });
                        break;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消
     */
    private void cancelAppointment() {
        // A confirmation dialog runs first; the cancel request is sent only from its confirm
        // callback.
        OperateDialog.build(this, getResources().getString(R.string.app_sms_dialog_tip)
                , getResources().getString(R.string.ensure_cancel_apply)
                , getResources().getString(R.string.sure)
                , new OperateDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean button) {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        // The user id comes from the pay_id preference, and cancel is sent as the
                        // string "1". In preview mode applyId is null, but cancellation is
                        // reachable only from detail statuses 0 and 1.
                        paramsMap.put("apply_user_id", SPUtils.getString("pay_id"));
                        paramsMap.put("cancel", "1");
                        paramsMap.put("id", applyId);
                        paramsMap.put("reason", "取消");
                        // JSONObject built from the map serialises every value as a JSON string,
                        // and the body is sent with an application/json media type.
                        JSONObject jsonObject = new JSONObject(paramsMap);
                        RequestBody params = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                        Network.getInstance().cancelApplyOrder("https://service.example/api/applyOrder/cancelApplyOrder", params)
                                .compose(RxSchedulersUtils.io_main())
                                .subscribe(new HttpResultSubscriber<Object>() {
                                    @Override
                                    public void success(HttpResult<Object> t) {
                                        // A response code of 0 counts as success; any other code
                                        // shows the server's message and leaves the screen
                                        // unchanged.
                                        if (t.getCode() == 0) {
                                            // The screen switches to the closed state locally
                                            // without fetching the record again.
                                            refreshStatus();
                                            OperateDialog.build(AppointmentFormActivity.this,
                                                    getResources().getString(R.string.app_sms_dialog_tip),
                                                    getResources().getString(R.string.zhuanjiazhitongche_apply_success),
                                                    getResources().getString(R.string.zaiciyuyue),
                                                    new OperateDialog.OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm(boolean button) {
                                                            // The follow-up dialog's confirm opens a new
                                                            // application form pre-filled from the cancelled
                                                            // request's detail.
                                                            CreateFileActivity.goIntent(AppointmentFormActivity.this, appointmentDetailBean);
                                                        }
                                                    });
                                        } else {
                                            ToastUtil.showCenterToast(t.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(int error, String msg) {
                                        // Transport or parse failures show the subscriber's
                                        // message in a centred toast.
                                        ToastUtil.showCenterToast(msg);
                                    }
                                });
                    }
                });
    }

    /**
     * Mirrors the status 3 branch of refreshUi after a successful cancel. Only the tip text, panel
     * visibility and button are changed, so tvFail keeps whatever text it already had.
     */
    private void refreshStatus() {
        clFail.setVisibility(View.VISIBLE);
        clSuccess.setVisibility(View.GONE);
        tvFailTip.setText(getResources().getString(R.string.you_have_cancel_apply));
        tvSure.setText(getResources().getString(R.string.apply_next));
        // Replaces the cancel action set in refreshUi, so a second tap cannot send another
        // cancellation.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AppointmentFormActivity.this, MainActivity.class));
                CreateFileActivity.goIntent(AppointmentFormActivity.this, appointmentDetailBean);
            }
        });
    }

    /**
     * Sets up a three-column, read-only picture grid over descList; setCanEdit(false) is applied
     * before the adapter is attached.
     */
    private void initRv() {
        rvDesc.setLayoutManager(new GridLayoutManager(this, 3));
        descAdapter = new DescAdapter(R.layout.item_desc, descList, this);
        descAdapter.setCanEdit(false);
        rvDesc.setAdapter(descAdapter);
        descAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.imgPic:
                        Intent intent = new Intent(AppointmentFormActivity.this, PhotoViewAcitiviy.class);
                        // When descList contains the "upload" entry, every element except the last
                        // is copied, on the basis that the last one is that entry. With four items
                        // and "upload" last, the viewer gets three URLs.
                        if (descList.contains("upload")) {
                            ArrayList<String> mList = new ArrayList<>();
                            for (int i = 0; i < descList.size() - 1; i++) {
                                mList.add(descList.get(i));
                            }
                            intent.putStringArrayListExtra("image_urls", mList);
                        } else {
                            intent.putStringArrayListExtra("image_urls", descList);
                        }
                        // The tapped grid position is used unchanged as the viewer's starting
                        // index, so it matches the filtered list only when any "upload" entry
                        // comes after the tapped picture.
                        intent.putExtra("image_index", position);
                        // The from extra tells the viewer the pictures are network URLs.
                        intent.putExtra("from", "net");
                        startActivityForResult(intent, DELETE_IMAGE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvCopy:
                // Copies the copy view's own displayed text to the clipboard, then confirms with a
                // toast.
                ClipboardUtil.clipboardCopyText(this, tvCopy.getText().toString());
                ToastUtil.showCenterToast(getResources().getString(R.string.copy_success));
                break;
        }
    }

    /**
     * The presenter interface requires these callbacks. This screen only submits applications, so
     * the unrelated doctor, order, family and failure callbacks do nothing.
     */
    @Override
    public void errorData(String msg) {
    }

    @Override
    public void successData(List<DocBean2> docBeanList) {
    }

    @Override
    public void successOrder(PayDataResp payDataResp) {
    }

    @Override
    public void successOrder2(PayDataResp payDataResp) {
    }

    @Override
    public void successFamilyData(FamilyBean familyBean) {
    }

    @Override
    public void onFailure(String msg) {
    }

    /**
     * Reached after the tvSure submit in preview mode. It closes the progress dialog and passes
     * the server result to AppointmentResultActivity; this activity is not finished, so it stays
     * on the back stack.
     */
    @Override
    public void applyOrderSuccess(ApplyOrderResult applyOrderResult) {
        hideProgressDialog();
        ToastUtil.showCenterToast(getResources().getString(R.string.create_success));
        Intent app = new Intent(AppointmentFormActivity.this, AppointmentResultActivity.class);
        app.putExtra("ApplyOrderResult", applyOrderResult);
        startActivity(app);
    }

    @Override
    public void applyOrderFailed(String errorMsg) {
        hideProgressDialog();
        // An empty error message from the presenter is replaced by the create_fail string, so the
        // user always sees some text.
        ToastUtil.showCenterToast(TextUtils.isEmpty(errorMsg) ? getResources().getString(R.string.create_fail) : errorMsg);
    }
}
