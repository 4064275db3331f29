/*
 * Hosts a web page in a WebView and connects it to native code. The page URL comes from an intent
 * extra and gets a language query parameter appended. The page can call into the app through a
 * JavaScript interface registered as "javaHandler". Stored session values are turned into JSON and
 * sent back to the page by calling a named JavaScript function. Event-bus messages resend that
 * data when payment or login screens finish, and an image picker plus onActivityResult deliver
 * chosen files to the page's pending file callback.
 */
package com.example.lanct_unicom_health.ui.web

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lanct_unicom_health.widget.Glide4Engine
import com.example.lanct_unicom_health.widget.ProgressWebview
import com.example.lib_network.bean.CallBackBean
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.ui.BaseApplication
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.LocalManageUtil
import com.example.lib_network.util.SPUtils
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.common_web_yz_activity.*

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class YZWJWCommonWebActivity : BaseActivity() {

    private lateinit var js: JsInterface
    /**
     * Number of upload attempts finished so far, compared against mFileNum in onFailure.
     */
    private var currentIndex = 0
    private var mFileNum = 0
    /**
     * Emptied at the end of every refresh call, so its contents never last beyond one callback to
     * the page.
     */
    val sb = StringBuffer()
    /**
     * Set by showPhoto before the picker opens; mUploadCallBack names the JavaScript function that
     * refresh will invoke.
     */
    private var mType = "EXAMINATION_REPORT"
    private var mUploadCallBack = ""
    /**
     * Each failed request counts as one finished file. With mFileNum 3, the third failure makes
     * currentIndex 3, and the page is called back even though uploads failed. With mFileNum 0, the
     * first failure already triggers it (1 >= 0).
     */
    override fun onFailure(msg: String?) {
        super.onFailure(msg)
        currentIndex++
        if (currentIndex >= mFileNum) {
            refresh(mUploadCallBack)
        }
    }

    /**
     * Fills CallBackBean from stored preferences, the device id and the app versionName,
     * serializes it with Gson and runs it as a script. For example, callBack "onDone" produces
     * "javascript:onDone({...})". An exception, such as a failed package lookup, is only printed.
     * Either way, finally hides the progress dialog and clears sb.
     */
    private fun refresh(callBack: String) {
        try {
            val gson = Gson()
            val bean =
                CallBackBean(
                    SPUtils.getString("token"),
                    SPUtils.getString("sp_user_name"),
                    SPUtils.getString("id"),
                    SPUtils.getString("token_expire"),
                    SPUtils.getString("user_account_info"),
                    SPUtils.getString("pay_id"),
                    SPUtils.getString("user_phone"),
                    SPUtils.getString("sp_client_name"),
                    SPUtils.getString("id"),
                    DeviceUtil.getDeviceId(),
                    SPUtils.getString("user_phone"),
                    SPUtils.getString("marketcode"),
                    SPUtils.getString("is_luangue"),
                    if (TextUtils.isEmpty(SPUtils.getString("channelId"))) "N" else SPUtils.getString(
                        "channelId"
                    ),
                    packageManager.getPackageInfo(packageName, 0).versionName,
                    true, SPUtils.getString("payCode"), ""
                )

            val s = gson.toJson(bean)
            val s1 = "javascript:$callBack($s)"
            webView?.loadUrl(s1)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            hideProgressDialog()
            sb.delete(0, sb.length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_web_yz_activity)

        ll_title_back_bg.visibility = View.VISIBLE

        tv_name.text = "预约挂号"
        iv_left_back.setImageDrawable(resources.getDrawable(R.mipmap.icon_left_back))
        iv_left_back.setOnClickListener {
            finish()
        }

        // The interface is registered before loadUrl, so the first page loaded already sees
        // javaHandler.
        js = JsInterface(this, webView)
        webView.addJavascriptInterface(js, "javaHandler")
        loadUrl()
        // A fixed textZoom of 100 keeps page text at its designed size whatever the system font
        // scale.
        webView.settings.textZoom = 100
        webView.webViewClient = object : WebViewClient() {
            // Every navigation passes through here and always returns true, so the WebView never
            // follows a link on its own. The URL is decoded first, and a decoding failure drops
            // the link. Links with the prefix below are never loaded. All others are loaded by
            // hand after the title bar is shown for one list page and hidden for every other page.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val result = try {
                    URLDecoder.decode(url, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    return true
                }

                // hospital://B/ 开头的链接不在页面中加载
                if (!result.startsWith("hospital://B/")) {
                    if (result.startsWith("http://www.booking.example/jkyz/static/yz/selectHospitalList.html")) {
                        ll_title_back_bg.visibility = View.VISIBLE
                    } else {
                        ll_title_back_bg.visibility = View.GONE
                    }
                    webView.loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Cancelling makes any page with a certificate error fail to load instead of
                // continuing.
                handler.cancel() //证书错误时挂起连接
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest,
                                         error: WebResourceError) {
            }
        }

        // Payloads are compared exactly. Both payment events resend the session data to the stored
        // payCallBack function, and only the success event also closes the activity.
        rxManager.on("from_wxpay_finish") { s ->
            if (s == "from_wxpay_finish") {
                js.refresh(js.payCallBack)
            }
            if (s == "from_wxpay_finish_success") {
                js.refresh(js.payCallBack)
                finish()
            }
        }
        rxManager.on("from_login_finish") {
            if (it == "from_login_finish") {
                js.refresh(js.payCallBack)
            }
        }
        iv_left_back.setOnClickListener { finish() }
    }

    /**
     * realLanguage 2 appends "language=bo"; every other value appends "language=zh". The separator
     * depends on whether a "?" is already there: "a.html" becomes "a.html?language=zh", and
     * "a.html?x=1" becomes "a.html?x=1&language=zh". A missing "url" extra throws at the !! during
     * onCreate.
     */
    private fun loadUrl() {
        val url = intent.getStringExtra("url")!!

        /**
         * 选择语言
         */
        val realLanguage = LocalManageUtil.getRealdisplayLanguageStr(BaseApplication.application)

        val newUrl: String
        //2 强制藏文，其余中文
        newUrl = if (realLanguage == 2) {
            if (url.contains("?")) {

                url + "&" + "language=bo"
            } else {
                url + "?" + "language=bo"
            }

        } else {
            if (url.contains("?")) {

                url + "&" + "language=zh"
            } else {
                url + "?" + "language=zh"
            }
        }

        webView.loadUrl(newUrl)

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Back always closes the activity instead of stepping back through web history, and the key is
     * consumed; other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    /**
     * The WebView is detached from its parent, then stopped, stripped of JavaScript, cleared and
     * destroyed, all before super.onDestroy.
     */
    override fun onDestroy() {
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        if (webView != null) {
            webView!!.stopLoading()
            webView!!.settings.javaScriptEnabled = false
            webView!!.clearHistory()
            webView!!.removeAllViews()
            webView!!.destroy()
        }
        super.onDestroy()
    }
    /**
     * Only resultCode is checked, not requestCode. On RESULT_OK with a pending file callback, the
     * page gets a one-element array: the returned data URI first, else PickPhotoUtil.photoUri,
     * else null. A cancel goes to cancelFilePathCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (PickPhotoUtil.mFilePathCallback == null) {
                    return
                }
                var uri: Uri? = null
                if (`data` != null && `data`.getData() != null) {
                    uri = `data`.getData()
                } else if (PickPhotoUtil.photoUri != null) {
                    uri = PickPhotoUtil.photoUri
                }
                val results = arrayOf<Uri?>(uri)
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(results)
            }
            Activity.RESULT_CANCELED -> PickPhotoUtil.cancelFilePathCallback()
        }
    }

    /**
     * Adds nothing of its own; it passes this activity and its WebView to BaseJsInterface.
     */
    private inner class JsInterface(context: Activity, wb: WebView) :
        BaseJsInterface(context, wb)
    /**
     * Records type and callback name for later refresh calls, then opens the Matisse picker:
     * images only, camera capture off, numbered selection of at most fileNum, portrait only. The
     * result returns to onActivityResult with request code 604.
     */
    fun showPhoto(fileNum: Int, type: String, callBack: String) {
        mType = type
        mUploadCallBack = callBack
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .capture(false)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "$packageName.fileProvider"
                )
            )
            .countable(true)
            .maxSelectable(fileNum)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.8f)
            .theme(R.style.Matisse_Dracula)
            .imageEngine(Glide4Engine())
            .forResult(604)
    }

}
