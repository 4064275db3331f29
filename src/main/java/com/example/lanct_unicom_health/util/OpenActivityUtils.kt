/*
 * Collects the app's screen launches in one stateless object. Each function builds an explicit
 * Intent for one fixed activity class, adds the extras that screen reads, and starts it from the
 * given context. Extra keys are plain string literals, so they must match the keys the target
 * activities read. Every web launcher passes its address under "url", and most of them log it
 * first. Only the signature launcher takes an Activity, because it starts the screen for a result.
 */
package com.example.lanct_unicom_health.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.example.lanct_unicom_health.MainActivity
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.ui.activity.AboutUsActivity
import com.example.lanct_unicom_health.ui.activity.AppointmentListActivity
import com.example.lanct_unicom_health.ui.activity.CenterActivity
import com.example.lanct_unicom_health.ui.activity.CommonBannerActivity
import com.example.lanct_unicom_health.ui.activity.FaceIDActivity
import com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity
import com.example.lanct_unicom_health.ui.activity.SystemInfoActivity
import com.example.lanct_unicom_health.ui.activity.WebviewActivity
import com.example.lanct_unicom_health.ui.activity.address.AddressOutActivity
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity
import com.example.lanct_unicom_health.ui.web.ImmersionWebViewActivity
import com.example.lanct_unicom_health.ui.web.SubEntryWebViewActivity
import com.example.lanct_unicom_health.ui.web.YYLocationCommonWebActivity
import com.example.lanct_unicom_health.ui.web.YZLocationCommonWebActivity
import com.example.lanct_unicom_health.ui.web.YZWJWCommonWebActivity
import com.example.lib_network.util.SPUtils

object OpenActivityUtils {

    /***
     * 人脸识别
     *
     */
    fun startFaceIDAc(context: Context) {
        // No FLAG_ACTIVITY_NEW_TASK is added here or in the other launchers, so under standard
        // Android rules the context passed in should be an Activity rather than an application
        // context.
        context.startActivity(Intent(context, FaceIDActivity::class.java))
    }

    /***
     * 签名页，结果以请求码 7 返回
     *
     */
    fun startSignWebView(context: Activity) {
        val intent = Intent()
        // The page title comes from a string resource, so it follows the device locale.
        intent.putExtra("appName", context.resources.getString(R.string.wodeqianming))
        // Loads a page bundled in the app's assets instead of a remote address.
        intent.putExtra(WebviewActivity.URL_PATH, "file:///android_asset/Sign/index.html")
        intent.putExtra("showLoading", false)
        intent.putExtra("isSign", true)
        // Passes whatever SPUtils currently holds under the "SP_SIGNATURE" key, read at the moment
        // of launch.
        intent.putExtra("signUrl", SPUtils.getString("SP_SIGNATURE"))
        intent.setClass(context, WebviewActivity::class.java)
        // The calling Activity's onActivityResult must check for request code 7 to pick up the
        // signing result.
        context.startActivityForResult(intent, 7)
    }

    /***
     * 通用列表页，类型同时作为标题
     *
     */
    fun startCommonListAc(context: Context, type: String) {
        val intent = Intent(context, CommonBannerActivity::class.java)
        // The same string serves as both list type and title, so a type "X" opens a screen titled
        // "X".
        intent.putExtra("common_type", type)
        intent.putExtra("title", type)
        context.startActivity(intent)
    }

    /***
     * 登陆页
     *
     */
    fun startLoginAc(context: Context) {
        context.startActivity(Intent(context, LoginAndRegisterActivity::class.java))
    }

    /***
     * 首页
     *
     */
    fun startMainAc(context: Context) {
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    /***
     * 我的页面
     *
     */
    fun startCenterAc(context: Context) {
        context.startActivity(Intent(context, CenterActivity::class.java))
    }

    /***
     * 关于
     *
     */
    fun startAboutAc(context: Context) {
        context.startActivity(Intent(context, AboutUsActivity::class.java))
    }


    /***
     * 选择地址页
     *
     */
    fun startSelectAddressAc(context: Context) {
        context.startActivity(Intent(context, AddressOutActivity::class.java))
    }

    /***
     * 常规H5
     *
     */
    fun startH5tAc(context: Context, url: String) {
        // Logs the full URL at error level under the tag "yunslog" on every call.
        Log.e("yunslog", "webview url==========" + url)
        val intent = Intent(context, CommonWebViewActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /***
     * 二级入口H5
     *
     */
    fun startSubH5tAc(context: Context, url: String) {
        Log.e("yunslog", "webview url==========" + url)
        val intent = Intent(context, SubEntryWebViewActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /***
     * 二级入口H5
     *
     */
    fun startSubH5tAc(context: Context, url: String, forwardType: Int, forwardFlag: Int) {
        Log.e("yunslog", "webview url==========" + url)
        val intent = Intent(context, SubEntryWebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("forwardType", forwardType)
        intent.putExtra("forwardFlag", forwardFlag)
        context.startActivity(intent)
    }

    /***
     * 带有系统定位的H5
     *
     */
    fun startYZH5LocationtAc(context: Context, url: String) {
        Log.e("yunslog", "webview url==========" + url)
        val intent = Intent(context, YZLocationCommonWebActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /***
     * 带有系统定位的H5
     *
     */
    fun startYZH5LocationtAc(context: Context, url: String, title: String) {
        Log.e("yunslog", "webview url==========" + url)
        val intent = Intent(context, YZLocationCommonWebActivity::class.java)
        intent.putExtra("url", url)
        // The title travels under the key "sp_title_title", next to the URL.
        intent.putExtra("sp_title_title", title)
        context.startActivity(intent)
    }

    /***
     * 带有系统定位的H5
     *
     */
    fun startYYH5LocationAc(context: Context, url: String) {
        // Unlike the other web launchers, this one writes no log line.
        val intent = Intent(context, YYLocationCommonWebActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /***
     * YZWJW 的H5
     *
     */
    fun startYZWJWH5tAc(context: Context, url: String) {
        Log.e("yunslog", "webview url==========" + url)
        val intent = Intent(context, YZWJWCommonWebActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /***
     * 沉浸式全面屏的H5
     *
     */
    fun startImmersionWBAC(context: Context, url: String, color: String, screenType: String) {
        Log.e("yunslog", "webview url==========" + url)
        val intent = Intent(context, ImmersionWebViewActivity::class.java)
        intent.putExtra("url", url)
        // Colour and screen type are passed on as raw strings and are not checked here.
        intent.putExtra("sp_title_color", color)
        intent.putExtra("sp_screen_type", screenType)
        context.startActivity(intent)
    }

    /***
     * 预约列表页面
     *
     */
    fun startOrder(context: Context) {
        context.startActivity(Intent(context, AppointmentListActivity::class.java))
    }

    /***
     * 系统消息页面
     *
     */
    fun startSystemMsgAc(context: Context) {
        context.startActivity(Intent(context, SystemInfoActivity::class.java))
    }


}
