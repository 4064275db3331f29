/*
 * Shows update information in a dialog-styled activity. It reads an UpdataBean as JSON from the
 * "up_dialog_data" extra, sets the card to 70% of the screen width, lists changeLogs, and hides
 * cancel when isUpdate is 2. The update button passes the bean to InstallApkUtils.upData, and
 * cancel finishes the activity. The back key is always consumed, permissions are requested through
 * BaseActivity.activity on each resume, and the base context is wrapped by LocalManageUtil.
 */
package com.example.lanct_unicom_health.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.VersionUpdateAdapter
import com.example.lib_network.util.PermissionUtils
import com.example.lib_network.bean.UpdataBean
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.InstallApkUtils
import com.example.lib_network.util.LocalManageUtil
import com.example.lib_network.util.ToastUtil
import com.google.gson.Gson
import com.liulishuo.filedownloader.FileDownloader

import kotlinx.android.synthetic.main.layout_update_apk.*

/**
* @desc 版本更新页面
 */
class UpdateDialogActivity: Activity() {

    private var updateInfo: UpdataBean? = null
    private var versionUpdateAdapter: VersionUpdateAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_update_apk)
        // Gson returns null for a null JSON string, so a missing extra leaves updateInfo null and
        // the update button then shows a toast and closes.
        updateInfo = Gson().fromJson(intent.getStringExtra("up_dialog_data"), UpdataBean::class.java)
        // The downloader is set up here, before the update button can start a download.
        FileDownloader.setup(this)

        initView()
        initOnClick()
    }

    private fun initView() {

        // For example, a screen 1080 px wide gives a card 756 px wide, with height following its
        // content.
        ll_top.layoutParams = FrameLayout.LayoutParams((DeviceUtil.getWidth(this) * 0.7).toInt(),
                FrameLayout.LayoutParams.WRAP_CONTENT)


        if (updateInfo != null) {
            if (updateInfo!!.isUpdate != null) {
                // Only isUpdate == 2 forces the update; a value such as 1 keeps cancel visible,
                // and a null isUpdate skips both this and the change log.
                forceUpdate(updateInfo != null && updateInfo!!.isUpdate == 2)
                if (updateInfo?.changeLogs != null) {
                    setUpdateContent(updateInfo?.changeLogs as ArrayList<String>)
                }
            }

        }
    }

    private fun initOnClick() {
//        安装包点击事件
        tv_updata.setOnClickListener {
            // Reading the mutable field into a local lets the null check smart-cast it for the
            // call below.
            val info = updateInfo
            if (info != null) {
                InstallApkUtils.upData(this, info)
            } else {
                ToastUtil.showToast("未找到资源")
                finish()
            }
        }
        update_cancel.setOnClickListener {
            finish()
        }
    }


    fun setUpdateContent(content: ArrayList<String>) {
        // An empty change log leaves the RecyclerView without a layout manager or adapter, so
        // nothing is listed.
        if (content.size > 0) {
            val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            rv_update.layoutManager = manager
            versionUpdateAdapter = VersionUpdateAdapter(0, content)
            rv_update.adapter = versionUpdateAdapter
        }
    }
    private fun forceUpdate(forceUpdate: Boolean) {
        if (forceUpdate) {
            update_cancel.visibility = View.GONE
            // With cancel hidden and touches outside ignored, the update button is the only way
            // forward.
            setFinishOnTouchOutside(false)

            // 点击对话框外部不消失
        } else {
            update_cancel.visibility = View.VISIBLE
            setFinishOnTouchOutside(true)

            // 点击对话框外部消失
        }
    }

    override fun onResume() {
        super.onResume()
        // Permissions are checked through the shared BaseActivity.activity, not this
        // dialog, each time it resumes; 100 is the request code.
        PermissionUtils.checkAndApplyfPermissionActivity(
                BaseActivity.activity as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        ), 100)
    }

    // The wrapped context is attached before onCreate, so the layout is inflated with the chosen
    // locale.
    override fun attachBaseContext(newBase: Context?) {
        //绑定语言
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    // Returning true for back without calling super consumes the key, so back never closes this
    // screen, even when the update is optional. Other keys return false, also without calling
    // super.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> true
            else -> false
        }
    }
}
