/*
 * Runs a login screen where the user enters a name, an 18-character ID number, an 11-digit phone
 * number and an SMS code, and can fill the name and ID by OCR from a photo. Clicks and text
 * watchers send requests to SMSPresenter, which replies through the SMSContact.View callbacks:
 * successPhone, successCode, successLogin, successIDData and onFailure. Typing an 18-character ID
 * looks up the phone number on file, and the result either fills the phone field or reveals it for
 * manual entry. The submit button is enabled only while the agreement flag mIsClicked is set and
 * isShow passes. A successful login stores the account data in SPUtils, then logs into the IM kit;
 * if that fails, a server logout is requested.
 */
package com.example.lanct_unicom_health.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.dialog.SMSTipDialog
import com.example.lanct_unicom_health.dialog.SelectPhotoDialog
import com.example.lanct_unicom_health.ui.activity.ChangeMobileActivity
import com.example.lanct_unicom_health.ui.activity.ChooseLanguageActivity
import com.example.lanct_unicom_health.util.BitmapUtil
import com.example.lib_network.util.FileUtils
import com.example.lanct_unicom_health.util.OpenActivityUtils
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lanct_unicom_health.util.SpannableHelper
import com.example.lanct_unicom_health.widget.SubmitControl
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.Protocols
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.ExitReq
import com.example.lib_network.bean.FaceIdResp
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.IDCardData
import com.example.lib_network.bean.LoginReq
import com.example.lib_network.mvp.Face.SMSContact
import com.example.lib_network.mvp.Face.SMSPresenter
import com.example.lib_network.util.LocalManageUtil
import com.example.lib_network.util.PermissionUtils
import com.example.lib_network.util.PhoneUtil
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.SoftInputUtils
import com.example.lib_network.util.ToastUtil
import com.example.lib_network.util.ZipBitmapUtil
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.im.ImCache
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo

import java.io.File

import kotlinx.android.synthetic.main.sms_fragment.*

import org.greenrobot.eventbus.EventBus

class SMSFragment : BaseFragment(), SMSContact.View {

    /**
     * 操作同意协议
     */
    var mIsClicked = false;
    /**
     * Created lazily on first access, which is the setVM call in initView, so the presenter has
     * its view before any listener can call it.
     */
    private val presenter: SMSPresenter by lazy { SMSPresenter() }

    /**
     * setVM runs first so that presenter callbacks set up by the two following calls already have
     * a view to reach.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        presenter.setVM(this)
        initViewControl()
        initClick()
    }

    private fun initViewControl() {
        // When getRealdisplayLanguageStr returns 2, a different ID-card image is loaded into
        // login_iv; any other value gets the default image.
        if (LocalManageUtil.getRealdisplayLanguageStr(requireContext()) == 2) {
            Glide.with(requireActivity()).load(R.mipmap.img_id_zang).into(login_iv)
        } else {
            Glide.with(requireActivity()).load(R.mipmap.icon_id).into(login_iv)
        }

        // Prefills from the SPUtils keys "sp_user_name" and "id", which successLogin and
        // successIDData write, so a returning user sees their last values.
        sms_et_name.setText(SPUtils.getString("sp_user_name"))
        sms_et_id.setText(SPUtils.getString("id"))
        // The phone row stays hidden until successPhone reports that no number is on file.
        sms_ll_phone.visibility = View.GONE

        // The shared SubmitControl instance is reset with initConroller before the four inputs and
        // the submit button are registered again.
        SubmitControl.getInstance().initConroller()
        SubmitControl.getInstance().addView(sms_et_name)
        SubmitControl.getInstance().addView(sms_et_id)
        SubmitControl.getInstance().addView(sms_et_phone)
        SubmitControl.getInstance().addView(chb_deal)
        SubmitControl.getInstance().setSubmitButton(sms_btn)

        /**
         * 点击图标
         */
        chb_deal.setOnClickListener {
            // Flips the agreement flag and swaps the checkbox image. The button is enabled only if
            // the flag is now set and isShow passes. For example, with the flag set and a
            // 10-character phone, the button stays disabled.
            mIsClicked = !mIsClicked
            if (mIsClicked) {
                Glide.with(requireActivity()).load(R.mipmap.icon_service_login_select2)
                    .into(chb_deal)
            } else {
                Glide.with(requireActivity()).load(R.mipmap.icon_service_login_normal2)
                    .into(chb_deal)
            }

            if (mIsClicked) {
                if (isShow()) {
                    sms_btn.isEnabled = true
                    sms_btn.isSelected = true
                } else {
                    sms_btn.isEnabled = false
                    sms_btn.isSelected = false
                }
            } else {
                sms_btn.isEnabled = false
                sms_btn.isSelected = false
            }

        }
        //修改手机号
        tvChangeMobile.setOnClickListener {
            // Passes the current field text to ChangeMobileActivity under the keys "name", "no"
            // and "mobile".
            var intent = Intent(requireContext(), ChangeMobileActivity::class.java)
            intent.putExtra("name", sms_et_name.text.toString())
            intent.putExtra("no", sms_et_id.text.toString())
            intent.putExtra("mobile", sms_et_phone.text.toString())
            startActivity(intent)
        }

