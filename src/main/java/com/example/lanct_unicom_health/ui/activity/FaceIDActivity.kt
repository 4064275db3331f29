/*
 * Pre-check screen for face verification: it shows the saved user's name, and its button opens
 * CaptureActivity3 once camera permission is held. Permission requests go through EasyPermissions.
 * onRequestPermissionsResult forwards the system result, which then reaches onPermissionsGranted
 * or onPermissionsDenied. onCreate also fires a phone lookup for the saved name and card number.
 * It also subscribes to the from_login_finish event, so another screen can close this one.
 */
package com.example.lanct_unicom_health.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Html

import com.example.lanct_unicom_health.R
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.ExitReq
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.PhoneUtil
import com.example.lib_network.util.SPUtils

import kotlinx.android.synthetic.main.face_id_activity.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import rx.Subscriber

/**
 * 类描述：人脸识别界面
 */
class FaceIDActivity : BaseActivity() ,EasyPermissions.PermissionCallbacks{
    /**
     * Request code sent with the permission request and handed back to both permission callbacks.
     */
    private val CAMERA_CODE = 1002
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.face_id_activity)
        initToolBar(resources.getString(R.string.app_login_face),resources.getDrawable(R.mipmap.icon_left_back),"",null,"",{
            finish()
        },{
        })
        if (toolbar_title != null) {
            toolbar_title.paint.setFakeBoldText(true)
        }
        face_btn.isEnabled = true
        face_btn.isSelected = true
        initView()
        initViewClick()
        getPhone()
        // The block runs whenever the from_login_finish event is posted through rxManager.
        rxManager.on("from_login_finish"){
            finish()
        }

    }

    /**
     * A grant opens the capture screen only once the camera permission is held.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // The request also asks for storage, and this callback can fire for those permissions
        // alone, so the camera is checked again here.
        if (EasyPermissions.hasPermissions(this@FaceIDActivity, Manifest.permission.CAMERA)) {
            selectCamera2()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The settings dialog appears only when one of the denied permissions can no longer be
        // requested; an ordinary denial leaves the screen as it is.
        if (EasyPermissions.somePermissionPermanentlyDenied(this@FaceIDActivity, perms)) {
            AppSettingsDialog.Builder(this@FaceIDActivity)
                .setRationale(resources.getString(R.string.permissions_title))
                .setNegativeButton(resources.getString(R.string.cancel))
                    .setPositiveButton(resources.getString(R.string.agree))
                    .setTitle(resources.getString(R.string.fail_xiangji))
                    .setThemeResId(R.style.permissionsTheme)
                .build()
                .show()
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwarding is what lets EasyPermissions call the two callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
    private fun initViewClick() {
        face_btn.setOnClickListener {
            //先判断动态权限
            if (EasyPermissions.hasPermissions(this@FaceIDActivity, Manifest.permission.CAMERA)) {
                selectCamera2()
            } else {
                //请求摄像头和存储权限
                EasyPermissions.requestPermissions(this@FaceIDActivity,
                    resources.getString(R.string.give_xiangji), CAMERA_CODE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
        face_btn_cancel.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        // The saved name passes through PhoneUtil.changeName and is shown in #00CECC inside the
        // sentence.
        face_tv_name.text = Html.fromHtml( "请确保 <font color=\"#00CECC\">" + PhoneUtil.changeName(SPUtils.getString("sp_user_name"))+"</font>"+ " 本人操作")
    }
    /**
     * 开启相机权限，开始人脸对比截图
     */
    private fun selectCamera2(){
        startActivity(Intent(this,CaptureActivity3::class.java))
    }

    /**
     *  获取手机号
     */
    private fun getPhone() {
        val req = ExitReq()
        req.name = SPUtils.getString("sp_user_name")
        req.cardNo = SPUtils.getString("id")
        // The result is not used: the subscriber's three callbacks do nothing, and the screen does
        // not wait on this call.
        Network.getInstance().getPhone(req)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : Subscriber<Any?>(){
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                }

                override fun onNext(t: Any?) {
                }
            })
    }

}
