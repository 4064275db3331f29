/*
 * Shows a bottom sheet that offers camera or gallery, gated on runtime permissions through
 * EasyPermissions. A tap records the choice in type, where "1" is camera, "2" is gallery and "0"
 * is cancel. If the permission is already held, the listener is called at once; otherwise a tips
 * dialog explains the need, and its confirm button starts the system request. The host must
 * forward the request result to asking, which passes it on to EasyPermissions, and EasyPermissions
 * then calls onPermissionsGranted or onPermissionsDenied, which dispatch on the stored type.
 */
package com.example.lanct_unicom_health.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.util.DisplayUtils
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lib_network.dialog.BaseDialog
import com.example.lib_network.ui.BaseApplication
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class SelectPhotoDialog(activity: Activity): BaseDialog(activity), EasyPermissions.PermissionCallbacks {
    val activity = activity

    private var listener: OnPhotoListener?=null

    /**
     * This request code is passed to every requestPermissions call, but the callbacks never check
     * it.
     */
    private val RC_CAMERA_AND_LOCATION = 1002

    /**
     * Written before any permission work starts, because onPermissionsGranted and the tips
     * dialog's confirm button both read it later.
     */
    private var type = "0"

    /**
     * Built on first need and then reused, so repeated taps show the same instance.
     */
    private var tipsDialog : Dialog ?= null

    companion object {
        /** The dialog whose permission request is open; its host hands it the result. */
        var asking: SelectPhotoDialog? = null
    }

    interface OnPhotoListener{
        fun selectCamera()
        fun selectPhone()
        fun onCancel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_select_photo
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanently denied permission leads to the app settings prompt; an ordinary
        // denial does nothing and leaves the listener uncalled.
        if (EasyPermissions.somePermissionPermanentlyDenied(mActivity, perms)) {
            AppSettingsDialog.Builder(mActivity).setRationale(context.resources.getString(R.string.permissions_title)).setNegativeButton(context.resources.getString(R.string.cancel)).setPositiveButton(
                context.resources.getString(R.string.agree)
            ).setTitle(context.resources.getString(R.string.fail_xiangji)).setThemeResId(R.style.permissionsTheme).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // requestCode is not checked, so any grant dispatches on the stored type, and type "0"
        // calls nothing.
        if (type == "1") {
            if (listener != null) {
                listener?.selectCamera()
            }
        }else if(type == "2") {
            if (listener != null) {
                listener?.selectPhone()
            }
        }
    }

    override fun initCreateData() {
        // Pins the window to the bottom edge, and getWidthHeight widens it to the full display
        // width.
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomDialog)
        findViewById<TextView>(R.id.tv_carmea).setOnClickListener {
            type = "1"
            // If the permission is already held, getPermission goes straight to the listener;
            // otherwise the tips dialog explains the need before any system prompt.
            if (EasyPermissions.hasPermissions(mActivity, Manifest.permission.CAMERA)) {
                getPermission(Manifest.permission.CAMERA)
            } else {
                createEndDialog(activity,Manifest.permission.CAMERA,
                    "请求相册和拍照权限，用于使用拍摄和选取照片")
            }
            // The sheet closes in both branches, while the tips dialog and the permission request
            // carry on by themselves.
            dismiss()
        }
        findViewById<TextView>(R.id.tv_pic).setOnClickListener {
            type = "2"
            // Gallery access is gated on WRITE_EXTERNAL_STORAGE, not on a read permission.
            if (EasyPermissions.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                createEndDialog(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "请求相册和拍照权限，用于使用拍摄和选取照片")
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            type = "0"
            listener?.onCancel()
            dismiss()
        }
    }

    fun setTitle(msg: String) {
        findViewById<TextView>(R.id.tv_head).text = msg
    }

    override fun setTitle(msg: Int) {
        // Resolves the string resource through the activity and writes it to tv_head, as the
        // String overload does.
        findViewById<TextView>(R.id.tv_head).text = activity.resources.getString(msg)
    }

    override fun getWidthHeight(windowParams: WindowManager.LayoutParams): WindowManager.LayoutParams {
        // The width comes from the display metrics held on BaseApplication, and the height wraps
        // the content.
        windowParams.width = BaseApplication.application.mDesplay.widthPixels
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        return windowParams
    }


    fun setListener(listener: OnPhotoListener) {
        this.listener = listener
    }

    private fun getPermission(permission: String) {
        // The permission is checked again because this method is also reached from the tips
        // dialog's confirm button.
        if (EasyPermissions.hasPermissions(mActivity, permission)) {
            if (type == "1") {
                if (listener != null) {
                    listener?.selectCamera()
                }
            }
            else if(type == "2") {
                if (listener != null) {
                    listener?.selectPhone()
                }
            }
            else{
                if (listener != null) {
                    listener?.onCancel()
                }
            }
        } else {
            PickPhotoUtil.cancelFilePathCallback()
            // Set before the request so the host can route the result back to this dialog;
            // onRequestPermissionsResult clears it again.
            asking = this
            mActivity.setTheme(R.style.permissionsTheme)
            EasyPermissions.requestPermissions(
                mActivity,
                context.resources.getString(R.string.quanxian),
                RC_CAMERA_AND_LOCATION,
                permission
            )
        }
    }

    /**
     * 自定义dialog
     */
    private fun createEndDialog(
        activity: Activity,
        permission: String,
        tips: String,
    ) {
        // The views and click listener are wired only when the dialog is first created, so later
        // calls show the existing dialog with its first tips text.
        if (tipsDialog == null) {
            tipsDialog = Dialog(context, R.style.dialogpermission)
            val listener = View.OnClickListener { view ->
                when (view.id) {
                    // The cancel view is looked up by the zxing library's R id, and the lookup
                    // below uses the same id, so the two match.
                    com.yzq.zxinglibrary.R.id.tv_cancel -> {
                        tipsDialog!!.dismiss()
                        this@SelectPhotoDialog.listener?.onCancel()
                    }
                    R.id.tv_queding -> {
                        tipsDialog!!.dismiss()
                        // Confirm reads type again, so the permission requested is the one for the
                        // latest tap.
                        if (type == "1") {
                            getPermission(Manifest.permission.CAMERA)
                        }else if(type == "2") {
                            getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }
                }
            }

            tipsDialog!!.setContentView(R.layout.dialog_permission)
            tipsDialog!!.setCanceledOnTouchOutside(false)
            val dialogWindow = tipsDialog!!.getWindow()
            val lp = dialogWindow.attributes
            // The width is 0.8613 of the available screen width, truncated, so 1080 px gives 930.
            lp.width = (DisplayUtils.getAvailableScreenWidth(activity) * 0.8613).toInt()
            val dialog_name_Tv = tipsDialog!!.findViewById<TextView>(R.id.tv_zixun_tip_content)
            dialog_name_Tv.text = tips
            val cancel = tipsDialog!!.findViewById<TextView>(com.yzq.zxinglibrary.R.id.tv_cancel)
            cancel.setOnClickListener(listener)
            val queding = tipsDialog!!.findViewById<TextView>(R.id.tv_queding)
            queding.setOnClickListener(listener)
        }
        // This guard keeps show from being called on a dialog that is already visible.
        if (!tipsDialog!!.isShowing) {
            tipsDialog!!.show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // don't forget this!
        asking = null
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
