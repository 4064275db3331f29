/*
 * Collects a name, ID card number, mobile number and SMS code, plus two photos, and submits the
 * four text fields as JSON to createPatientUnbind. Callers start it through goIntent, whose name,
 * no and mobile extras prefill the matching fields in onCreate. Every text field shares this
 * activity as its TextWatcher, so any edit ends in setBtnStatus, which enables the commit button
 * only while all four fields are non-empty. Tapping an image records its slot in
 * saveId_certificate, asks for permissions and opens the Matisse picker. onActivityResult then
 * reads that slot to decide which image view and URL field receive the uploaded file. Sending a
 * code first checks for an 11-character mobile number, then requests the code and starts a
 * 60-second countdown.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.util.AESUtil2;
import com.example.lib_network.util.FileUtils;
import com.netease.nim.uikit.common.ui.widget.CountDownTimerButton;
import com.example.lanct_unicom_health.widget.Glide4Engine;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.UploadFileBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.common.ToastHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Acts as both click listener and text watcher for its own views, so a single afterTextChanged
 * cannot tell which field changed and re-checks every field each time.
 */
public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView tvCommit;
    private EditText tvName;
    private EditText tvShenFenZhen;

    /**
     * First path returned by the picker; it is only tested for emptiness before an upload starts,
     * and the uploaded file is resolved from the result Uri instead.
     */
    private String path;
    private RoundedImageView img1;
    private RoundedImageView img2;
    /**
     * Set from the server's file_url after the img1 upload succeeds, so it holds a remote URL
     * rather than a local one.
     */
    private String idLocalUrl;
    /**
     * Set from the server's file_url after the img2 upload succeeds, in the same way as
     * idLocalUrl.
     */
    private String certificateLocalUrl;

    private String name;
    private String no;
    private String mobile;
    private CountDownTimerButton tvSendCode;
    private EditText etMobile;
    private EditText etCode;
    private TextView tvReUpload1;
    private TextView tvReUpload2;

    /**
     * Passed to Matisse.forResult and matched in onActivityResult to recognise the picker's
     * result.
     */
    private static final int IMAGE_REQUEST_CODE = 13;
    /**
     * Selected image slot: 0 until an image is tapped, then 1 for img1 or 2 for img2. It keeps its
     * value, so a result always goes to the slot tapped last, and a result arriving while it is 0
     * uploads nothing.
     */
    private int saveId_certificate = 0;


    /**
     * The extra keys "name", "no" and "mobile" must match the keys read in onCreate, or the fields
     * start empty.
     */
    public static void goIntent(Context context, String name, String no , String mobile) {
        Intent intent = new Intent(context, ChangeMobileActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("no", no);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).init();

        setContentView(R.layout.activity_change_mobile2);
        tvName = findViewById(R.id.tvName);
        tvShenFenZhen = findViewById(R.id.tvShenFenZhen);
        tvReUpload1 = findViewById(R.id.tvReUpload1);
        tvReUpload2 = findViewById(R.id.tvReUpload2);
        tvCommit = findViewById(R.id.tvCommit);

        tvSendCode = findViewById(R.id.tvSendCode);
        etMobile = findViewById(R.id.etMobile);
        etCode = findViewById(R.id.etCode);


        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgClear).setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        img2.setOnClickListener(this);
        img1.setOnClickListener(this);

        etMobile.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        etMobile.addTextChangedListener(this);
        etMobile.addTextChangedListener(this);
        tvName.addTextChangedListener(this);
        tvShenFenZhen.addTextChangedListener(this);
        // Starts disabled. The prefill setText calls below fire afterTextChanged, which recomputes
        // the button state once the intent values are in place.
        setBtn(false);


        // Missing or empty extras leave the field untouched, so the layout's own content stays.
        name = getIntent().getStringExtra("name");
        no = getIntent().getStringExtra("no");
        mobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        if (!TextUtils.isEmpty(no)) {
            tvShenFenZhen.setText(no);
        }
        if (!TextUtils.isEmpty(mobile)) {
            etMobile.setText(mobile);
        }

    }

    /**
     * Sets enabled and selected together so the button's look always follows whether it can be
     * pressed.
     */
    private void setBtn(boolean flag) {
        tvCommit.setEnabled(flag);
        tvCommit.setSelected(flag);
    }

    /**
     * Encrypts the typed mobile number with AESUtil2 and sends it as the sign query parameter with
     * type=3. The countdown starts only when the response carries non-empty data; otherwise the
     * server's msg is shown and the button stays usable.
     */
    private void getCode() {
        String sign = AESUtil2.encrypt(etMobile.getText().toString(), "PLACEHOLDER_KEY0", "PLACEHOLDER_KEY0");
        Network.getInstance().getValidateCode("https://portal.example/api/unbind/getValidateCode2?sign=" + sign + "&type=3")
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void success(HttpResult<String> res) {
                        if (!TextUtils.isEmpty(res.getData())) {
                            if (!TextUtils.equals("https://portal.example", "https://portal.example")) {
                                ToastUtil.showCenterToast(res.getData());
                            }
                            codeDownTime();
                        } else {
                            ToastUtil.showCenterToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Shows the server's error text; no countdown starts, so the user can tap
                        // again right away.
                        ToastUtil.showCenterToast(msg);
                    }
                });
    }

    //发送验证码后倒计时
    private void codeDownTime() {
        // 60 seconds becomes 60000 ms of countdown, ticking every 999 ms, with the hou_send string
        // as the label while it runs.
        int second = Integer.parseInt("60");
        tvSendCode.startCountDownTimer(this, second * 1000, 999, getResources().getString(R.string.hou_send));
        tvSendCode.setStartCountDownStateColor("#00CECC");
        tvSendCode.setStopCountDownColor("#00CECC");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tvSendCode.onDestroy();//销毁
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClear:
                tvShenFenZhen.setText("");
                break;
            case R.id.img1:
                saveId_certificate = 1;
                initPermission();
                break;
            case R.id.img2:
                saveId_certificate = 2;
                initPermission();
                break;
            case R.id.tvSendCode:
                // Only the length is checked: exactly 11 characters passes, so "1381234567" (10)
                // is rejected with a toast, while non-digit input of length 11 still goes to
                // getCode.
                if (TextUtils.isEmpty(etMobile.getText().toString()) || etMobile.getText().toString().length() != 11) {
                    ToastUtil.showCenterToast(getResources().getString(R.string.write_phone_zhengque));
                } else {
                    getCode();
                }
                break;
            case R.id.tvCommit:
                commitApply();
                break;
            case R.id.imgBack:
                finish();
                break;

        }
    }

    /**
     * Shows the progress dialog before the request. onCompleted or onError(Throwable) hides it,
     * and a success with code 0 shows a toast and closes the screen.
     */
    private void commitApply() {
        showProgressDialog();
        // The key names card_no, mobile, mobile_code and patient_name are the body the endpoint
        // receives. Values are the raw field text, unvalidated apart from the button's non-empty
        // check.
        HashMap map = new HashMap<>();
        map.put("card_no", tvShenFenZhen.getText().toString());
        map.put("mobile", etMobile.getText().toString());
        map.put("mobile_code", etCode.getText().toString());
        map.put("patient_name", tvName.getText().toString());
        JSONObject object = new JSONObject(map);

        // Serialises the map to a JSON string and sends it with an application/json content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Network.getInstance()
                .createPatientUnbind("https://portal.example/api/unbind/createPatientUnbind", body)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        hideProgressDialog();
                    }


                    @Override
                    public void success(HttpResult<Object> msg) {
                        // Only code 0 counts as accepted; any other code keeps the screen open and
                        // shows the server's message.
                        if (msg.getCode() == 0) {
                            ToastHelper.showToast(ChangeMobileActivity.this, "提交成功");
                            finish();
                        } else {
                            ToastHelper.showToast(ChangeMobileActivity.this, msg.getMessage());
                        }


                    }


                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastHelper.showToast(ChangeMobileActivity.this, msg);
                    }

                    // Transport failures (no response at all) hide the dialog and show the generic
                    // retry string instead of a server message.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgressDialog();
                        ToastHelper.showToast(ChangeMobileActivity.this, getResources().getString(R.string.neterror_retry));
                    }
                });
    }

    /**
     * Requests camera and both storage permissions in one call. RxPermissions.request emits a
     * single Boolean that is true only when every permission is granted, so one denial blocks the
     * picker. On success Matisse opens for a single image with camera capture, and its result
     * comes back to onActivityResult under IMAGE_REQUEST_CODE.
     */
    private void initPermission() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Matisse.from(ChangeMobileActivity.this)
                                    .choose(MimeType.ofImage())
                                    .showSingleMediaType(true)// 相同类型不可同时选择
                                    .capture(true)// 开启相机功能
                                    .captureStrategy(new CaptureStrategy(true,
                                            getPackageName() + ".fileProvider"))// 设置拍照保存路径
                                    .countable(true)// 显示第几张图片
                                    .maxSelectable(1)// 最大选择图片数量
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置图片显示方向
                                    .thumbnailScale(0.8f)// 缩略图
                                    .theme(R.style.Matisse_Dracula)// 设置主题
                                    .imageEngine(new Glide4Engine())
                                    .forResult(IMAGE_REQUEST_CODE);// 请求码
                        } else {
                            // Shows the weishouquan string; saveId_certificate keeps the slot just
                            // tapped, and no picker opens.
                            Toast.makeText(ChangeMobileActivity.this, getResources().getString(R.string.weishouquan), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * The button depends only on the four text fields; neither uploaded image is checked here.
     */
    private void setBtnStatus() {
        if (TextUtils.isEmpty(etCode.getText().toString())
                || TextUtils.isEmpty(etMobile.getText().toString()) || TextUtils.isEmpty(tvName.getText().toString())
                || TextUtils.isEmpty(tvShenFenZhen.getText().toString())) {
            setBtn(false);
        } else {
            setBtn(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or any other request code changes nothing, so a previously shown
        // image and URL stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_REQUEST_CODE) {
                List<String> paths = Matisse.obtainPathResult(data);
                // maxSelectable(1) on the picker means the first entry is the only one.
                path = paths.get(0);
                if (!TextUtils.isEmpty(path)) {
                    if (saveId_certificate == 1) {
                        // The file is resolved from the picker's Uri through FileUtils and sent as
                        // multipart field "file" under its own name, always labelled image/jpg
                        // whatever its real format.
                        File l_files = new File(FileUtils.getImagePathFromUri(ChangeMobileActivity.this, Matisse.obtainResult(data).get(0)));
                        RequestBody f_img = RequestBody.create(MediaType.parse("image/jpg"), l_files);
                        MultipartBody.Part partimg = MultipartBody.Part.createFormData("file", l_files.getName(), f_img);
                        Network.getInstance().uploadFile("https://portal.example/api/file/uploadFile", partimg)
                                .compose(RxSchedulersUtils.io_main())
                                .subscribe(new HttpResultSubscriber<UploadFileBean>() {
                                    @Override
                                    public void success(HttpResult<UploadFileBean> result) {
                                        // Success needs both a data object and a non-empty
                                        // file_url. Then the remote URL is stored, loaded into
                                        // img1, the re-upload label is shown and the button state
                                        // re-checked.
                                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getFile_url())) {
                                            idLocalUrl = result.getData().getFile_url();
                                            Glide.with(ChangeMobileActivity.this).load(idLocalUrl).into(img1);
                                            tvReUpload1.setVisibility(View.VISIBLE);
                                            setBtnStatus();
                                        } else {
                                            hideProgressDialog();
                                            ToastUtil.showCenterToast("上传图片失败");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        hideProgressDialog();
                                        ToastUtil.showCenterToast("上传图片失败");
                                    }

                                    public void onError(int code, String msg) {
                                        hideProgressDialog();
                                        ToastUtil.showCenterToast("上传图片失败");
                                    }
                                });


                    } else if (saveId_certificate == 2) {
                        // Same upload as the first slot; here the returned URL goes to
                        // certificateLocalUrl, img2 and tvReUpload2.
                        File l_files = new File(FileUtils.getImagePathFromUri(this, Matisse.obtainResult(data).get(0)));
                        RequestBody f_img = RequestBody.create(MediaType.parse("image/jpg"), l_files);
                        MultipartBody.Part partimg = MultipartBody.Part.createFormData("file", l_files.getName(), f_img);
                        Network.getInstance().uploadFile("https://portal.example/api/file/uploadFile", partimg)
                                .compose(RxSchedulersUtils.io_main())
                                .subscribe(new HttpResultSubscriber<UploadFileBean>() {
                                    @Override
                                    public void success(HttpResult<UploadFileBean> result) {
                                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getFile_url())) {
                                            certificateLocalUrl = result.getData().getFile_url();
                                            Glide.with(ChangeMobileActivity.this).load(certificateLocalUrl).into(img2);
                                            tvReUpload2.setVisibility(View.VISIBLE);
                                            setBtnStatus();
                                        } else {
                                            hideProgressDialog();
                                            ToastUtil.showCenterToast("上传图片失败");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        hideProgressDialog();
                                        ToastUtil.showCenterToast("上传图片失败");
                                    }

                                    public void onError(int code, String msg) {
                                        hideProgressDialog();
                                        ToastUtil.showCenterToast("上传图片失败");
                                    }
                                });

                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The clear icon appears only while the ID number field has text. Because every field
        // shares this watcher, it is re-evaluated on any edit.
        if (TextUtils.isEmpty(tvShenFenZhen.getText().toString())) {
            findViewById(R.id.imgClear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.imgClear).setVisibility(View.VISIBLE);
        }
        setBtnStatus();
    }


}
