/*
 * Shows and edits the signed-in user's profile screen: avatar, phone, name, id, height, weight and
 * blood type. onCreate loads the height and weight choices from bundled JSON assets and builds a
 * five-entry blood list from string resources. The re*Data methods then work out where each picker
 * should start, using the values cached in SPUtils. Tapping a row recomputes that index and opens
 * showBottomDialog, whose selection writes the cache and sends the profile through
 * MeCenterPresenter. A new avatar comes back through onActivityResult, which uploads it;
 * uploadSuccess then shows it, caches its URL and passes it to updatePatientIcon.
 */
package com.example.lanct_unicom_health.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.contrarywind.interfaces.IPickerViewData
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.dialog.SelectPhotoDialog
import com.example.lanct_unicom_health.util.BitmapUtil
import com.example.lanct_unicom_health.util.OpenActivityUtils
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.AppointmentEntryBean
import com.example.lib_network.bean.CreateVipSeq
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.MeInfoResp
import com.example.lib_network.bean.UpdataBaseInfo
import com.example.lib_network.bean.UserBloodBean
import com.example.lib_network.bean.UserDataBean
import com.example.lib_network.bean.UserWeightBean
import com.example.lib_network.mvp.me.MeCenterContract
import com.example.lib_network.mvp.me.MeCenterPresenter
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.FileUtils
import com.example.lib_network.util.LocalManageUtil
import com.example.lib_network.util.PermissionUtils
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil
import com.example.lib_network.util.ZipBitmapUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.center_activity.*

import java.io.File

/**
 * Serves as the view for MeCenterPresenter, so the presenter's results for uploads and profile
 * updates arrive through the overrides below.
 */
class CenterActivity : BaseActivity(), MeCenterContract.View {
    /**
     * Filled from UserHeight.json in onCreate; reHeightData dereferences it with !!, so it throws
     * if called before parsing or if parsing yields null.
     */
    var dataHeight: List<UserDataBean>? = null
    var dataWeight: List<UserWeightBean>? = null
    var pvOptions: OptionsPickerView<Any>? = null
    /**
     * Picker start indexes passed to setSelectOptions; each keeps its last value (initially 0)
     * when no entry matches the cached text.
     */
    var heightPosition = 0
    var weightPosition = 0
    var bloodPosition = 0
    /**
     * Shared buffer handed to the picker; showBottomDialog clears and refills it on every call, so
     * it holds one list at a time.
     */
    val options1Items = ArrayList<IPickerViewData>()
    /**
     * Its insertion order in onCreate is the order the blood picker shows.
     */
    var datablood: ArrayList<UserBloodBean>? = ArrayList()


