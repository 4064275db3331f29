/*
 * Builds an appointment request form: it shows the patient taken from the family-member data
 * loaded by DocPresenter or from a passed-in AppointmentDetailBean, and lets the user pick service
 * types, a visit date, hospital details and photos. Patient fields arrive asynchronously through
 * getFamily() and successFamilyData, and are refreshed in onRestart from the JSON string in
 * Protocols.FAMILY_INFO. Photos are picked with Matisse and uploaded one request per file, and the
 * returned URLs go into descList ahead of an "upload" placeholder kept at the end. An
 * AppointmentExpertEvent can fill hospital, area, department and doctor, and its ids are carried
 * into the order. On confirm the form is checked and packed into an ApplyOrderBean that is handed
 * to AppointmentFormActivity rather than sent from here.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.DescAdapter;
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory;
import com.example.lanct_unicom_health.ui.fragment.SublimePickerFragment;
import com.example.lanct_unicom_health.util.AgeUtils;
import com.example.lanct_unicom_health.util.DisplayUtils;
import com.example.lanct_unicom_health.util.GifSizeFilter;
import com.example.lanct_unicom_health.util.OpenActivityUtils;
import com.example.lib_network.util.PermissionUtils;
import com.example.lanct_unicom_health.util.SpannableHelper;
import com.example.lanct_unicom_health.util.TimePickerCustom;
import com.example.lanct_unicom_health.widget.Glide4Engine;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.Protocols;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.ApplyOrderBean;
import com.example.lib_network.bean.ApplyOrderPic;
import com.example.lib_network.bean.ApplyOrderResult;
import com.example.lib_network.bean.AppointmentDetailBean;
import com.example.lib_network.bean.AppointmentExpertEvent;
import com.example.lib_network.bean.DocBean2;
import com.example.lib_network.bean.FamilyBean;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.PayDataResp;
import com.example.lib_network.bean.UploadFileBean;
import com.example.lib_network.mvp.doc.DocContact;
import com.example.lib_network.mvp.doc.DocPresenter;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.PhoneUtil;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the DocContact view that receives presenter callbacks and the click listener for
 * the header and form buttons, which all go through the debounce in onClick.
 */
public class CreateFileActivity extends BaseActivity  implements DocContact.View,View.OnClickListener {


    private TextView tv_doc_name;
    private TextView tv_doc_phone;
    private TextView tv_relation;
    private LinearLayout ll_change;
    private TextView tvSure;
    private CheckBox chb_deal;
    /**
     * Mirrors the agreement checkbox; it gates both the enabled state of the confirm button and
     * the final check before an order is built.
     */
    private boolean mClicked = false;
    /**
     * 协议
     */
    private TextView login_zc;
    /**
     * Request code passed to Matisse; onActivityResult only starts uploads for results carrying
     * this code.
     */
    private static final int IMAGE_REQUEST_CODE = 13;
    /**
     * Cap on descList entries, placeholder included, so with the placeholder present at most one
     * less real image can be held.
     */
    private final int maxSelectPic = 13;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvPhone;
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private RecyclerView rvDesc;
    private DescAdapter descAdapter;
    /**
     * Image URLs shown in the grid; while editing, the last entry is the literal "upload"
     * placeholder that the adapter renders as the add button.
     */
    private ArrayList<String> descList;
    private TextView tvCertificateNo;
    private TextView tvDate;
    private DocPresenter docPresenter;
    private Dialog tipsDialog;
    public ProgressDialog progressDialog;
    /**
     * Relation name of the shown patient, copied into the order exactly as received even when the
     * label shows a different string for the self case.
     */
    private String relationStr;
    /**
     * Link returned with the family data; the change-patient row appends the current family_id as
     * a userId query parameter to it.
     */
    private String url;
    private String userid;
    private EditText etHospital;
    private EditText etDoctor;
    private TextView tvDescWordsNum;
    private EditText ed_zhusu;
    private EditText etArea;
    private EditText etDepartment;
    private AppointmentDetailBean appointmentDetailBean;

    /**
     * Decides whether the placeholder is seeded into descList and whether the adapter is put into
     * edit mode.
     */
    private boolean canEdit = true;