        //选择语言
        tvChooseLanguage.setOnClickListener {
            var intent = Intent(requireContext(), ChooseLanguageActivity::class.java)
            // The "isFromLogin" extra is set to true here, so ChooseLanguageActivity can tell this
            // launch came from the login screen.
            intent.putExtra("isFromLogin", true)
            startActivity(intent)
        }

        ll_bottom.setOnClickListener {
            // Repeats the chb_deal toggle exactly, so tapping anywhere in the bottom row acts like
            // the checkbox. Any change to one of the two blocks must be made in both.
            mIsClicked = !mIsClicked
            if (mIsClicked) {
                Glide.with(requireActivity()).load(R.mipmap.icon_service_login_select2)
                    .into(chb_deal)
            } else {
                Glide.with(requireActivity()).load(R.mipmap.icon_service_login_normal2)
                    .into(chb_deal)
            }

            if (mIsClicked) {
                if (isShow()) {
                    sms_btn.isEnabled = true
                    sms_btn.isSelected = true
                } else {
                    sms_btn.isEnabled = false
                    sms_btn.isSelected = false
                }
            } else {
                sms_btn.isEnabled = false
                sms_btn.isSelected = false
            }

        }

        /**
         * 获取本机号码之后
         */
        rxManager.on("get_net_phone_work") {
            // Runs on the "get_net_phone_work" event. The phone lookup is sent only when the name
            // is non-empty and the ID is exactly 18 characters; otherwise the event is ignored
            // without feedback.
            if (TextUtils.isEmpty(sms_et_name.text)) {
                return@on
            }

            if (TextUtils.isEmpty(sms_et_id.text) || sms_et_id.text.length != 18) {
                return@on
            }
            presenter.getPhone(ExitReq(name = sms_et_name.text.toString(), cardNo = sms_et_id.text.toString()))
        }

    }


    private fun isShow(): Boolean {
        // True when the name and ID are non-empty and the phone has exactly 11 characters. For
        // example, name "A", a 5-character ID and an 11-character phone give true, because the ID
        // length is not checked here.
        return !TextUtils.isEmpty(sms_et_id.text) && !TextUtils.isEmpty(sms_et_name.text) && sms_et_phone.text.length == 11
    }

    private fun initClick() {
        // Builds the agreement sentence and makes two keywords from string resources clickable.
        // Each keyword gets its own ClickableSpan that opens an H5 page through OpenActivityUtils.
        val spannableString = SpannableStringBuilder(getString(R.string.app_login_agree2))
        SpannableHelper.setKeyWordClickable(
            spannableString,
            getString(R.string.app_login_xy2),
            ContextCompat.getColor(requireContext(), R.color.color_00cecc),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    OpenActivityUtils.startH5tAc(
                        requireContext(),
                        "https://portal.example/#/agreement"
                    )
                }

                //去掉下划线
                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the link colour but turns off the default underline.
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
        SpannableHelper.setKeyWordClickable(
            spannableString,
            getString(R.string.app_login_zc2),
            ContextCompat.getColor(requireContext(), R.color.color_00cecc),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    OpenActivityUtils.startH5tAc(
                        requireContext(),
                        "https://portal.example/#/policy"
                    )
                }

                //去掉下划线
                override fun updateDrawState(ds: TextPaint) {
                    // Same styling as the first span, so both keywords look alike.
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
        // Without LinkMovementMethod, the ClickableSpans in login_zc would not receive taps.
        login_zc.movementMethod = LinkMovementMethod.getInstance()
        login_zc.text = spannableString

        sms_et_phone.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Hides the keyboard once the phone reaches 11 characters. This watcher does not
                // change the button; the second watcher on the same field does.
                if (p0 != null && p0.length == 11) {
                    SoftInputUtils.hideKeyboard(activity)
                }
            }
        })

        sms_et_sms.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Hides the keyboard once the SMS code reaches 4 characters.
                if (p0 != null && p0.length == 4) {
                    SoftInputUtils.hideKeyboard(activity)
                }
            }
        })

        sms_et_id.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // At exactly 18 characters, the keyboard is hidden and the phone number on file
                // for this name and ID is requested; the presenter answers through successPhone.
                // The current name text is used as is, even if it is empty.
                if (p0 != null && p0.length == 18) {
                    SoftInputUtils.hideKeyboard(activity)
                    presenter.getPhone(
                        ExitReq(
                            name = sms_et_name.text.toString(),
                            cardNo = sms_et_id.text.toString()
                        )
                    )
                    Network.getInstance()
                        .getPhone(
                            ExitReq(
                                name = sms_et_name.text.toString(),
                                cardNo = sms_et_id.text.toString()
                            )
                        )
                        .compose(RxSchedulersUtils.io_main())
                        .subscribe(PhoneSubscriber(this@SMSFragment));
                }
            }
        })
        // A second watcher on the phone field that re-evaluates the submit button after every
        // edit. Anything other than 11 characters disables the button, and 11 characters enable it
        // only when the agreement flag is set and isShow passes.
        sms_et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null && p0.length == 11) {
                    if (mIsClicked && isShow()) {
                        sms_btn.isEnabled = true
                        sms_btn.isSelected = true
                    } else {
                        sms_btn.isEnabled = false
                        sms_btn.isSelected = false
                    }
                } else {
                    sms_btn.isEnabled = false
                    sms_btn.isSelected = false
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        tv_time.setOnClickListener {
            // Validates in order: a non-empty name, an ID that passes PhoneUtil.isIdCardNum once
            // spaces are stripped, then an 11-character phone. The first failure shows its toast
            // and stops. The countdown is not started here; it waits for successCode.
            if (TextUtils.isEmpty(sms_et_name.text)) {
                ToastUtil.showCenterToast(resources.getString(R.string.app_login_input_name))
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(sms_et_id.text) || !PhoneUtil.isIdCardNum(
                    sms_et_id.text.toString().replace(" ".toRegex(), "")
                )
            ) {
                ToastUtil.showCenterToast(resources.getString(R.string.tips12))
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(sms_et_phone.text) || sms_et_phone.text.length != 11) {
                ToastUtil.showCenterToast(resources.getString(R.string.write_phone_zhengque))
                return@setOnClickListener
            }

            presenter.getSmsCode(
                sms_et_phone.text.toString()
            )
        }

        sms_btn.setOnClickListener {
            // Only checks that the fields are non-empty; phone length and the agreement are
            // enforced by the button's enabled state set elsewhere.
            if (TextUtils.isEmpty(sms_et_name.text)) {
                ToastUtil.showCenterToast(resources.getString(R.string.app_login_input_name));
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(sms_et_id.text)) {
                ToastUtil.showCenterToast(resources.getString(R.string.tips12))
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(sms_et_phone.text)) {
                ToastUtil.showCenterToast(resources.getString(R.string.write_phone_zhengque))
                return@setOnClickListener
            }

            // The progress dialog opened here is closed by successLogin or onFailure. The login
            // request uses the referee code field as typed, which may be empty.
            showProgressDialog("")

            /**
             * 登录
             */
            presenter.getLogin(
                LoginReq(
                    mobile = sms_et_phone.text.toString(),
                    name = sms_et_name.text.toString(),
                    cardNo = sms_et_id.text.toString(),
                    refereeCode = sms_et_qrcode.text.toString(),
                    otp = if (TextUtils.isEmpty(sms_et_sms.text.toString())) "123" else sms_et_sms.text.toString()
                )
            )
        }

        // Tapping the ID image opens the photo dialog, whose result feeds the OCR lookup in
        // onActivityResult.
        login_iv.setOnClickListener {
            showDialog()
        }
    }

    /**
     * An empty result clears and reveals the phone row and shows SMSTipDialog so the user types a
     * number. Otherwise the row is hidden, the number is filled in and stored as "user_phone", and
     * the tip shows the number masked by PhoneUtil.changePhone in dark text inside HTML.
     */
    override fun successPhone(data: String?) {
        if (TextUtils.isEmpty(data)) {
            llTips.visibility = View.GONE
            sms_ll_phone.visibility = View.VISIBLE
            sms_et_phone.setText("")
            SMSTipDialog(requireActivity()).show()
        } else {
            sms_ll_phone.visibility = View.GONE
            sms_et_phone.setText(data)
            SPUtils.put("user_phone", data)
            llTips.visibility = View.VISIBLE
            tvMobileTips.visibility = View.GONE
            sms_tv_code.text = Html.fromHtml(
                resources.getString(R.string.code_send_to) + " <font color=\"#242424\">" + PhoneUtil.changePhone(
                    data
                ) + "</font> " + resources.getString(
                    R.string.zhuyichashou
                )
            )
        }

    }

    /**
     * Every value is read through data?, so a null response stores nulls, and pay_id becomes the
     * string "null". The puts must come before startNimUIKit, which reads "accid" and "acctoken"
     * back from SPUtils.
     */
    override fun successLogin(data: FaceIdResp?) {
        SPUtils.put("SP_SIGNATURE", data?.signature)
        SPUtils.put("token", data?.token)
        SPUtils.put("user_phone", data?.mobile)
        SPUtils.put("sp_user_name", data?.name)
        SPUtils.put("id", data?.cardNo)
        SPUtils.put("pay_id", data?.id.toString())
        SPUtils.put("SP_main_ID", data?.id)
        SPUtils.put("acctoken", data?.accountPassword)
        SPUtils.put("accid", data?.accountNo)
        startNimUIKit()
        hideProgressDialog()
    }

    /**
     * Requires non-null OCR data. Writes the recognised name and ID both into the fields and into
     * SPUtils, so they survive into the next visit.
     */
    override fun successIDData(data: IDCardData?) {
        hideProgressDialog()
        sms_et_name.setText(data!!.name)
        sms_et_id.setText(data.idNum)
        SPUtils.put("sp_user_name", data.name)
        SPUtils.put("id", data.idNum)
    }

    override fun successCode() {
        // The countdown starts only after the server confirms that the code was sent, so a failed
        // request leaves tv_time clickable.
        codeDownTime()
    }

    /**
     * Requires a non-null message. When the message contains the duplicate-phone phrase,
     * tvMobileTips is shown, which successPhone hides again.
     */
    override fun onFailure(msg: String?) {
        hideProgressDialog()
        ToastUtil.showCenterToast(msg)
        if (msg!!.contains("存在相同手机号")) {
            tvMobileTips.visibility = View.VISIBLE
        }
    }

    /**
     * 倒计时
     */
    private fun codeDownTime() {
        // The 60 seconds become 60 * 1000 = 60000 ms, counted down in steps of 999 ms, with the
        // hou_send text shown during the countdown.
        val seconds = "60".toInt()
        tv_time.startCountDownTimer(
            activity,
            seconds * 1000,
            999,
            resources.getString(R.string.hou_send)
        )
        tv_time.setStartCountDownStateColor("#00CECC")
        tv_time.setStopCountDownColor("#00CECC")

    }

    /**
     * 选择图片弹框
     */
    private fun showDialog() {
        // Offers gallery or camera. Their request codes, 603 and 600, are the ones matched in
        // onActivityResult.
        val selectPhotoDialog = SelectPhotoDialog(requireActivity())
        selectPhotoDialog.setListener(object : SelectPhotoDialog.OnPhotoListener {
            override fun selectPhone() {
                //选择本机图片
                val intent1 =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent1.setType("image/*")
                startActivityForResult(intent1, 603)
            }

            override fun selectCamera() {//选相机
                try {
                    val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The camera writes to a new disk-cache file named from the current
                    // milliseconds plus ".jpg". The file is kept in PickPhotoUtil.imagePath so
                    // onActivityResult can find it after the camera returns.
                    PickPhotoUtil.imagePath = FileUtils.getDiskCacheDir(
                        context,
                        System.currentTimeMillis().toString() + ".jpg"
                    )
                    // From API 24 (N) on, a FileProvider content URI with the authority
                    // packageName + ".fileProvider" is passed; older versions get a plain file
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val contentUri = FileProvider.getUriForFile(
                            context!!,
                            activity?.packageName!! + ".fileProvider",
                            PickPhotoUtil.imagePath
                        )
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
                    } else {
                        openCameraIntent!!.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(PickPhotoUtil.imagePath)
                        )
                    }
                    startActivityForResult(openCameraIntent, 600)
                } catch (e: Exception) {
                    // Any exception while building or launching the camera intent ends here with a
                    // permission toast.
                    ToastUtil.showToast("暂无权限做此操作，请在应用管理中打开权限")
                }
            }

            override fun onCancel() {

            }
        })
        selectPhotoDialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results return early, so neither branch runs without RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {

            600 -> {
                //相机结果
                val imagePath = PickPhotoUtil.imagePath

                // Uses the path stored by selectCamera, shows a progress dialog and sends the file
                // to OCR; successIDData or onFailure closes the dialog.
                ZipBitmapUtil.saveIDBitmap(imagePath?.absolutePath)
                showProgressDialog(resources.getString(R.string.tips13))
                presenter.getOcrUserInfo(File(imagePath?.absolutePath))

            }

            603 -> {
                // Requires a result intent that carries data. The chosen image is resolved to a
                // file path, decoded and re-saved as a JPEG in a new cache file before OCR.
                val localImagePathFromUri =
                    FileUtils.getImagePathFromUri(context, data!!.data)//相册结果
                //本机照片

                val desFile = FileUtils.getDiskCacheDir(
                    context,
                    System.currentTimeMillis().toString() + ".jpg"
                );
                // 获得Bitmap并压缩
                val bitmap = BitmapUtil.decodeFile(localImagePathFromUri, 0)
                // The storage permission is checked after decoding. If it is not granted, the
                // method shows a toast and returns before saving.
                if (!PermissionUtils.checkAndApplyfPermissionActivity(
                        activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        100
                    )
                ) {
                    ToastUtil.showToast("图片选择失败，请给予相应的权限")
                    return
                }

                // A null bitmap means decoding failed, and no OCR request is sent.
                if (bitmap != null) {
                    BitmapUtil.saveImage(bitmap, desFile.absolutePath, Bitmap.CompressFormat.JPEG)

                    ZipBitmapUtil.saveIDBitmap(desFile.absolutePath)

                    showProgressDialog(resources.getString(R.string.tips13))
                    presenter.getOcrUserInfo(File(desFile.absolutePath))

                } else {
                    ToastUtil.showToast("图片选择失败，请给予相应的权限")
                }
            }
        }
    }

    /**
     * The synthetic view references used throughout this class resolve against this layout.
     */
    override fun getLayout(): Int = R.layout.sms_fragment

    // 登录云信账号ID
    private fun startNimUIKit() {
        // Logs into the IM kit with the "accid" and "acctoken" values that successLogin just
        // stored.
        Log.e("accid====", SPUtils.getString("accid"))
        NimUIKit.login(
            LoginInfo(
                SPUtils.getString("accid"),
                SPUtils.getString("acctoken")
            ), object : RequestCallback<LoginInfo?> {
                override fun onSuccess(loginInfo: LoginInfo?) {
                    // On success, the account is cached, the main screen opens and
                    // "from_login_finish" is posted both on EventBus and through rxManager, so
                    // listeners on either channel can react.
                    ImCache.setAccount(SPUtils.getString("accid"))
                    OpenActivityUtils.startMainAc(requireContext())

                    EventBus.getDefault().post("from_login_finish")

                    rxManager.post("from_login_finish", "from_login_finish")
                }

                override fun onFailed(i: Int) {
                    // On IM failure, the server session is logged out as well. Only a successful
                    // logout clears Protocols.FAMILY_INFO.
                    ToastUtil.showCenterToast("IM登录失败")
                    Log.e("Sms登录失败", "登录失败onFailed" + i)
                    Network.getInstance().logout().compose(RxSchedulersUtils.io_main())
                        .subscribe(object : HttpResultSubscriber<Any>() {
                            override fun onError(code: Int, msg: String) {
                                super.onError(code, msg)
                            }

                            override fun success(t: HttpResult<Any>) {
                                Protocols.FAMILY_INFO = ""
                            }
                        })
                }

                override fun onException(throwable: Throwable?) {
                    // Handles an exception the same way as onFailed: a toast, a log entry and a
                    // server logout that clears Protocols.FAMILY_INFO on success.
                    ToastUtil.showCenterToast("IM登录失败")
                    Log.e("Sms登录失败", "登录失败onException" + throwable)
                    Network.getInstance().logout().compose(RxSchedulersUtils.io_main())
                        .subscribe(object : HttpResultSubscriber<Any>() {
                            override fun onError(code: Int, msg: String) {
                                super.onError(code, msg)
                            }

                            override fun success(t: HttpResult<Any>) {
                                Protocols.FAMILY_INFO = ""
                            }
                        })
                }
            }
        )
    }

}