    /**
     * Created on first access, which is the setVM call in onCreate.
     */
    val presenter: MeCenterPresenter by lazy {
        MeCenterPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.center_activity)
        initToolBar(
            resources.getString(R.string.app_me_msg),
            resources.getDrawable(R.mipmap.icon_left_back), "", null, "", {
                finish()
            }, {})
        // Without a cached avatar URL the image view keeps the layout's default.
        if (!TextUtils.isEmpty(SPUtils.getString("user_account_header"))) {
            Glide.with(this).load(SPUtils.getString("user_account_header")).apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(), RoundedCorners(
                            DeviceUtil.dp2px(BaseActivity.activity, 4f)
                        )
                    )
            ).into(user_head_img)
        }
        // Registers this activity as the view before any presenter request, so callbacks have a
        // target.
        presenter.setVM(this)
        initViewOnClick()
        // The anonymous TypeToken subclass keeps the generic List<UserDataBean> type, so Gson
        // builds beans instead of plain maps.
        val gson = Gson()
        dataHeight = gson.fromJson<List<UserDataBean>>(
            FileUtils.getJson("UserHeight.json", this), object :
                TypeToken<List<UserDataBean>>() {

            }.type
        )
        dataWeight = Gson().fromJson<List<UserWeightBean>>(
            FileUtils.getJson("UserWeight.json", this), object :
                TypeToken<List<UserWeightBean>>() {

            }.type
        )
        // Entry tips42 is first, which is also the default that reBloodData picks when nothing is
        // cached.
        datablood?.add(UserBloodBean(resources.getString(R.string.tips42)))
        datablood?.add(UserBloodBean(resources.getString(R.string.tips43)))
        datablood?.add(UserBloodBean(resources.getString(R.string.tips44)))
        datablood?.add(UserBloodBean(resources.getString(R.string.tips45)))
        datablood?.add(UserBloodBean(resources.getString(R.string.tips46)))
        // Each of these sets only its own position field, so their order does not matter.
        reHeightData()
        reBloodData()
        reWeightData()
    }


    /**
     * 重新处理身高数据
     * @return Unit
     */
    private fun reHeightData() {
        // Linear scan for the cached height; the entry gets " cm" appended because
        // showBottomDialog stores the value with that suffix, so item "175" matches a stored "175
        // cm". With nothing cached it stops on the entry "170". A null list throws through the !!.
        for (i in 0 until dataHeight?.size!!) {
            if (!TextUtils.isEmpty(SPUtils.getString("ME_HEIGHT"))) {
                val heightStr = SPUtils.getString("ME_HEIGHT")
                if (heightStr == dataHeight!![i].item!! + " cm") {
                    heightPosition = i
                    break
                }
            } else {
                if (dataHeight!![i].item == "170") {
                    heightPosition = i
                    break
                }
            }
        }
    }


    /**
     * 重新处理体重数据
     * @return Unit
     */
    private fun reWeightData() {
        // Same scan as for height, matching the entry plus " kg" against the cached weight, or the
        // entry "70" when nothing is cached.
        for (i in 0 until dataWeight?.size!!) {
            if (!TextUtils.isEmpty(SPUtils.getString("ME_WEIGHT"))) {
                val weightStr = SPUtils.getString("ME_WEIGHT")
                if (weightStr == dataWeight!![i].weight!! + " kg") {
                    weightPosition = i
                    break
                }
            } else {
                if (dataWeight!![i].weight == "70") {
                    weightPosition = i
                    break
                }
            }
        }
    }

    /**
     * 重新处理血型数据
     * @return Unit
     */
    private fun reBloodData() {
        // Blood values are compared without any suffix, since showBottomDialog stores the picked
        // text unchanged; with nothing cached the entry equal to tips42, index 0, is chosen.
        for (i in 0 until datablood?.size!!) {
            if (!TextUtils.isEmpty(SPUtils.getString("ME_BLOOD"))) {
                val bloodStr = SPUtils.getString("ME_BLOOD")

                if (bloodStr == datablood!![i].blood!!) {
                    bloodPosition = i
                    break
                }
            } else {
                if (datablood!![i].blood == resources.getString(R.string.tips42)) {
                    bloodPosition = i
                    break
                }
            }
        }
    }

    /**
     * 初始化点击事件
     * @return Unit
     */
    private fun initViewOnClick() {
        // Header fields come straight from the cache keys "user_phone", "sp_user_name" and "id".
        user_show_phone.text = SPUtils.getString("user_phone")
        user_show_name.text = SPUtils.getString("sp_user_name")
        user_cid.text = SPUtils.getString("id")

        initViewClick()
        center_cancel.setOnClickListener {
            // Logout runs on an IO thread with the result delivered on the main thread. On success
            // it clears the cached name and id, opens login, finishes BaseActivity.activity and
            // posts "closed_main" on rxManager; on error it only shows the message, leaving the
            // cache as is.
            Network.getInstance().logout().compose(RxSchedulersUtils.io_main())
                .subscribe(object : HttpResultSubscriber<Any>() {
                    override fun success(t: HttpResult<Any>) {
                        SPUtils.put("sp_user_name", "")
                        SPUtils.put("id", "")
                        OpenActivityUtils.startLoginAc(this@CenterActivity)
                        BaseActivity.activity?.finish()
                        rxManager.post("closed_main", "closed_main")
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        ToastUtil.showCenterToast(msg)
                    }
                })
        }
        // 血型
        if (!TextUtils.isEmpty(SPUtils.getString("ME_BLOOD"))) {
            // The blood label is restyled only when a value is cached; otherwise the layout's own
            // text and style remain.
            tv_bo.setTextColor(Color.parseColor("#242424"))
            tv_bo.typeface = Typeface.DEFAULT_BOLD
            LocalManageUtil.getRealdisplayLanguageStr(BaseActivity.activity)
            if (!TextUtils.isEmpty(SPUtils.getString("ME_BLOOD"))) {
                // The cached text is matched by substring and shown as a resource string, so for
                // example a value containing "B" but not "A" shows tips43, and one with none of A,
                // B or O shows tips46.
                val language = SPUtils.getString("ME_BLOOD")
                // "AB" 需先于 "A"、"B" 判断
                if (language.contains("AB")) {
                    tv_bo.text = resources.getString(R.string.tips44)
                } else if (SPUtils.getString("ME_BLOOD").contains("A")) {
                    tv_bo.text = resources.getString(R.string.tips42)
                } else if (SPUtils.getString("ME_BLOOD").contains("B")) {
                    tv_bo.text = resources.getString(R.string.tips43)
                } else if (SPUtils.getString("ME_BLOOD").contains("O")) {
                    tv_bo.text = resources.getString(R.string.tips45)
                } else {
                    tv_bo.text = resources.getString(R.string.tips46)
                }
            }

        }
        // 身高
        if (!TextUtils.isEmpty(SPUtils.getString("ME_HEIGHT"))) {
            // Shown exactly as stored, already carrying its " cm" suffix.
            tv_height.setTextColor(Color.parseColor("#242424"))
            tv_height.typeface = Typeface.DEFAULT_BOLD
            tv_height.text = SPUtils.getString("ME_HEIGHT")
        }
        // 体重
        if (!TextUtils.isEmpty(SPUtils.getString("ME_WEIGHT"))) {
            tv_weight.setTextColor(Color.parseColor("#242424"))
            tv_weight.typeface = Typeface.DEFAULT_BOLD
            tv_weight.text = SPUtils.getString("ME_WEIGHT")
        }
    }


    /**
     * view点击
     */
    private fun initViewClick() {
        center_rl.setOnClickListener {
            // The chosen or captured photo returns through onActivityResult, not through this
            // dialog.
            val dialog = SelectPhotoDialog(this@CenterActivity)
            dialog.setListener(PhotoPickListener(this))
            dialog.show()
            dialog.setTitle("修改头像")
        }
        // 点击修改身高
        center_height.setOnClickListener {
            // Recomputed before every open so the picker starts on the value a previous pick may
            // have just cached.
            reHeightData()
            showBottomDialog(
                resources.getString(R.string.tips41),
                heightPosition,
                dataHeight,
                tv_height
            )
        }
        // 点击修改体重
        center_weight.setOnClickListener {
            reWeightData()
            showBottomDialog(
                resources.getString(R.string.tips48),
                weightPosition,
                dataWeight,
                tv_weight
            )
        }
        // 点击修改血型
        center_blood.setOnClickListener {
            reBloodData()
            showBottomDialog(
                resources.getString(R.string.xuexing),
                bloodPosition,
                datablood,
                tv_bo
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results to the dialog's pending request, if there is one, so it can
        // continue after the user answers.
        SelectPhotoDialog.asking?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            600 -> {
                // Request 600 takes the file at PickPhotoUtil.imagePath, passes it to
                // saveIDBitmap, then uploads it.
                val uploadPath = PickPhotoUtil.imagePath?.absolutePath
                ZipBitmapUtil.saveIDBitmap(uploadPath)
                presenter.uploadPicture(File(PickPhotoUtil.imagePath.absolutePath))
            }
            603 -> {
                // Request 603 resolves the returned URI to a path and decodes it; data!! throws if
                // the result has no intent.
                val imagePathFromUri = FileUtils.getImagePathFromUri(this, data!!.data)
                // Named by the current time in milliseconds so each pick writes a new cache file.
                val file1 = FileUtils.getDiskCacheDir(
                    this,
                    "${System.currentTimeMillis()}.jpg"
                )
                val decodeFile = BitmapUtil.decodeFile(imagePathFromUri, 0)
                // Writing needs WRITE_EXTERNAL_STORAGE; when it is not yet granted (request code
                // 100) nothing is uploaded and a toast is shown.
                if (PermissionUtils.checkAndApplyfPermissionActivity(
                        BaseActivity.activity,
                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        100
                    )
                ) {
                    if (decodeFile != null) {
                        // The decoded bitmap is saved as JPEG into the cache file, which is then
                        // passed to saveIDBitmap and uploaded while a progress dialog shows.
                        BitmapUtil.saveImage(decodeFile, file1.absolutePath, Bitmap.CompressFormat.JPEG)
                        ZipBitmapUtil.saveIDBitmap(file1.absolutePath)
                        showProgressDialog("正在上传...")
                        presenter.uploadPicture(File(file1.absolutePath))
                    } else {
                        ToastUtil.showToast("图片选择失败，请给予相应的权限")
                    }
                } else {
                    ToastUtil.showToast("图片选择失败，请给予相应的权限")
                }
            }
        }
    }

    /**
     * data is the uploaded image location; it is displayed, cached under the key onCreate reads so
     * later launches show it, then sent to updatePatientIcon.
     */
    override fun uploadSuccess(data: String?) {
        hideProgressDialog()
        ToastUtil.showCenterToast("上传成功")
        Glide.with(this).load(data).apply(
            RequestOptions()
                .transforms(
                    CenterCrop(), RoundedCorners(
                        DeviceUtil.dp2px(BaseActivity.activity, 4f)
                    )
                )
        ).into(user_head_img)
        SPUtils.put("user_account_header", data)
        presenter.updatePatientIcon(data)
    }

    override fun getInfoMsg(data: MeInfoResp) {

    }

    override fun createOrderSuccess(t: CreateVipSeq?) {
        TODO("Not yet implemented")
    }

    override fun createOrderFailed(t: String?) {
        TODO("Not yet implemented")
    }

    override fun getSignatureSuccess(t: String?) {
        TODO("Not yet implemented")
    }

    override fun getSignatureFail() {
        TODO("Not yet implemented")
    }

    override fun getOperaPageInfoSuccess(t: AppointmentEntryBean?) {
        TODO("Not yet implemented")
    }

    override fun getOperaPageInfoFail() {
        TODO("Not yet implemented")
    }

    /**
     * Closes any progress dialog left open by an upload and shows the presenter's message.
     */
    override fun onFailure(msg: String?) {
        hideProgressDialog()
        ToastUtil.showCenterToast(msg)
    }

    /**
     * 自定义SheetDialog
     * @param title String
     * @param position Int
     * @param data List<IPickerViewData>?
     * @param tx TextView
     */
    fun showBottomDialog(title: String, position: Int, data: List<IPickerViewData>?, tx: TextView) {
        // data must be non-null because of the !!; the picker reads from options1Items, while the
        // callback indexes data with the same position.
        options1Items.clear()
        options1Items.addAll(data!!)
        pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            tx.setTextColor(Color.parseColor("#242424"))
            tx.typeface = Typeface.DEFAULT_BOLD
            // The branch is chosen from the title text: a title containing R.string.cm stores
            // under ME_HEIGHT with " cm", one containing R.string.kg stores under ME_WEIGHT with "
            // kg", and any other title is treated as blood. Picking "175" under a cm title shows
            // and stores "175 cm", which reHeightData matches next time.
            when {
                title.contains(resources.getString(R.string.cm)) -> {
                    tx.text = data[options1].pickerViewText + " cm"
                    SPUtils.put("ME_HEIGHT", data[options1].pickerViewText + " cm")
                }
                title.contains(resources.getString(R.string.kg)) -> {
                    tx.text = data[options1].pickerViewText + " kg"
                    SPUtils.put("ME_WEIGHT", data[options1].pickerViewText + " kg")
                }
                else -> {
                    tx.text = data[options1].pickerViewText
                    SPUtils.put("ME_BLOOD", data[options1].pickerViewText)
                }
            }
            // All three fields are read back from the stored values, so one change also resends
            // the other two as saved, and a field that was never set is sent empty.
            val updateInfo = UpdataBaseInfo()
            updateInfo.blood = SPUtils.getString("ME_BLOOD")
            updateInfo.stature = SPUtils.getString("ME_HEIGHT")
            updateInfo.weight = SPUtils.getString("ME_WEIGHT")
            presenter.upDateBaseInfo(updateInfo)

        }
            .setLayoutRes(R.layout.item_user_layout, CustomListener(title, this))
            .setItemVisibleCount(11)
            .setContentTextSize(22)
            .setTextColorOut(Color.parseColor("#B3B3B3"))
            .setTextColorCenter(Color.parseColor("#242424"))
            .setSelectOptions(position)
            .setCyclic(false, false, false)
            .build()

        // A new picker is built on every call, and it is shown only if it is not already showing.
        pvOptions?.setPicker(options1Items)
        val show = pvOptions?.isShowing
        if (!show!!) {
            pvOptions?.show()
        }
    }
}