    private SelectedDate mSelectedDate;
    private int mHour, mMinute;
    String mRecurrenceOption;
    String mRecurrenceRule;
    private String selectDate;
    private Date SelectDateReturn;
    public static boolean isCreate;
    private boolean isFinishTime = false;
    /**
     * SublimePickerFragment 回调
     */
    SublimePickerFragment.Callback  mFragmentCallback = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {
        }

        @Override
        public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            mSelectedDate = selectedDate;

            mSelectedDate.getFirstDate().get(Calendar.YEAR);
            mSelectedDate.getFirstDate().get(Calendar.MONTH);
            mSelectedDate.getFirstDate().get(Calendar.DATE);

            mHour = hourOfDay;
            mMinute = minute;
            mRecurrenceOption = (recurrenceOption != null)
                    ? recurrenceOption.name() : "n/a";
            mRecurrenceRule = (recurrenceRule == null)
                    ? "n/a" : recurrenceRule;

            // The date text is taken from the second line of SelectedDate.toString(); a
            // single-line result would throw ArrayIndexOutOfBoundsException here.
            selectDate = mSelectedDate.toString();
            selectDate =selectDate.split("\n")[1];

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The year and month characters become dashes and the day character a space;
            // DateFormat.parse stops at the end of the pattern, so the trailing space is ignored.
            selectDate = selectDate.replace("年","-").replace("月","-").replace("日"," ");
            try {
                SelectDateReturn = sdf.parse(selectDate);
                // Formatting the parsed Date again normalises the text, so a month of 5 and a day
                // of 7 come out padded as "05" and "07", which the string comparison in
                // updateInfoView relies on.
                String updateDate = sdf.format(SelectDateReturn);
                selectDate = updateDate;
                updateInfoView(selectDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Starts this screen with an existing appointment under the "FamilyBeanItem" extra; onCreate
     * reads it back as a Serializable and uses it to prefill the form.
     */
    public static void goIntent(Context context,AppointmentDetailBean appointmentDetailBean) {
        Intent intent = new Intent(context, CreateFileActivity.class);
        intent.putExtra("FamilyBeanItem",appointmentDetailBean);
        context.startActivity(intent);
    }
  /**
   * Request code used when opening the photo viewer from a grid image.
   */
  private int DELETE_IMAGE = 0x0E;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_file);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)    //如果设置为true，状态栏字体和图标为深色，设置为false，状态栏字体和图标为浅色
                .init();
        appointmentDetailBean = (AppointmentDetailBean) getIntent().getSerializableExtra("FamilyBeanItem");
        tv_doc_name = findViewById(R.id.tv_doc_name);
        etArea = findViewById(R.id.etArea);
        etDepartment = findViewById(R.id.etDepartment);
        etHospital = findViewById(R.id.etHospital);
        etArea = findViewById(R.id.etArea);
        etDoctor = findViewById(R.id.etDoctor);
        tvDate = findViewById(R.id.tvDate);
        cb1 = findViewById(R.id.cb1);
        cb2 = findViewById(R.id.cb2);
        cb3 = findViewById(R.id.cb3);
        chb_deal = findViewById(R.id.chb_deal);
        ll_change = findViewById(R.id.ll_change);
        tv_doc_phone = findViewById(R.id.tv_doc_phone);
        tvDescWordsNum = findViewById(R.id.tvDescWordsNum);
        tv_relation = findViewById(R.id.tv_relation);
        ed_zhusu = findViewById(R.id.ed_zhusu);
        tvName = findViewById(R.id.tvName);
        tvSex = findViewById(R.id.tvSex);
        tvAge = findViewById(R.id.tvAge);
        tvPhone = findViewById(R.id.tvPhone);
        tvSure = findViewById(R.id.tvSure);
        rvDesc = findViewById(R.id.rvDesc);
        tvCertificateNo = findViewById(R.id.tvCertificateNo);

        docPresenter = new DocPresenter();
        docPresenter.setVM(this);
        // The placeholder is added before initRv so the adapter starts with the add button as its
        // only item.
        descList = new ArrayList<>();
        if (canEdit) {
            descList.add("upload");
        }
        initRv();

