/*
 * Collects a person's name and 18-character ID number, fetches the matching phone number from the
 * network, and opens face verification once the user has ticked the agreement box. The ID fields
 * can also be filled by OCR: a photo from the camera or gallery goes from showDialog through
 * onActivityResult to the presenter, which answers through successIDData, errorIDData or
 * onFailure. One flag, mClicked, holds the agreement state. Two different controls flip it, and
 * the submit button reads it. Name and ID are saved in SPUtils on submit and on OCR success, and
 * initClick loads them back when the view is built.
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
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.dialog.SelectPhotoDialog
import com.example.lanct_unicom_health.ui.activity.ChooseLanguageActivity
import com.example.lanct_unicom_health.util.BitmapUtil
import com.example.lib_network.util.FileUtils
import com.example.lanct_unicom_health.util.OpenActivityUtils
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lanct_unicom_health.util.SpannableHelper
import com.example.lanct_unicom_health.widget.SoftKeyBroadManager
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.ExitReq
import com.example.lib_network.bean.IDCardData
import com.example.lib_network.mvp.Face.FaceContact
import com.example.lib_network.mvp.Face.FacePresenter
import com.example.lib_network.util.LocalManageUtil
import com.example.lib_network.util.PermissionUtils
import com.example.lib_network.util.PhoneUtil
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.SoftInputUtils
import com.example.lib_network.util.ToastUtil
import com.example.lib_network.util.ZipBitmapUtil
import java.io.File

class FaceFragment : BaseFragment(), FaceContact.View {
    /**
     * Agreement state, false at start so the user must tick it. Both chb_deal and ll_share toggle
     * it, so a tap on either one flips the same flag.
     */
    private var mClicked = false
    /**
     * presenter.setVM runs before the helpers so that OCR callbacks have a view to reach. The
     * helpers find widgets through requireView(), so they may run only after the fragment's view
     * exists.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        presenter.setVM(this)
        initViewControl()
        initClick()
    }

    /**
     * Lazy, so the presenter is first built by the setVM call in initView.
     */
    private val presenter: FacePresenter by lazy { FacePresenter() }

    private fun initViewControl() {
        // Picks the ID-card image that is shown by the helper's result: 2 loads img_id_zang, and
        // any other value loads icon_id.
        if (LocalManageUtil.getRealdisplayLanguageStr(requireContext()) == 2) {
            Glide.with(requireActivity()).load(R.mipmap.img_id_zang)
                .into(requireView().findViewById<ImageView>(R.id.login_iv))
        } else {
            Glide.with(requireActivity()).load(R.mipmap.icon_id)
                .into(requireView().findViewById<ImageView>(R.id.login_iv))
        }
        // Makes two keywords inside the agreement sentence clickable. Each one opens its own web
        // page in the app.
        val content = getString(R.string.app_login_agree2)
        val spannableStringBuilder = SpannableStringBuilder(content)
        val mRegKeyword1 = getString(R.string.app_login_xy2)
        SpannableHelper.setKeyWordClickable(spannableStringBuilder,
            mRegKeyword1,
            ContextCompat.getColor(requireContext(), R.color.color_00cecc),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    OpenActivityUtils.startH5tAc(this@FaceFragment.requireContext(),
                        "https://records.example/#/agreement")
                }

                // Keeps the span's link colour but removes the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
        val mRegKeyword2 = getString(R.string.app_login_zc2)
        SpannableHelper.setKeyWordClickable(spannableStringBuilder,
            mRegKeyword2,
            ContextCompat.getColor(requireContext(), R.color.color_00cecc),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    OpenActivityUtils.startH5tAc(requireContext(),
                        "https://records.example/#/policy")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, and
        // the keywords would do nothing.
        requireView().findViewById<TextView>(R.id.login_zc).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.login_zc).text = spannableStringBuilder
        requireView().findViewById<ImageView>(R.id.chb_deal).setOnClickListener {
            // Flips the shared flag and swaps the checkbox image to match. The ll_share handler
            // below repeats the same steps.
            mClicked = !mClicked
            requireView().findViewById<ImageView>(R.id.chb_deal).isSelected = mClicked
            if (mClicked)
                Glide.with(requireActivity())
                    .load(R.mipmap.icon_service_login_select2)
                    .into(requireView().findViewById<ImageView>(R.id.chb_deal))
            else
                Glide.with(requireActivity())
                    .load(R.mipmap.icon_service_login_normal2)
                    .into(requireView().findViewById<ImageView>(R.id.chb_deal))
        }
        requireView().findViewById<EditText>(R.id.face_et_id).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The lookup fires on any change that leaves exactly 18 characters. Typing the 17th
            // character does nothing, the 18th sends the request and a 19th does not. Replacing
            // one character in an 18-character ID sends it again. Programmatic setText also
            // counts: the saved ID restored in initClick and the OCR result set in successIDData
            // both start a lookup when they are 18 long.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // a full 18-digit ID number triggers the phone lookup
                if (s?.length ==18){
                          SoftInputUtils.hideKeyboard(activity)
                                val exitReq = ExitReq()
                                    exitReq.cardNo = requireView().findViewById<EditText>(R.id.face_et_id).text.toString()
                                    exitReq.name = requireView().findViewById<EditText>(R.id.face_et_name).text.toString()
                                // Wraps the response in a map under "mobile". orEmpty turns a null
                                // data field into "", so the success path sees an empty string and
                                // not null.
                                Network.getInstance().getPhone(exitReq).map { mapOf<String, Any?>("mobile" to it.data.orEmpty()) }.compose(RxSchedulersUtils.io_main())
                                    .subscribe(object : NetObserverListener<Map<String, Any?>>() {

                                    override fun onSuccess(t: Map<String, Any?>) {
                                    if (t!=null){
                                       var mobile =  t.get("mobile")
                                        val qrCode: String? = t.get("qrCode") as? String
                                        if (!TextUtils.isEmpty(qrCode))
                                            requireView().findViewById<EditText>(R.id.face_et_qrcode).setText(qrCode)
                                        else
                                            requireView().findViewById<EditText>(R.id.face_et_qrcode).setText("")

                                        // With an empty mobile, for example when data was null,
                                        // the phone field keeps whatever it already holds.
                                        if (!TextUtils.isEmpty(mobile.toString()))
                                            requireView().findViewById<EditText>(R.id.face_et_phone).setText(t.get("mobile").toString())

                                    }
                                    }

                                    // On a network or server failure the phone field is cleared,
                                    // so no stale number is left from an earlier ID.
                                    override fun onFailure(e: Throwable?, code: Int) {
                                        requireView().findViewById<EditText>(R.id.face_et_phone).setText("")
                                    }

                                    override fun onSubscribe() {
                                    }
                                })
                    }
                }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        requireView().findViewById<ImageView>(R.id.login_iv).setOnClickListener {
            showDialog()
        }

        // Watches the root ScrollView for the soft keyboard. While it is open the agreement row
        // ll_share is hidden, and it shows again when the keyboard closes.
        val softKeyboardStateHelper = SoftKeyBroadManager(requireView().findViewById<ScrollView>(R.id.root))
        softKeyboardStateHelper.addSoftKeyboardStateListener(softKeyboardStateListener)

        requireView().findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            mClicked = !mClicked
            requireView().findViewById<ImageView>(R.id.chb_deal).isSelected = mClicked
            if (mClicked)
                Glide.with(requireActivity())
                    .load(R.mipmap.icon_service_login_select2)
                    .into(requireView().findViewById<ImageView>(R.id.chb_deal))
            else
                Glide.with(requireActivity())
                    .load(R.mipmap.icon_service_login_normal2)
                    .into(requireView().findViewById<ImageView>(R.id.chb_deal))
        }

    }
    /**
     * Set up when the fragment is constructed and registered later in initViewControl. Its
     * callbacks use requireView(), so they depend on the view still existing when the keyboard
     * changes.
     */
    val softKeyboardStateListener: SoftKeyBroadManager.SoftKeyboardStateListener =
        object : SoftKeyBroadManager.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                //键盘打开时的操作
               requireView().findViewById<LinearLayout>(R.id.ll_share)
                   .setVisibility(View.GONE)

            }

            override fun onSoftKeyboardClosed() {
                //键盘关闭的操作
                requireView().findViewById<LinearLayout>(R.id.ll_share)
                    .setVisibility(View.VISIBLE)
            }
        }
    /**
     * Sets up the language switch, fills the name and ID from their last saved values, and
     * attaches the submit checks.
     */
    private fun initClick(){
        requireView().findViewById<TextView>(R.id.tv_chooseLanguage).setOnClickListener {
            // The isFromLogin extra tells ChooseLanguageActivity it was opened from this screen.
            val mIntent = Intent(requireContext(), ChooseLanguageActivity::class.java)
            mIntent.putExtra("isFromLogin", true)
            startActivity(mIntent)
        }
        val sp = SPUtils.getString("sp_user_name")
        requireView().findViewById<EditText>(R.id.face_et_name).setText(sp)
        val id = SPUtils.getString("id")
        requireView().findViewById<EditText>(R.id.face_et_id).setText(id)
        // The checks run in order: agreement ticked, name not empty, then an ID that is not empty
        // and passes PhoneUtil.isIdCardNum once spaces are removed. The first check that fails
        // shows its toast and stops the click, and only the agreement failure also plays the shake
        // animation and hides the keyboard.
        requireView().findViewById<RelativeLayout>(R.id.face_id).setOnClickListener {
            if (!mClicked){
                // 提示动画
                val share = AnimationUtils.loadAnimation(context, R.anim.share)
                requireView().findViewById<LinearLayout>(R.id.ll_share).startAnimation(share)
                SoftInputUtils.hideKeyboard(activity)
                ToastUtil.showCenterToast(resources.getString(R.string.gouxuanxieyi))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.face_et_name).text.toString())){
                ToastUtil.showCenterToast(resources.getString(R.string.tips11))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.face_et_id).text.toString()) || !PhoneUtil.isIdCardNum(requireView().findViewById<EditText>(R.id.face_et_id).text.toString().replace(" ".toRegex(),""))){
                ToastUtil.showCenterToast(resources.getString(R.string.tips12))
                return@setOnClickListener
            }
            // Saves name, ID and the QR-code text for later screens, then starts face
            // verification. If the fragment has no context, nothing is saved or started.
            context?.let {
                SPUtils.put("sp_user_name",requireView().findViewById<EditText>(R.id.face_et_name).text.toString())
                SPUtils.put("id",requireView().findViewById<EditText>(R.id.face_et_id).text.toString())
                SPUtils.put("SP_USER_CODE_QE",requireView().findViewById<EditText>(R.id.face_et_qrcode).text.toString())
                OpenActivityUtils.startFaceIDAc(it)
            }
        }
    }
    /**
     * Offers a gallery pick (request 603) or a camera capture (request 600). Both results come
     * back to onActivityResult.
     */
    private fun showDialog() {
        val photoDialog = SelectPhotoDialog(requireActivity())
        photoDialog.setListener(object : SelectPhotoDialog.OnPhotoListener {
            override fun onCancel() {
            }

            override fun selectPhone() {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // Limits the picker to images.
                intent.type = "image/*"
                startActivityForResult(intent, 603)
            }

            override fun selectCamera() {
                try {
                    val openCameraIntent =
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The capture path goes into PickPhotoUtil.imagePath, and onActivityResult
                    // reads it back for request 600. It must not change between launching the
                    // camera and getting the result. A timestamp file name keeps each capture from
                    // overwriting earlier ones.
                    PickPhotoUtil.imagePath =
                        FileUtils.getDiskCacheDir(context, System.currentTimeMillis().toString() + ".jpg")
                    if (Build.VERSION.SDK_INT >= 24) {
                        openCameraIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(
                                context!!,
                                activity?.packageName!! + ".fileProvider",
                                PickPhotoUtil.imagePath
                            )
                        )
                    } else {
                        openCameraIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(PickPhotoUtil.imagePath)
                        )
                    }
                    startActivityForResult(openCameraIntent, 600)
                } catch (e: Exception) {
                    ToastUtil.showToast("暂无权限做此操作，请在应用管理中打开权限")
                }
            }
        })
        photoDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks and captures are ignored, so neither branch runs without a
        // result.
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {
            600 -> {
                // The camera already wrote the JPEG to imagePath, so that same path goes to
                // ZipBitmapUtil and then to OCR while a progress dialog is shown.
                ZipBitmapUtil.saveIDBitmap(PickPhotoUtil.imagePath?.absolutePath)
                showProgressDialog(resources.getString(R.string.tips13))
                presenter.getOcrUserInfo(File(PickPhotoUtil.imagePath?.absolutePath))
            }
            603 -> {
                // A gallery result is a content URI, so it is turned into a file path, decoded,
                // and copied into a fresh cache JPEG before OCR.
                val fileByUri = FileUtils.getImagePathFromUri(context, data!!.data)
                val imageUri = FileUtils.getDiskCacheDir(context, System.currentTimeMillis().toString() + ".jpg")
                val bitmap = BitmapUtil.decodeFile(fileByUri, 0)
                // Write-storage permission is checked with request code 100 after decoding. If it
                // is not granted, or the bitmap could not be decoded, the user gets a failure
                // toast and no OCR runs.
                val isSucess = PermissionUtils.checkAndApplyfPermissionActivity(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    100
                )
                if (isSucess) {
                    if (bitmap != null) {
                        BitmapUtil.saveImage(bitmap, imageUri.absolutePath, Bitmap.CompressFormat.JPEG)
                        ZipBitmapUtil.saveIDBitmap(imageUri.absolutePath)
                        showProgressDialog(resources.getString(R.string.tips13))
                        presenter.getOcrUserInfo(File(imageUri.absolutePath))
                    } else ToastUtil.showToast("图片选择失败，请给予相应的权限")
                } else {
                    ToastUtil.showToast("图片选择失败，请给予相应的权限")
                }
            }
        }
    }

    /**
     * Puts the OCR name and ID into the form and saves them right away. Setting an 18-character ID
     * also starts the phone lookup in the text watcher.
     */
    override fun successIDData(data: IDCardData) {
        hideProgressDialog()
        requireView().findViewById<EditText>(R.id.face_et_name).setText(data.name)
        requireView().findViewById<EditText>(R.id.face_et_id).setText(data.idNum)
        SPUtils.put("sp_user_name", data.name)
        SPUtils.put("id", data.idNum)
    }

    /**
     * Only closes the progress dialog and leaves the fields as they were.
     */
    override fun errorIDData() {
        hideProgressDialog()
    }

    /**
     * Closes the progress dialog and shows the presenter's message in the centre of the screen.
     */
    override fun onFailure(msg: String?) {
        hideProgressDialog()
        ToastUtil.showCenterToast(msg)
    }
    override fun getLayout(): Int {
        return R.layout.face_fragment
    }
}
