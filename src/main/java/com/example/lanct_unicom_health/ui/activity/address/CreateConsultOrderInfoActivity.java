/*
 * Builds a consultation order for one doctor. The screen shows the doctor passed in the launch
 * intent and the patient's details from the family lookup, collects a chief complaint, a condition
 * text and attached pictures, then posts the order and opens the returned checkout page in a web
 * screen. descList holds uploaded picture URLs followed by one trailing "upload" entry, which the
 * adapter shows as the add button; the picker, the upload callbacks and addPicData keep that entry
 * last. The submit button is enabled only while the second agreement box is checked and the
 * complaint field is non-empty. Both checkbox listeners and afterTextChanged recompute that state.
 * The chosen patient id is passed between steps through the preference key "family_id": onCreate,
 * onRestart and successFamilyData write it, and submitting and the member switcher read it.
 */
package com.example.lanct_unicom_health.ui.activity.address;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.DescAdapter;
import com.example.lanct_unicom_health.base.ServiceBaseActivity;
import com.example.lanct_unicom_health.bean.DoctorList;
import com.example.lanct_unicom_health.ui.activity.PhotoViewAcitiviy;
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory;
import com.example.lanct_unicom_health.util.AgeUtils;
import com.example.lanct_unicom_health.util.GifSizeFilter;
import com.example.lanct_unicom_health.util.OpenActivityUtils;
import com.example.lanct_unicom_health.widget.Glide4Engine;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.Protocols;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.ApplyOrderResult;
import com.example.lib_network.bean.DocBean2;
import com.example.lib_network.bean.FamilyBean;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.OrderDocId2;
import com.example.lib_network.bean.PayDataResp;
import com.example.lib_network.bean.UploadFileBean;
import com.example.lib_network.mvp.doc.DocContact;
import com.example.lib_network.mvp.doc.DocPresenter;
import com.example.lib_network.util.PhoneUtil;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.common.ToastHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Serves as the view for DocPresenter, as the click listener for its own controls and as the text
 * watcher for the complaint field. Of the presenter callbacks, only the family-data and failure
 * callbacks have bodies here.
 */
public class CreateConsultOrderInfoActivity extends ServiceBaseActivity implements DocContact.View, View.OnClickListener, TextWatcher {
    private Button tvSure;//提交
    /**
     * Always true in this class. It makes onCreate add the "upload" entry, and it is passed to the
     * adapter as the edit flag.
     */
    private boolean canEdit = true;
    private RoundedImageView avatar;
    private TextView tvLevel;
    private TextView tvDoctorDepartment;
    private TextView tvDoctorName;
    private RecyclerView rvDesc;
    private DescAdapter descAdapter;
    /**
     * Request code given to the photo viewer when a picture thumbnail is tapped.
     */
    private int DELETE_IMAGE = 14;
    /**
     * Picture grid data, shared with descAdapter as the same list object, so adapter positions
     * equal indexes into this list.
     */
    private ArrayList<String> descList;
    private DoctorList doctorInfo;
    private TextView tv_doc_name, tv_doc_phone, tv_relation;
    private TextView tvName, tvSex, tvAge, tvCertificateNo, tvPhone;
    /**
     * url is the member-switch page base taken from successFamilyData; userid is the "pay_id"
     * preference copied on each family load.
     */
    private String url, userid;
    private LinearLayout ll_change;
    private EditText etJiBIng;
    private EditText ed_zhusu;
    private DocPresenter docPresenter;
    private CheckBox chb_deal1, chb_deal2;