        // The confirm button stays disabled until the agreement checkbox is ticked.
        tvSure.setSelected(false);
        tvSure.setEnabled(false);

        ll_change.setOnClickListener(this);
        findViewById(R.id.tvRecommend).setOnClickListener(this);
        login_zc=findViewById(R.id.login_zc);
        findViewById(R.id.tvChooseDate).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvSure).setOnClickListener(this);
        chb_deal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mClicked = isChecked;
                tvSure.setSelected(mClicked);
                tvSure.setEnabled(mClicked);
            }
        });

        ed_zhusu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // pay_id is stored as text and copied into family_id as an Integer, so it has to hold a
        // number or Integer.valueOf throws NumberFormatException.
        SPUtils.put("family_id",Integer.valueOf(SPUtils.getString("pay_id")));
        docPresenter.getFamily();

        if (appointmentDetailBean != null) {
            // Service content is matched by substring, so a value such as "1,3" ticks the first
            // and third boxes.
            if (appointmentDetailBean.getService_content().contains("1")) {
                cb1.setChecked(true);
            }
            if (appointmentDetailBean.getService_content().contains("2")) {
                cb2.setChecked(true);
            }
            if (appointmentDetailBean.getService_content().contains("3")) {
                cb3.setChecked(true);
            }
            if (appointmentDetailBean.getDisease_desc() != null) {
                ed_zhusu.setText(appointmentDetailBean.getDisease_desc());
            }
            if (appointmentDetailBean.getFile_list() != null) {
                // Each file is inserted at index 0, which keeps the placeholder last but reverses
                // the list: files A then B end up as B, A, upload.
                for (UploadFileBean file : appointmentDetailBean.getFile_list()) {
                    descList.add(0, file.getFile_url());
                }
                descAdapter.setNewData(descList);
            }
            if (appointmentDetailBean.getHospital_name() != null) {
                etHospital.setText(appointmentDetailBean.getHospital_name());
            }
            if (appointmentDetailBean.getArea_name() != null) {
                etArea.setText(appointmentDetailBean.getArea_name());
            }
            if (appointmentDetailBean.getDepartment_name() != null) {
                etDepartment.setText(appointmentDetailBean.getDepartment_name());
            }
            if (appointmentDetailBean.getDoctor_name() != null) {
                etDoctor.setText(appointmentDetailBean.getDoctor_name());
            }
            if (appointmentDetailBean.getVisit_time() != null) {
                // yyyy-MM-dd strings are zero-padded and fixed in width, so comparing them as
                // strings orders them like dates; a past visit time is left out so the user has to
                // pick again.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String nowTime = sdf.format(new Date(System.currentTimeMillis()));
                if (appointmentDetailBean.getVisit_time().compareTo(nowTime)>=0) {
                    tvDate.setText(appointmentDetailBean.getVisit_time());
                }
            }
        }

        // The agreement text gets one clickable keyword that opens the protocol page in an in-app
        // web view, and setMovementMethod below is what lets the span receive taps.
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.suishenxingyonghushouquanxieyi));
        SpannableHelper.setKeyWordClickable(style,
                getString(R.string.suishenxingyonghushouquanxieyi2),
                ContextCompat.getColor(this, R.color.color_00cecc),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull android.view.View view) {
                        OpenActivityUtils.INSTANCE.startYZH5LocationtAc(CreateFileActivity.this,
                                "http://docs.health-app.example/accompany-medical/protocol/ssx_user_protocol.html",getResources().getString(R.string.suishenxingyonghushouquanxieyi3));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        /** 设置文本的颜色 */
                        ds.setColor(ds.linkColor);
                        /** 去掉下划线 */
                        ds.setUnderlineText(false);
                    }
                });
        login_zc.setMovementMethod(LinkMovementMethod.getInstance());
        login_zc.setText(style);
        // Takes and clears any expert selection posted as a sticky event before this screen
        // opened, applying it as if it had just been delivered.
        AppointmentExpertEvent picked = EventBus.getDefault().removeStickyEvent(AppointmentExpertEvent.class);
        if (picked != null) event(picked);
    }

    /**
     * Shows the date only if it is today or later, comparing yyyy-MM-dd strings; an earlier date
     * leaves the current text and shows a toast asking for another choice.
     */
    private void updateInfoView(String updateDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(new Date(System.currentTimeMillis()));
        if (updateDate.compareTo(nowTime) >= 0) {
            tvDate.setText(updateDate);
        } else {
            ToastUtil.showCenterToast(
                    getResources().getString(R.string.chongxuanshijian));
        }
    }

    /**
     * Three-column grid over descList; child clicks on the add button, the delete button and an
     * image are handled in the listener below.
     */
    private void initRv() {
        rvDesc.setLayoutManager(new GridLayoutManager(this, 3));
        descAdapter = new DescAdapter(R.layout.item_desc, descList, this);
        descAdapter.setCanEdit(canEdit);
        rvDesc.setAdapter(descAdapter);
        descAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.tvUpLoadPic:
                        // All three of write storage, read storage and camera must already be
                        // granted; if any is missing, the explanation dialog is shown and the
                        // picker is not opened on this tap.
                        if (ContextCompat.checkSelfPermission(CreateFileActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(CreateFileActivity.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(CreateFileActivity.this,
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        ) {
                            //申请读写和相机权限
                            createEndDialog(CreateFileActivity.this, position);
                            return;
                        } else {
                            uploadPic(position);
                        }
                        break;
                    case R.id.tvDelete:
                        if (descList != null && descList.size() > 0) {
                            // Removes whatever sits at the tapped position, then rebinds the
                            // adapter to the same list.
                            descList.remove(position);
                            adapter.setNewData(descList);
                        }
                        break;
                }
                if (view.getId() == R.id.imgPic) {
                    Intent intent = new Intent(CreateFileActivity.this, PhotoViewAcitiviy.class);
                    ArrayList<String> imgList = new ArrayList<>();

                   // When the placeholder is present it is treated as the last entry and left out,
                   // so [A, B, upload] passes only A and B to the viewer.
                   if (descList.contains("upload")) {
                       for (int i = 0; i < descList.size()-1; i++) {
                           imgList.add(descList.get(i));
                       }
                       intent.putStringArrayListExtra("image_urls", imgList);
                   } else
                        intent.putStringArrayListExtra("image_urls", descList);

                    // The tapped grid position is sent as the start index; the placeholder is
                    // last, so real image positions match the trimmed list.
                    intent.putExtra("image_index", position);
                    intent.putExtra("from","net");
                    startActivityForResult(intent, DELETE_IMAGE);
                }


            }
        });
    }
    /**
     * 创建弹出对话框
     *
     * @param activity
     */
    private void createEndDialog(Activity activity, int position) {
        if (tipsDialog == null) {
            tipsDialog = new Dialog(activity, R.style.dialog);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case com.yzq.zxinglibrary.R.id.tv_cancel:
                            tipsDialog.dismiss();
                            break;
                        case R.id.tv_queding:
                            tipsDialog.dismiss();
                            // Confirming dismisses the dialog and requests the three permissions
                            // with request code 100; the picker is not reopened here, so the user
                            // taps the add button again after granting.
                            PermissionUtils.checkAndApplyfPermissionActivity(BaseActivity.activity, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.CAMERA}, 100);
                            break;
                    }
                }
            };

            tipsDialog.setContentView(R.layout.dialog_permission);
            tipsDialog.setCanceledOnTouchOutside(false);
            TextView text = tipsDialog.findViewById(R.id.tv_zixun_tip_content);
            text.setText("请求文件权限和拍照权限，用于用户上传病情相关资料");
            WindowManager.LayoutParams params = tipsDialog.getWindow().getAttributes();
            // The width is set to 0.8613 of the available screen width on the window attributes.
            params.width = (int) (DisplayUtils.getAvailableScreenWidth(activity) * 0.8613);
            TextView tv_cancel = tipsDialog.findViewById(com.yzq.zxinglibrary.R.id.tv_cancel);
            tv_cancel.setOnClickListener(onClickListener);
            TextView tv_queding = tipsDialog.findViewById(R.id.tv_queding);
            tv_queding.setOnClickListener(onClickListener);
        }
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * Opens the Matisse picker only while descList is below the cap; the selectable count is the
     * cap minus the current size, so four images plus the placeholder (size 5) leave 8 selectable.
     */
    private void uploadPic(int position) {
        if (descList.size() < maxSelectPic) {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .capture(true)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.example.lanct_unicom_health.fileprovider", "test"))
                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .countable(true)
                    .maxSelectable(maxSelectPic  - descList.size())
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.8f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new Glide4Engine())
                    .forResult(IMAGE_REQUEST_CODE);
        } else {
            // At the cap nothing is opened and only a limit toast is shown.
            ToastUtil.showCenterToast(getResources().getString(R.string.chaoguoxianzhi));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(TextUtils.isEmpty(Protocols.FAMILY_INFO)){
            SPUtils.put("family_id",Integer.valueOf(SPUtils.getString("pay_id")));
            docPresenter.getFamily();
        }else{
            FamilyBeanItem bean = new Gson().fromJson(Protocols.FAMILY_INFO,FamilyBeanItem.class);
            userid = SPUtils.getString("pay_id");
            // family_id is switched to the chosen member so later change-patient links and the
            // order use that member.
            SPUtils.put("family_id",bean.getUserId());
            tv_doc_name.setText(bean.getName());
            tv_doc_phone.setText(PhoneUtil.changePhone(bean.getMobile()));
            // The relation literal for the self case is replaced by the R.string.tips54 label only
            // on screen; relationStr keeps the raw value.
            if(TextUtils.equals(bean.getRelationName(),"本人")){
                tv_relation.setText(getResources().getString(R.string.tips54));
            }else {
                tv_relation.setText(bean.getRelationName());
            }
            relationStr =bean.getRelationName();
            tvCertificateNo.setText(bean.getCardNo());
            tvName.setText(bean.getName());
            tvSex.setText(bean.getGender());
            tvPhone.setText(bean.getMobile());
            // If the birthday cannot be turned into an age, the exception is only logged and the
            // age view keeps its earlier text.
            try{
                tvAge.setText(String.valueOf(AgeUtils.getAge(bean.getBirthDay())));
            } catch (Exception e){
                    e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void successData(List<DocBean2> data) {

    }

    @Override
    public void successOrder(PayDataResp payDataResp) {

    }

    @Override
    public void successOrder2(PayDataResp payDataResp) {

    }

    @Override
    public void successFamilyData(FamilyBean data) {

        url = data.getLinkUrl();
        if(appointmentDetailBean != null) {

            // The appointment's family id is parsed with Integer.parseInt, so a non-numeric or
            // null id throws NumberFormatException.
            SPUtils.put("family_id",Integer.parseInt(appointmentDetailBean.getFamily_id()));
            userid = SPUtils.getString("pay_id");
            tv_doc_name.setText(appointmentDetailBean.getPatient_name());
            tv_doc_phone.setText(PhoneUtil.changePhone(appointmentDetailBean.getPatient_phone()));
            if(TextUtils.equals(appointmentDetailBean.getRelation(),"本人")){
                tv_relation.setText(getResources().getString(R.string.tips54));
            }else {
                tv_relation.setText(appointmentDetailBean.getRelation());
            }
            relationStr =appointmentDetailBean.getRelation();
            tvCertificateNo.setText(appointmentDetailBean.getPatient_card_no());
            tvName.setText(appointmentDetailBean.getPatient_name());
            tvSex.setText(appointmentDetailBean.getPatient_sex());
            tvPhone.setText(appointmentDetailBean.getPatient_phone());
            try {
                // In this branch the age is shown as the appointment's stored text rather than
                // computed from a birthday.
                tvAge.setText(appointmentDetailBean.getPatient_age());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SPUtils.put("family_id",data.getUser().getUserId());
            userid = SPUtils.getString("pay_id");
            tv_doc_name.setText(data.getUser().getName());
            tv_doc_phone.setText(PhoneUtil.changePhone(data.getUser().getMobile()));
            if(TextUtils.equals(data.getUser().getRelationName(),"本人")){
                tv_relation.setText(getResources().getString(R.string.tips54));
            }else {
                tv_relation.setText(data.getUser().getRelationName());
            }
            relationStr = data.getUser().getRelationName();
            tvCertificateNo.setText(data.getUser().getCardNo());
            tvName.setText(data.getUser().getName());
            tvSex.setText(data.getUser().getGender());
            tvPhone.setText(data.getUser().getMobile());
            try {
                // Age is computed from the user's birthday; a parse failure is logged and leaves
                // the age view unchanged.
                String userBeth = String.valueOf(AgeUtils.getAge(data.getUser().getBirthDay()));
                tvAge.setText(userBeth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void errorData(String code) {

    }

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.view_click_tag_key) == null) {
            // 未防抖处理
            onMyClick(v);
        } else {
            long lastClickTime = (long) v.getTag(R.id.view_click_tag_key);
            if (System.currentTimeMillis() - lastClickTime >= 500) {
                onMyClick(v);
            }
        }
        //更新最后一次点击时间
        v.setTag(R.id.view_click_tag_key, System.currentTimeMillis());
    }

    private void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change:
                // Opens the family-member page for the member currently stored in family_id.
                ChannelIntentFactory.createIntent(this, "FAMILY_MEMBER", url+"?"+"userId="+SPUtils.getInt("family_id"), "");
                break;
            case R.id.tvRecommend:
                Intent intent = new Intent(this,CommonBannerActivity.class);
                intent.putExtra("common_type","0");
                intent.putExtra("title","0");
                startActivity(intent);
                break;
            case R.id.tvChooseDate:
                // The custom picker returns year, month and day separately; they are joined with
                // dashes and parsed leniently, and the trailing dash is ignored because parsing
                // stops at the end of the pattern.
                TimePickerCustom timePickerCustom = new TimePickerCustom(CreateFileActivity.this,"选择日期",(startDate, endDate, endDay) -> {
                    Log.i("timePickerCustom",startDate+"------"+endDate+"--------"+endDay);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    selectDate = startDate + "-" + endDate + "-" + endDay + "-";
                    try {
                        SelectDateReturn = sdf.parse(selectDate);
                        // Reformatting pads month and day to two digits, so month 5 and day 7
                        // become "05" and "07" before the past-date check.
                        String updateDate = sdf.format(SelectDateReturn);
                        selectDate = updateDate ;
                        updateInfoView(selectDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                });
                timePickerCustom.show();
                break;
            case R.id.tvSure:
                // Validation runs in a fixed order and stops at the first failure: service type
                // first, then visit date, then the agreement flag.
                if (cb1.isChecked() || cb2.isChecked() || cb3.isChecked()) {

                } else {
                    ToastUtil.showCenterToast(getResources().getString(R.string.choose_fuwuleixing));
                    return;
                }

                String content1 = cb1.isChecked() ? "1" : "";
                String content2 = cb2.isChecked() ? "2" : "";
                String content3 = cb3.isChecked() ? "3" : "";
                // Joins the ticked service codes with commas in ascending order, so ticking the
                // first and third boxes gives "1,3" and ticking only the second gives "2".
                String result3 = "";
                if (!TextUtils.isEmpty(content1)) {
                    result3 = content1;
                    if (!TextUtils.isEmpty(content2)) {
                        result3 = result3 + ("," + content2);
                        if (!TextUtils.isEmpty(content3)) {
                            result3 = result3 + ("," + content3);
                        }
                    } else if (!TextUtils.isEmpty(content3)) {
                        result3 = result3 + ("," + content3);
                    }
                } else if (!TextUtils.isEmpty(content2)) {
                    result3 = content2;
                    if (!TextUtils.isEmpty(content3)) {
                        result3 = result3 + ("," + content3);
                    }
                } else if (!TextUtils.isEmpty(content3)) {
                    result3 = content3;
                }

                // The date view only gets text through the past-date check or from a prefilled
                // future visit time, so empty text means no valid date has been chosen.
                if (tvDate.getText().toString().length() == 0) {
                    ToastUtil.showCenterToast(getResources().getString(R.string.choose_jiuzhenshijian));
                    return;
                }

                if (!mClicked) {
                    ToastUtil.showCenterToast(getResources().getString(R.string.gouxuanxieyi));
                } else {
                    // Every grid entry except the placeholder becomes a picture entry with its
                    // grid index as id and type 1, so the ids follow the order shown.
                    List<ApplyOrderPic> picList = new ArrayList<>();
                    for (int j = 0; j < descAdapter.getData().size(); j++) {
                        String url = descAdapter.getData().get(j);
                        if (!url.contains("upload")) {
                            picList.add(new ApplyOrderPic(j + "", 1, url));
                        }

                    }

                    ApplyOrderBean applyOrderBean;
                    // With an expert selection, its photo and its area, department, doctor and
                    // hospital ids go into the order; without one they are sent as empty strings.
                    if(selectBean != null) {
                         applyOrderBean = new ApplyOrderBean(selectBean.getDoctor_photo(),String.valueOf(userid),
                                String.valueOf(selectBean.getDepartmentid()),TextUtils.equals(etDepartment.getText().toString()
                                , getResources().getString(R.string.pintaituijian))?"平台推荐" : etDepartment.getText().toString(),ed_zhusu.getText().toString(),
                                String.valueOf(selectBean.getDoctorid()),TextUtils.equals(etDoctor.getText().toString()
                                , getResources().getString(R.string.pintaituijian))?"平台推荐" : etDoctor.getText().toString(),String.valueOf(selectBean.getHospitalId()),
                                TextUtils.equals(etHospital.getText().toString()
                                        , getResources().getString(R.string.pintaituijian))?"平台推荐" : etHospital.getText().toString(),
                                tvAge.getText().toString(),tvCertificateNo.getText().toString(),
                                tvName.getText().toString(),tvPhone.getText().toString(),tvSex.getText().toString()
                                ,"",tvDate.getText().toString(),picList,TextUtils.equals(etArea.getText().toString()
                                , getResources().getString(R.string.pintaituijian))?"平台推荐" : etArea.getText().toString(),String.valueOf(selectBean.getAreaid()),result3,String.valueOf(SPUtils.getInt("family_id")),
                                relationStr);
                    }else{
                        applyOrderBean = new ApplyOrderBean("",String.valueOf(userid),
                                ""
                                , TextUtils.equals(etDepartment.getText().toString()
                                , getResources().getString(R.string.pintaituijian))?"平台推荐" : etDepartment.getText().toString(),
                                ed_zhusu.getText().toString(),
                                "",TextUtils.equals(etDoctor.getText().toString()
                                , getResources().getString(R.string.pintaituijian))?"平台推荐" : etDoctor.getText().toString(),"",
                                TextUtils.equals(etHospital.getText().toString()
                                        , getResources().getString(R.string.pintaituijian))?"平台推荐" : etHospital.getText().toString(),
                                tvAge.getText().toString(),tvCertificateNo.getText().toString(),
                                tvName.getText().toString(),tvPhone.getText().toString(),tvSex.getText().toString()
                                ,"",tvDate.getText().toString(),picList,TextUtils.equals(etArea.getText().toString()
                                , getResources().getString(R.string.pintaituijian))?"平台推荐" : etArea.getText().toString(),"",result3,String.valueOf(SPUtils.getInt("family_id")),
                                relationStr);
                    }
                    // The order is not submitted here; it is passed to AppointmentFormActivity for
                    // the next step.
                    AppointmentFormActivity.goIntent(this, applyOrderBean);

                }
                break;
            case R.id.imgBack:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_REQUEST_CODE) {
                ArrayList<String> selectPath = (ArrayList<String>) Matisse.obtainPathResult(data);
                if (selectPath != null && selectPath.size() > 0) {
                  ArrayList<String> path = new ArrayList<>();
                  showProgressDialog("");
                    final boolean[] isAllSuccess = {true};
                    final int[] selectNum = {0};
                  for(int i=0 ;i< selectPath.size();i++) {
                        // Each file is sent as a multipart "file" part labelled image/jpg,
                        // whatever the image's real format.
                        File file = new File(Matisse.obtainPathResult(data).get(i));
                        MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/jpg");
                        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_IMAGE, file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                        Network.getInstance().uploadFile("https://upload.health-app.example/api/file/uploadFile", part).compose(RxSchedulersUtils.io_main()).subscribe(new HttpResultSubscriber<UploadFileBean>() {
                            @Override
                            public void success(HttpResult<UploadFileBean> data) {

                                // Success counts as finished even when the response has no URL;
                                // that case only marks the batch as not fully successful.
                                selectNum[0] =  selectNum[0] +1;
                                if(data.getData()!=null&& !TextUtils.isEmpty(data.getData().getFile_url())){
                                    path.add(data.getData().getFile_url());
                                }else{
                                    isAllSuccess[0] = false;
                                }
                                // Only the callback that brings the count to the selection size
                                // finishes the batch, so three picks with one failure add two URLs
                                // and show the failure toast once.
                                if(selectNum[0] == selectPath.size()){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgressDialog();
                                        }
                                    });
                                    if(!isAllSuccess[0])
                                        ToastUtil.showCenterToast("上传图片失败");
                                    addPicData(path);
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                // A thrown error counts as a finished upload so the batch can
                                // still complete and keep the URLs that did succeed.
                                isAllSuccess[0] = false;
                                selectNum[0] =  selectNum[0] +1;
                                if(selectNum[0] == selectPath.size()){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgressDialog();
                                        }
                                    });
                                    if(!isAllSuccess[0])
                                        ToastUtil.showCenterToast("上传图片失败");
                                    addPicData(path);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // A server-side error code is handled like a thrown error:
                                // counted, marked as failed, and finished with the URLs gathered
                                // so far.
                                isAllSuccess[0] = false;
                                selectNum[0] =  selectNum[0] +1;
                                if(selectNum[0] == selectPath.size()){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgressDialog();
                                        }
                                    });
                                    if(!isAllSuccess[0])
                                        ToastUtil.showCenterToast("上传图片失败");
                                    addPicData(path);
                                }
                            }
                        });
                    }

                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops the last entry, expected to be the placeholder, appends the new URLs and puts the
     * placeholder back so it stays last; [A, upload] plus [B, C] becomes [A, B, C, upload]. With
     * an empty descList nothing is added.
     */
    private void addPicData(ArrayList<String> path) {

        if(descList!=null&&descList.size()>0){
            int count = descList.size();
            descList.remove(count -1);
            descList.addAll(path);
            descList.add("upload");
            // Hiding the dialog and rebinding the adapter are posted to the UI thread because the
            // upload callbacks that call this can come from elsewhere.
            runOnUiThread(() -> {
                hideProgressDialog();
                descAdapter.setNewData(descList);
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(AppointmentExpertEvent event) {
        this.selectBean = event;
        if(TextUtils.isEmpty(event.getArea())){
            etArea.setText(getResources().getString(R.string.pintaituijian));
        }else{
            etArea.setText(event.getArea());
        }

        if(TextUtils.isEmpty(event.getDepartment())){
            etDepartment.setText(getResources().getString(R.string.pintaituijian));
        }else{
            etDepartment.setText(event.getDepartment());
        }

        if(TextUtils.isEmpty(event.getDoctor())){
            etDoctor.setText(getResources().getString(R.string.pintaituijian));
        }else{
            etDoctor.setText(event.getDoctor());
        }

        if(TextUtils.isEmpty(event.getHospital())){
            etHospital.setText(getResources().getString(R.string.pintaituijian));
        }else{
            etHospital.setText(event.getHospital());
        }

    }
    /**
     * Last expert selection applied by event(); when null the order is built with empty ids.
     */
    private AppointmentExpertEvent selectBean;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void applyOrderSuccess(ApplyOrderResult data) {
        ToastUtil.showCenterToast(getResources().getString(R.string.create_success));
        Intent intent = new Intent(this,AppointmentResultActivity.class);
        intent.putExtra("ApplyOrderResult",data);
        startActivity(intent);
    }

    @Override
    public void applyOrderFailed(String msg) {
        hideProgressDialog();
        if(!TextUtils.isEmpty(msg)) {
            ToastUtil.showCenterToast(msg);
        }
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(getResources().getString(R.string.wait_for_load));
    }

    @Override
    public void showProgressDialog(String message) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(CreateFileActivity.this, 0);
        if (progressDialog != null && !progressDialog.isShowing() && !CreateFileActivity.this.isFinishing()) {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(TextUtils.isEmpty(message) ? getResources().getString(R.string.wait_for_load) : message);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onFailure(String message) {
    }

}
