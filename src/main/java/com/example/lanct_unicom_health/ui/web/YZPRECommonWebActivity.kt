/*
 * Hosts a web page in a ProgressWebview, registers a JavaScript bridge under the name
 * "javaHandler", and answers page callbacks by running "javascript:callback(json)" with session
 * values read from SPUtils. onCreate reads the title and url extras, wires the bridge, loads the
 * page and installs the WebViewClient. Rx events for payment and login make the bridge refresh its
 * payCallBack. showPhoto opens the Matisse picker with request code 604, and onActivityResult
 * hands the chosen URIs to PickPhotoUtil.mFilePathCallback. onDestroy detaches and destroys the
 * WebView before the base class runs.
 */
package com.example.lanct_unicom_health.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.util.GifSizeFilter
import com.example.lanct_unicom_health.util.LocationUtils
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lanct_unicom_health.widget.Glide4Engine
import com.example.lanct_unicom_health.widget.ProgressWebview
import com.example.lib_network.bean.CallBackBean
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.SPUtils
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.net.URLDecoder

class YZPRECommonWebActivity : BaseActivity() {

    private var title: String? = ""
    /**
     * Counts onFailure calls and is compared against mFileNum to decide when refresh runs.
     */
    private var currentIndex = 0
    private var mFileNum = 0
    private var mType = "EXAMINATION_REPORT"
    /**
     * Name of the page's JavaScript function, set by showPhoto and called by refresh from
     * onFailure.
     */
    private var mUploadCallBack = ""
    /**
     * Assigned in onCreate before the Rx listeners that use it are registered.
     */
    private lateinit var js: JsInterface
    /**
     * Emptied in refresh's finally block, so it is blank after every refresh, whether or not the
     * refresh succeeds.
     */
    val sb = StringBuffer()
    /**
     * Each failure advances currentIndex, and once it reaches mFileNum the page callback runs. For
     * example, with mFileNum 2 the second failure triggers refresh(mUploadCallBack).
     */
    override fun onFailure(msg: String?) {
        super.onFailure(msg)

        currentIndex++
        if (currentIndex >= mFileNum) {
            refresh(mUploadCallBack)
        }
    }


    /**
     * Builds a CallBackBean from stored keys, serializes it with Gson and runs it as a call into
     * the page. A callback named "onUp" becomes "javascript:onUp({...})". An empty channelId is
     * sent as "N", and the "id" and "user_phone" keys each fill two fields.
     */
    private fun refresh(uploadCallback: String?) {

        try {
            val gson = Gson()

            val callBackBean: CallBackBean = CallBackBean(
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
                true,
                SPUtils.getString("payCode"),
                ""
            )
            val json = gson.toJson(
                callBackBean
            )
            //需要回调的
            val content = "javascript:" + uploadCallback + "(" + json + ")"
            // The JavaScript runs only if the WebView is still present in the layout.
            if (findViewById<ProgressWebview>(R.id.webView) != null) {
                findViewById<ProgressWebview>(R.id.webView)?.loadUrl(content)
            }
        } catch (e: Exception) {
            // Any failure, including a failed package-info lookup for versionName, is printed and
            // no JavaScript is sent.
            e.printStackTrace()
        } finally {
            // Runs on both paths, so the progress dialog always closes and sb is always cleared.
            hideProgressDialog()
            sb.delete(0, sb.length)
        }
    }

    @SuppressLint("MissingPermission", "SetJavaScriptEnabled","JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_web_pre_activity)
        title = intent.getStringExtra("sp_title_title")
        // The title bar starts hidden and is shown only when the "sp_title_title" extra is
        // non-empty.
        findViewById<RelativeLayout>(R.id.ll_title_back_bg).visibility = View.GONE
        if (!TextUtils.isEmpty(title)) {
            findViewById<RelativeLayout>(R.id.ll_title_back_bg).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_name).text = title
        } else {
            findViewById<RelativeLayout>(R.id.ll_title_back_bg).visibility = View.GONE
        }
        // The bridge gets this activity and the WebView. It is registered before loadUrl, so the
        // first page load can already reach window.javaHandler.
        js = JsInterface(this, findViewById(R.id.webView))

        findViewById<ProgressWebview>(R.id.webView).addJavascriptInterface(js, "javaHandler")

        loadUrl()
        LocationUtils.getLocation(this, true)
        // 初始化定位

        findViewById<ProgressWebview>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                var url = url
                try {
                    url = URLDecoder.decode(url, "UTF-8")
                } catch (e: java.lang.Exception) {
                    return true
                }
                if (url.startsWith("hospital://B/")) {
                } else {
                    findViewById<ProgressWebview>(R.id.webView).loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Any certificate error aborts the request, and no error page is shown.
                handler.cancel()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {

            }
        }
        //页面关闭
        rxManager.on("from_wxpay_finish") { o: Any? ->
            if (o as String? == "from_wxpay_finish") {
                // A payload of "from_wxpay_finish" only re-sends the session JSON to the page.
                // "from_wxpay_finish_success" also closes the activity.
                js.refresh(js.payCallBack)
            }
            if (o as String? == "from_wxpay_finish_success") {
                js.refresh(js.payCallBack)
                finish()
            }
        }