    /**
     * onCreate reads the bean back with getSerializableExtra under the same "doctorInfo" key and
     * dereferences it with no null check. A caller must therefore pass a non-null doctor.
     */
    public static void goIntent(Context context, DoctorList bean) {

        Intent intent = new Intent(context, CreateConsultOrderInfoActivity.class);
        intent.putExtra("doctorInfo", bean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_consult_order_info);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // Read before any view is filled, because the header lines below take their avatar, name,
        // title and department from this object.
        doctorInfo = (DoctorList) getIntent().getSerializableExtra("doctorInfo");
        // The presenter needs its view attached before getFamily is called at the end of onCreate;
        // otherwise its results would have no receiver.
        docPresenter = new DocPresenter();
        docPresenter.setVM(this);
        tvSure = findViewById(R.id.btnDoCreateOrder);
        avatar = findViewById(R.id.avatar);
        tvDoctorDepartment = findViewById(R.id.tvDoctorDepartment);
        rvDesc = findViewById(R.id.rvDesc);
        tvLevel = findViewById(R.id.tvLevel);
        tvDoctorName = findViewById(R.id.tvDoctorName);
        tv_doc_name = findViewById(R.id.tv_doc_name);
        ll_change = findViewById(R.id.ll_change);
        tv_doc_phone = findViewById(R.id.tv_doc_phone);
        tv_relation = findViewById(R.id.tv_relation);
        etJiBIng = findViewById(R.id.etJiBIng);
        ed_zhusu = findViewById(R.id.ed_zhusu);
        tvName = findViewById(R.id.tvName);
        tvSex = findViewById(R.id.tvSex);
        tvAge = findViewById(R.id.tvAge);
        tvCertificateNo = findViewById(R.id.tvCertificateNo);
        tvPhone = findViewById(R.id.tvPhone);
        chb_deal1 = findViewById(R.id.chb_deal1);
        chb_deal2 = findViewById(R.id.chb_deal2);
        ll_change.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        findViewById(R.id.login_zc1).setOnClickListener(this);
        findViewById(R.id.login_zc2).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        Glide.with(this).load(doctorInfo.getIconUrl()).into(avatar);
        tvDoctorName.setText(doctorInfo.getName());
        tvLevel.setText(doctorInfo.getOfficer());
        // Department and hospital are joined with a middle dot, for example "Cardiology · City
        // Hospital".
        tvDoctorDepartment.setText(doctorInfo.getFirstDeptName() + " · " + doctorInfo.getHospitalName());
        // Only chb_deal2 and the complaint text decide the button state. Toggling this box just
        // re-runs the same check.
        chb_deal1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvSure.setSelected(chb_deal2.isChecked() && ed_zhusu.getText().toString().length() != 0);
                tvSure.setEnabled(chb_deal2.isChecked() && ed_zhusu.getText().toString().length() != 0);
            }
        });
        chb_deal2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvSure.setSelected(chb_deal2.isChecked() && ed_zhusu.getText().toString().length() != 0);
                tvSure.setEnabled(chb_deal2.isChecked() && ed_zhusu.getText().toString().length() != 0);
            }
        });
        ed_zhusu.addTextChangedListener(this);
        // The list starts with only the "upload" entry, so the grid first shows just the add
        // button.
        descList = new ArrayList<>();
        if (canEdit) {
            descList.add("upload");
        }
        initRv();
        // Defaults the patient to the account in "pay_id" until getFamily answers.
        // Integer.parseInt throws NumberFormatException if the stored string is not a decimal
        // integer.
        SPUtils.put("family_id", Integer.parseInt(SPUtils.getString("pay_id")));
        // The answer arrives in successFamilyData, or in onFailure on error.
        docPresenter.getFamily();
    }

    private void initRv() {
        // Three columns, so each row of the grid holds three cells, including the add-button cell.
        rvDesc.setLayoutManager(new GridLayoutManager(this, 3));
        descAdapter = new DescAdapter(R.layout.item_desc, descList, this);
        descAdapter.setCanEdit(canEdit);
        rvDesc.setAdapter(descAdapter);
        descAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tvDelete:
                        if (descList != null && descList.size() > 0) {
                            // position indexes descList directly, because the adapter holds this
                            // same list; setNewData then redraws the grid.
                            descList.remove(position);
                            adapter.setNewData(descList);
                        }
                        break;
                    case R.id.tvUpLoadPic:
                        // The permission check comes first, and the picker opens only once it
                        // passes.
                        initPermission(position);
                        break;
                }
                // Checked after the switch as a separate test, so a tap on the picture view opens
                // the full-screen viewer.
                if (view.getId() == R.id.imgPic) {
                    Intent intent_pic = new Intent(CreateConsultOrderInfoActivity.this, PhotoViewAcitiviy.class);
                    // The placeholder is dropped so the viewer gets real images only. For [a, b,
                    // upload] it gets [a, b], and a tapped index of 1 still points at b.
                    if (descList.contains("upload")) {
                        ArrayList<String> listNew = new ArrayList<>();
                        for (int i = 0; i < descList.size() - 1; i++) {
                            listNew.add(descList.get(i));
                        }
                        intent_pic.putStringArrayListExtra("image_urls", listNew);
                    } else {
                        intent_pic.putStringArrayListExtra("image_urls", descList);
                    }
                    intent_pic.putExtra("image_index", position);
                    // "net" is passed as the source, since the entries are URLs returned by the
                    // upload service.
                    intent_pic.putExtra("from", "net");
                    startActivityForResult(intent_pic, DELETE_IMAGE);
                }
            }
        });
    }

    /**
     * One RxPermissions request() call asks for all four permissions and emits a single Boolean
     * that is true only when every one is granted. Any refusal shows the not-authorized toast and
     * the picker stays closed.
     */
    private void initPermission(int position) {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {

                    uploadPic(position);
                } else {
                    Toast.makeText(CreateConsultOrderInfoActivity.this, getResources().getString(R.string.weishouquan), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Matched in onActivityResult to recognise results from the picture picker.
     */
    private static final int IMAGE_REQUEST_CODE = 13;
    // 最多可选几张图片
    private final int maxSelectPic = 1000;

    /**
     * Opens the picker for images only, with in-picker camera capture through the app's file
     * provider. The selection count is capped at maxSelectPic minus descList.size(), and that size
     * counts the placeholder: three pictures plus "upload" give size 4, so 996 more may be chosen.
     */
    private void uploadPic(int position) {

        if (descList.size() < maxSelectPic) {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.example.lanct_unicom_health.fileprovider", "test"))
                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .countable(true)
                    .maxSelectable(maxSelectPic - descList.size())
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.8f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new Glide4Engine())    // for glide-V4
                    .forResult(IMAGE_REQUEST_CODE);
        } else {
            ToastHelper.showToast(CreateConsultOrderInfoActivity.this, "最多不能超过十二张图片");
        }
    }

    /**
     * Protocols.FAMILY_INFO carries the selected member as FamilyBeanItem JSON. When it is empty,
     * the default patient is reloaded exactly as in onCreate. Otherwise that member is shown and
     * its userId becomes family_id, so the next submit uses it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (TextUtils.isEmpty(Protocols.FAMILY_INFO)) {
            SPUtils.put("family_id", Integer.parseInt(SPUtils.getString("pay_id")));
            docPresenter.getFamily();
        } else {
            FamilyBeanItem bean_r = new Gson().fromJson(Protocols.FAMILY_INFO, FamilyBeanItem.class);
            userid = SPUtils.getString("pay_id");
            SPUtils.put("family_id", bean_r.getUserId());
            tv_doc_name.setText(bean_r.getName());
            tv_doc_phone.setText(PhoneUtil.changePhone(bean_r.getMobile()));
            tv_relation.setText(bean_r.getRelationName());
            tvCertificateNo.setText(bean_r.getCardNo());
            tvName.setText(bean_r.getName());
            tvSex.setText(bean_r.getGender());
            tvPhone.setText(bean_r.getMobile());
            // The age is set last and guarded on its own. An exception from the age calculation
            // leaves only the age field unchanged, while the other fields are already filled.
            try {
                tvAge.setText(String.valueOf(AgeUtils.getAge(bean_r.getBirthDay())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void errorData(String msg) {

    }

    /**
     * Shared by presenter errors and order-submit errors. An empty message falls back to the
     * generic network-error string, which is why the Throwable path passes "".
     */
    @Override
    public void onFailure(String msg) {
        hideProgressDialog();
        ToastUtil.showCenterToast(TextUtils.isEmpty(msg) ? getResources().getString(R.string.neterror) : msg);
    }

    /**
     * Keeps linkUrl for the member switcher. It stores the returned user's id as family_id,
     * overwriting the "pay_id" default set in onCreate, then fills the same patient fields as
     * onRestart.
     */
    @Override
    public void successFamilyData(FamilyBean familyBean) {
        url = familyBean.getLinkUrl();
        SPUtils.put("family_id", familyBean.getUser().getUserId());
        userid = SPUtils.getString("pay_id");
        tv_doc_name.setText(familyBean.getUser().getName());
        tv_doc_phone.setText(PhoneUtil.changePhone(familyBean.getUser().getMobile()));
        tv_relation.setText(familyBean.getUser().getRelationName());
        tvCertificateNo.setText(familyBean.getUser().getCardNo());
        tvName.setText(familyBean.getUser().getName());
        tvSex.setText(familyBean.getUser().getGender());
        tvPhone.setText(familyBean.getUser().getMobile());
        // As in onRestart, an exception from the age calculation only skips the age field.
        try {
            tvAge.setText(String.valueOf(AgeUtils.getAge(familyBean.getUser().getBirthDay())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successOrder(PayDataResp resp) {

    }

    @Override
    public void successOrder2(PayDataResp result) {

    }

    /**
     * Swaps the trailing placeholder out, appends the new URLs and puts the placeholder back, so
     * it stays last. For example, [a, upload] plus [b, c] gives [a, b, c, upload]. Nothing happens
     * when the list is empty.
     */
    private void addPicData(List<String> picUrls) {
        if (descList != null && descList.size() > 0) {
            int position = descList.size();
            descList.remove(position - 1);
            descList.addAll(picUrls);
            descList.add("upload");
            // Hiding the dialog and refreshing the adapter are posted to the main thread with
            // runOnUiThread.
            runOnUiThread(() -> {
                hideProgressDialog();
                descAdapter.setNewData(descList);
            });
        }
    }

    @Override
    public void applyOrderSuccess(ApplyOrderResult applyOrderResult) {

    }

    @Override
    public void applyOrderFailed(String s) {

    }

    @Override
    public void successData(List<DocBean2> mainBean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnDoCreateOrder:
                // Joins every entry except the last one (the placeholder) with commas. [a, b,
                // upload] gives "a,b", and [upload] alone leaves the empty string, since the loop
                // needs at least two entries.
                String str = "";
                if (descList.size() >= 2) {
                    for (int i = 0; i < descList.size() - 1; i++) {
                        if (i == descList.size() - 2) {
                            str = str + descList.get(i);
                        } else {
                            str = str + descList.get(i) + ",";
                        }
                    }
                }
                // The patient comes from family_id and the account from "SP_main_ID", both read
                // from preferences at click time. So the member chosen in successFamilyData or
                // onRestart is the one sent.
                OrderDocId2 post = new OrderDocId2(1, doctorInfo.getDoctorId(), "", 0, SPUtils.getInt("family_id"), SPUtils.getInt("SP_main_ID"), ed_zhusu.getText().toString(), etJiBIng.getText().toString() , str);
                Network.getInstance()
                        .getOrderId2("https://orders.medplatform.example/api/order/create", post)
                        .compose(RxSchedulersUtils.io_main())
                        .subscribe(new HttpResultSubscriber<PayDataResp>() {

                            @Override
                            public void success(HttpResult<PayDataResp> result) {

                                // On success the checkout URL opens through the "START_WEB"
                                // channel. A response without data shows the order-failed string
                                // instead.
                                if (result.getData() != null) {
                                    ChannelIntentFactory.createIntent(CreateConsultOrderInfoActivity.this, "START_WEB", result.getData().getCheckoutUrl(), "");

                                } else {
                                    ToastUtil.showCenterToast(getResources().getString(R.string.xiadanshibai));
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // Both error paths run the base handling first, then route to
                                // onFailure, which hides any progress dialog and shows a toast.
                                super.onError(code, msg);
                                onFailure(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                onFailure("");
                            }
                        });

                break;
            case R.id.ll_change:
                // Appends the current family_id as the userId query to url. url is set only by
                // successFamilyData.
                ChannelIntentFactory.createIntent(CreateConsultOrderInfoActivity.this, "FAMILY_MEMBER", url+"?userId="+ SPUtils.getInt("family_id"),"");

                break;
            case R.id.login_zc1:

                // Opens the protocol page in the in-app web screen, titled with the matching
                // string resource; login_zc2 below works the same way.
                OpenActivityUtils.INSTANCE.startYZH5LocationtAc(this, "http://phr.medplatform.example/accompany-medical/protocol/ssx_user_protocol.html", getResources().getString(R.string.suishenxingyonghushouquanxieyi2));
                break;
            case R.id.login_zc2:

                OpenActivityUtils.INSTANCE.startYZH5LocationtAc(this, "http://phr.medplatform.example/accompany-medical/protocol/internet_safe_protocol.html", getResources().getString(R.string.zhiqingtongyishu2));
                break;
            default:
                break;
        }
    }


    /**
     * Only picker results with RESULT_OK are handled. Each picked file is uploaded separately as a
     * multipart "file" part, and the progress dialog stays up until every upload has reported
     * back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {
            List<String> pathList = (List) Matisse.obtainPathResult(data);
            if (pathList != null && pathList.size() > 0) {
                List<String> picList = new ArrayList<>();
                showProgressDialog();
                // One-element arrays let the anonymous callbacks change these counters, since
                // captured locals must be effectively final.
                final boolean[] isAllSuccess = {true};
                // 已返回结果的上传数
                final int[] selectNum = {0};
                // With three files picked, three requests run at once. Each callback adds one to
                // selectNum, and whichever callback brings it to 3 closes the batch.
                for (int i = 0; i < pathList.size(); i++) {
                    File file = new File(Matisse.obtainPathResult(data).get(i));
                    // Every file is sent with the "image/jpg" media type, whatever its real
                    // format.
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                    Network.getInstance().uploadFile("https://files.medplatform.example/api/file/uploadFile", body)
                            .compose(RxSchedulersUtils.io_main())
                            .subscribe(new HttpResultSubscriber<UploadFileBean>() {
                                @Override
                                public void success(HttpResult<UploadFileBean> result) {
                                    // Counted before the URL check, so a reply with no file URL
                                    // still completes its slot but marks the batch as failed.
                                    selectNum[0]++;
                                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getFile_url())) {
                                        // URLs are appended in the order the replies arrive, which
                                        // may differ from the order the pictures were picked.
                                        picList.add(result.getData().getFile_url());
                                    } else {
                                        isAllSuccess[0] = false;
                                    }
                                    // The last reply of the batch hides the dialog, shows the
                                    // failure toast if any upload failed, and adds whatever URLs
                                    // succeeded. Two successes out of three give one toast and two
                                    // new pictures.
                                    if (selectNum[0] == pathList.size()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                            }
                                        });
                                        if (!isAllSuccess[0]) {
                                            ToastHelper.showToast(CreateConsultOrderInfoActivity.this, "上传图片失败!");
                                        }
                                        addPicData(picList);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // Same completion rule as success: the upload counts as
                                    // failed, and the batch closes when this was the last
                                    // outstanding reply.
                                    isAllSuccess[0] = false;
                                    selectNum[0]++;
                                    if (selectNum[0] == pathList.size()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                            }
                                        });
                                        if (!isAllSuccess[0]) {
                                            ToastHelper.showToast(CreateConsultOrderInfoActivity.this, "上传图片失败!");
                                        }
                                        addPicData(picList);
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    // This override does not call super, unlike the Throwable
                                    // path; otherwise its counting and completion logic is the
                                    // same.
                                    isAllSuccess[0] = false;
                                    selectNum[0]++;
                                    if (selectNum[0] == pathList.size()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                            }
                                        });
                                        if (!isAllSuccess[0]) {
                                            ToastHelper.showToast(CreateConsultOrderInfoActivity.this, "上传图片失败!");
                                        }
                                        addPicData(picList);
                                    }
                                }
                            });
                }
            }
        }
        // The superclass receives every result after the picker branch, including the photo-viewer
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Applies the same rule as the checkbox listeners after each edit, so clearing the complaint
     * disables the button again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        tvSure.setSelected(chb_deal2.isChecked() && ed_zhusu.getText().toString().length() != 0);
        tvSure.setEnabled(chb_deal2.isChecked() && ed_zhusu.getText().toString().length() != 0);
    }

}
