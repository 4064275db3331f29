/*
 * Shows the About screen with the cache size, the installed version, and rows for agreement,
 * policy and qualification web pages, dialling support and checking for updates. On create the
 * version label is filled from package info. Network.latestVersion() then runs on an IO thread
 * with results on the main thread, and the label becomes a "new version" string when the server
 * reports one. Tapping the update row repeats the request and, when an update exists, opens
 * UpdateDialogActivity with the result as JSON.
 */
package com.example.lanct_unicom_health.ui.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.util.OpenActivityUtils
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.UpdataBean
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.DataCleanManager
import com.example.lib_network.util.StringUtil
import com.example.lib_network.util.ToastUtil
import com.google.gson.Gson

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)
        initToolBar(
            resources.getString(R.string.app_me_about_us),
            resources.getDrawable(R.mipmap.icon_left_back), "",
            null, "", {
                finish()
            }, null)
        // initView sets the version label before the network call, so the installed version shows
        // even if the request never returns.
        initView()
        initOnClick()
        //获取最新版本
        Network.getInstance()
            .latestVersion()
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object :HttpResultSubscriber<UpdataBean>() {
                override fun success(result: HttpResult<UpdataBean>) {
                    // Null data or isUpdate == 0 means no update. Any other value replaces, e.g.,
                    // "V1.2.0" with the "new version found" text.
                    if(result.data==null||result.data?.isUpdate==0){
                        findViewById<TextView>(R.id.tv_update).setText(
                            "V"+this@AboutUsActivity.packageManager.getPackageInfo(this@AboutUsActivity.packageName,0).versionName
                        )
                    }else{
                        findViewById<TextView>(R.id.tv_update).setText(resources.getString(R.string.faxianxinbanben2))
                    }
                }

                // On failure the label is reset to "V" plus the installed versionName, as in
                // initView.
                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    findViewById<TextView>(R.id.tv_update).setText("V"+this@AboutUsActivity.packageManager.getPackageInfo(this@AboutUsActivity.packageName,0).versionName)
                }
            })

        if (TextUtils.equals("https://3-0.health-api.example", "https://3-0.health-api.example")) {
            findViewById<TextView>(R.id.tv_one_tip).setText(resources.getString(R.string.app_name))
        } else if (TextUtils.equals("https://3-0.health-api.example", "https://ht-3-0.health-api.example")) {
            findViewById<TextView>(R.id.tv_one_tip).setText(resources.getString(R.string.app_name2))
        } else if (TextUtils.equals("https://3-0.health-api.example", "https://hd-3-0.health-api.example")) {
            findViewById<TextView>(R.id.tv_one_tip).setText(resources.getString(R.string.app_name3))
        }
    }

    private fun initView(){
        // DataCleanManager gives the total cache size as display text. Tapping this same label
        // clears the cache.
        findViewById<TextView>(R.id.me_clear_c_left).setText(DataCleanManager.getTotalCacheSize(this))
        findViewById<TextView>(R.id.tv_update).setText("V"+this.packageManager.getPackageInfo(this.packageName,0).versionName)
    }

    private fun initOnClick(){
        findViewById<TextView>(R.id.me_clear_c_left).setOnClickListener {
            StringUtil.clearAllCache(this)
            // The label is set to "0M" directly instead of being recomputed after clearing.
            findViewById<TextView>(R.id.me_clear_c_left).setText("0M")
            ToastUtil.showCenterToast(resources.getString(R.string.tips47))
        }

        //更新
        findViewById<RelativeLayout>(R.id.rl_about_update).setOnClickListener {
            //获取最新版本
            Network.getInstance()
                .latestVersion()
                .compose(RxSchedulersUtils.io_main())
                .subscribe(object:HttpResultSubscriber<UpdataBean>() {
                    override fun success(result: HttpResult<UpdataBean>) {
                        // Null data, isUpdate == 0 and onError below all show the same
                        // no-new-version toast.
                        if(result.data==null){
                            ToastUtil.showCenterToast(resources.getString(R.string.noxinbanben))
                        }else{
                            if(result.data?.isUpdate==0){
                                ToastUtil.showCenterToast(resources.getString(R.string.noxinbanben))
                            }else{
                                // The target is named explicitly by package and class. The
                                // UpdataBean is passed as a Gson JSON string under
                                // "up_dialog_data", not as a Parcelable.
                                val cn = ComponentName("com.example.lanct_unicom_health", "com.example.lanct_unicom_health.ui.activity.UpdateDialogActivity")
                                val intent = Intent()
                                intent.putExtra("up_dialog_data",Gson().toJson(result.data))
                                intent.component = cn
                                this@AboutUsActivity.startActivity(intent)
                            }
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        ToastUtil.showCenterToast(resources.getString(R.string.noxinbanben))
                    }
                })
        }
        //服务协议
        findViewById<RelativeLayout>(R.id.rl_about_rule).setOnClickListener {
            // The three web rows each pass a fixed page address to OpenActivityUtils.startH5tAc.
            OpenActivityUtils.startH5tAc(this, "https://records.health-web.example/#/agreement")
        }
        findViewById<RelativeLayout>(R.id.rl_abut_service).setOnClickListener {
            OpenActivityUtils.startH5tAc(this, "https://records.health-web.example/#/policy")
        }

        findViewById<RelativeLayout>(R.id.rl_call_phone).setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in. It needs no call
            // permission and does not place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            val data: Uri = Uri.parse("tel:" + "055501000000")
            intent.data = data
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.rl_img).setOnClickListener {
            OpenActivityUtils.startH5tAc(this, "https://records.health-web.example/#/qualification")
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }

}