        // A login-finished event pushes the fresh session values to the page's payCallBack.
        rxManager.on("from_login_finish") { o: Any? ->
            if (o as String? == "from_login_finish") {
                js.refresh(js.payCallBack)
            }
        }
        findViewById<ImageView>(R.id.iv_left_back).setOnClickListener { finish() }
    }

    private fun loadUrl() {
        // The "url" extra is required; if it is missing, the !! throws and onCreate fails.
        findViewById<ProgressWebview>(R.id.webView).loadUrl(intent.getStringExtra("url")!!)
    }


    override fun onResume() {
        super.onResume()
        // Pan mode keeps the focused web field visible above the soft keyboard without resizing
        // the layout.
        mImmersionBar.keyboardEnable(true)
            .fitsSystemWindows(false)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .init()
    }

    /**
     * Back is always consumed. It steps back through the WebView history and closes the activity
     * only when there is no history left. Other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<ProgressWebview>(R.id.webView).canGoBack()) {
                findViewById<ProgressWebview>(R.id.webView).goBack()
            } else {
                finish()
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }


    /**
     * The WebView is taken out of its parent first, then stopped, has JavaScript turned off and
     * its history cleared, and is destroyed. super.onDestroy runs last.
     */
    override fun onDestroy() {
        // detach the WebView from its parent before releasing it
        val webViewRef: WebView? = findViewById(R.id.webView)
        val parent: ViewParent? = webViewRef?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webViewRef)
        }
        if (webViewRef != null) {
            val webView: WebView = webViewRef
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.removeAllViews()
            webView.destroy()
            releaseAllWebViewCallback()
        }
        super.onDestroy()
    }

    /**
     * Uses reflection to set the static field BrowserFrame.sConfigCallback to null. When that
     * class or field does not exist, or access is refused, the exception is swallowed and nothing
     * changes.
     */
    private fun releaseAllWebViewCallback() {
        try {
            val nativeEventField = Class.forName("android.webkit.BrowserFrame")
                .getDeclaredField("sConfigCallback")
            if (nativeEventField != null) {
                nativeEventField.isAccessible = true
                nativeEventField[null] = null
            }
        } catch (e: NoSuchFieldException) {
            // ok that means it doesnt exist, do nothing
        } catch (e: ClassNotFoundException) {
            // ok that means it doesnt exist, do nothing
        } catch (e: IllegalAccessException) {
        }
    }

    /**
     * Stores the type and the callback name, then opens an image-only picker. Camera capture is
     * off, at most fileNum images can be chosen, and the GIF filter limits GIFs to 320x320 and 5 *
     * 1024 * 1024 bytes. The result comes back under request code 604.
     */
    fun showPhoto(fileNum: Int, type: String, callBack: String) {
        mType = type
        mUploadCallBack = callBack

        Matisse.from(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .capture(false)
            .captureStrategy(CaptureStrategy(true, "com.example.lanct_unicom_health.fileprovider","test"))
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .countable(true)
            .maxSelectable(fileNum)
            .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.8f)
            .theme(R.style.Matisse_Dracula)
            .imageEngine(Glide4Engine())
            .forResult(604)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with a pending file-path callback goes on. A cancel clears the callback,
        // and any other result code is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> if (PickPhotoUtil.mFilePathCallback == null) return
            Activity.RESULT_CANCELED -> {
                PickPhotoUtil.cancelFilePathCallback()
                return
            }
            else -> return
        }
        // Matches the request code used by showPhoto. An empty selection returns without answering
        // the callback.
        if (requestCode == 604) { // 选择图片
            if (Matisse.obtainResult(data).isEmpty()) {
                return
            }
            val length = Matisse.obtainResult(data).size
            // Copies the picked URIs into the Array<Uri?> form the callback expects, in selection
            // order.
            val urls = arrayOfNulls<Uri>(length)
            for (i in 0 until length) {
                urls[i] = Matisse.obtainResult(data)[i]
            }
            PickPhotoUtil.mFilePathCallback.onReceiveValue(urls)
        } else {
            // Any request code other than 604 is handled by upImg.
            upImg(data)
        }
    }
    /**
     * With intent data, a single data URI or every ClipData item is delivered. With no intent, a
     * one-element array holding PickPhotoUtil.photoUri, possibly null, is delivered. An intent
     * with neither data nor clip items delivers nothing.
     */
    private fun upImg(data: Intent?) {
        if (data != null) {
            if (data.data != null) {
                val results = arrayOf(data.data)
                PickPhotoUtil.mFilePathCallback.onReceiveValue(results)
            } else if (data.clipData != null && data.clipData!!.itemCount > 0) {
                val size = data.clipData!!.itemCount
                val uris = arrayOfNulls<Uri>(size)
                var i = 0
                while (i < size) {
                    val item = data.clipData!!.getItemAt(i)
                    uris[i] = item.uri
                    i++
                }
                PickPhotoUtil.mFilePathCallback.onReceiveValue(uris)
            }
        } else {
            val results = arrayOf(if (PickPhotoUtil.photoUri != null) PickPhotoUtil.photoUri else null)
            PickPhotoUtil.mFilePathCallback.onReceiveValue(results)
        }
    }


    /**
     * Adds no members of its own, so everything the page can call through "javaHandler", including
     * refresh and payCallBack, comes from BaseJsInterface.
     */
    private inner class JsInterface internal constructor(
        context: Activity,
        wb: WebView
    ) : BaseJsInterface(context, wb) {

    }
}
