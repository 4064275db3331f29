/*
 * Hosts a web page in a ProgressWebview and links it to native code through a JsInterface
 * registered as "javaHandler". Results go back to the page by loading "javascript:callback(json)"
 * URLs, built either by this class's refresh or by the interface's own refresh. Payment and login
 * events from rxManager, location permission outcomes and photo-picker results all end with a call
 * into the page. showPhoto opens the picker with request code 604, and onActivityResult passes the
 * chosen URIs to PickPhotoUtil.mFilePathCallback. The web view is looked up by id each time it is
 * used and is torn down in onDestroy.
 */
package com.example.lanct_unicom_health.ui.web

import android.Manifest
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
import java.lang.reflect.Field
import java.net.URLDecoder
import pub.devrel.easypermissions.EasyPermissions

class YYLocationCommonWebActivity : BaseActivity(),EasyPermissions.PermissionCallbacks {

    /**
     * Emptied at the end of every refresh call, whether or not the JavaScript call succeeded.
     */
    val sb = StringBuffer()
    /**
     * Counts upload failures reported through onFailure and is never reset here, so failures add
     * up across batches.
     */
    private var currentIndex: Int = 0
    private var title: String? = ""
    private var mType = "EXAMINATION_REPORT"
    /**
     * Threshold for currentIndex in onFailure; with its default of 0, the very first failure
     * already meets it.
     */
    private var mFileNum = 0
    /**
     * Name of the page's JavaScript function that receives the result; showPhoto sets it.
     */
    private var mUploadCallBack = ""

    /**
     * Each failure advances the counter, and the page is told once the count reaches the expected
     * number of files; e.g. with mFileNum 3, the third failure calls refresh(mUploadCallBack).
     */
    override fun onFailure(msg: String?) {
        super.onFailure(msg)

        currentIndex++

        if (currentIndex>=mFileNum){
            refresh(mUploadCallBack)
        }
    }

    /**
     * Builds a CallBackBean from stored preferences and the device id, turns it into JSON with
     * Gson, and runs it as a JavaScript call in the page; e.g. callBack "onDone" gives
     * "javascript:onDone({...})".
     */
    private fun refresh(callBack: String) {
        try {
            val gson = Gson()
            // An empty stored channelId is sent as "N"; versionName and isSuccess are named but
            // placed in their positional slots.
            val data =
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
                    if (TextUtils.isEmpty(SPUtils.getString("channelId")))"N" else SPUtils.getString("channelId"),
                    versionName = packageManager.getPackageInfo(packageName,0).versionName,
                    isSuccess = true,
                    SPUtils.getString("payCode"),
                    ""
                )
            var callBackData = gson.toJson(data)
            var url = "javascript:$callBack($callBackData)"
            // The JavaScript call is skipped if the layout has no view with this id.
            if (findViewById<ProgressWebview>(R.id.webView) != null) findViewById<ProgressWebview>(R.id.webView).loadUrl(
                url
            )
        } catch (e: Exception) {
            // Any failure, such as getPackageInfo throwing, means the page gets no call, but the
            // finally block still runs.
            e.printStackTrace()
        } finally {
            hideProgressDialog()
            sb.delete(0, sb.length)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_web_yz_location_activity)

        // The title bar starts hidden and is shown with this text only when the "sp_title_title"
        // extra is non-empty.
        title = intent.getStringExtra("sp_title_title")
        findViewById<RelativeLayout>(R.id.ll_title_back_bg).visibility =
            View.GONE

        if (!TextUtils.isEmpty(title)) {
            findViewById<RelativeLayout>(R.id.ll_title_back_bg).visibility =
                View.VISIBLE

            findViewById<TextView>(R.id.tv_name).setText(title)
        } else {
            findViewById<RelativeLayout>(R.id.ll_title_back_bg).visibility =
                View.GONE
        }

        // The bridge is added before the first load, so the object is already there when the
        // starting page runs its scripts.
        js = JsInterface(this, findViewById<ProgressWebview>(R.id.webView))
        findViewById<ProgressWebview>(R.id.webView).addJavascriptInterface(js, "javaHandler")

        loadUrl()

        // The second argument is false only when the "type" extra equals 5003; a missing extra
        // reads as 0 and gives true.
        LocationUtils.getLocation(this,5003 != intent.getIntExtra("type", 0))
        // This client is set after loadUrl, so it handles the navigations that follow.
        findViewById<ProgressWebview>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                var url = url
                // Malformed percent-encoding cancels the navigation by returning true before any
                // load.
                try {
                    url = URLDecoder.decode(url, "UTF-8")
                } catch (e: Exception) {
                    return true
                }

                // hospital://B/ links are swallowed, everything else loads in this web view
                if (url.startsWith("hospital://B/")) {

                } else {
                    // The decoded URL is loaded into this same view, and returning true stops the
                    // default handling.
                    findViewById<ProgressWebview>(R.id.webView).loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError,
            ) {
                // Cancelling makes the WebView refuse any resource that has a certificate error.
                handler.cancel()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {

            }
        }
        // A single listener covers both payment values; the success value also closes the activity
        // after notifying the page.
        rxManager.on("from_wxpay_finish") {
            if (it == "from_wxpay_finish") {
                js.refresh(js.payCallBack)
            }
            if (it == "from_wxpay_finish_success") {
                js.refresh(js.payCallBack)
                finish()
            }
        }

        // Login completion also replies through payCallBack.
        rxManager.on("from_login_finish") {
            if (it == "from_login_finish") {
                js.refresh(js.payCallBack)
            }

        }
        findViewById<ImageView>(R.id.iv_left_back).setOnClickListener { finish() }

        EasyPermissions.hasPermissions(
            this, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
    }


    /**
     * Set in onCreate; the event listeners and permission callbacks read it, so they must not run
     * before then.
     */
    private lateinit var js: JsInterface

    private fun loadUrl() {
        // A missing "url" extra throws at the !! and stops the activity during creation.
        findViewById<ProgressWebview>(R.id.webView).loadUrl(intent.getStringExtra("url")!!)

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume; keyboard mode is pan, so the window shifts to show the
        // focused field instead of resizing.
        mImmersionBar.keyboardEnable(true)
            .fitsSystemWindows(false)
            .keyboardMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
            .init()
    }

    /**
     * Adds nothing to BaseJsInterface; refresh, payCallBack and LocPayCallBack used by this
     * activity come from the base class.
     */
    private inner class JsInterface(context: Activity, wb: WebView) :
        BaseJsInterface(context, wb)

    /**
     * Back steps through the web history first and closes the activity only when there is none;
     * the key is always consumed, so super's back handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<ProgressWebview>(R.id.webView).canGoBack()) {
                findViewById<ProgressWebview>(R.id.webView).goBack()
            } else {
                finish()
            }
        }
        /**
         * Keys other than back go to the superclass.
         */
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The view is detached from its parent before destroy, and loading, JavaScript and history
        // are stopped or cleared first, so the page does no work during teardown.
        val webView = findViewById<ProgressWebview>(R.id.webView)
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        if (null != webView) {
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
     * Uses reflection to set the static sConfigCallback field of android.webkit.BrowserFrame to
     * null; where that class or field is absent, the caught exceptions make this do nothing.
     */
    private fun releaseAllWebViewCallback() {
        try {
            val sConfigCallback: Field =
                Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback")
            if (sConfigCallback != null) {
                sConfigCallback.isAccessible = true
                sConfigCallback.set(null, null)
            }
        } catch (e: NoSuchFieldException) {
        } catch (e: ClassNotFoundException) {
        } catch (e: IllegalAccessException) {
        }
    }

    /**
     * Stores the type and callback name, then opens an images-only Matisse picker that allows up
     * to fileNum selections, with capture turned off and a GifSizeFilter set; the result comes
     * back to onActivityResult with code 604.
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
                    "com.example.lanct_unicom_health.fileprovider",
                    "test"
                )
            )
            .addFilter(
                GifSizeFilter(
                    320,
                    320,
                    5 * Filter.K * Filter.K
                )
            )
            .gridExpectedSize(
                resources.getDimensionPixelSize(R.dimen.grid_expected_size)
            )
            .countable(true)
            .maxSelectable(fileNum)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.8f)
            .theme(R.style.Matisse_Dracula)
            .imageEngine(Glide4Engine())
            .forResult(604)
    }

    /**
     * Nothing is delivered unless PickPhotoUtil.mFilePathCallback is set. Code 604 goes to the
     * Matisse branch and other codes go to upImg. Cancellation clears the pending callback, and
     * other result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (PickPhotoUtil.mFilePathCallback == null) {
                    return
                }

                if (requestCode == 604) {
                    // An empty selection returns without calling the callback, so the pending
                    // request stays open.
                    if (Matisse.obtainResult(data).isEmpty()) {
                        return
                    }

                    // Copies the picked URIs in order into an array of the same size; e.g. two
                    // images give a two-element array.
                    var paths: Array<Uri?> = arrayOfNulls(Matisse.obtainResult(data).size)
                    for (i in Matisse.obtainResult(data).indices) {
                        paths[i] = Matisse.obtainResult(data)[i]
                    }

                    PickPhotoUtil.mFilePathCallback.onReceiveValue(paths)
                    return
                }
                upImg(data)
            }
            Activity.RESULT_CANCELED -> {
                PickPhotoUtil.cancelFilePathCallback()
            }
        }
    }

    /**
     * Prefers a single data URI, then every clipData item; with a null intent it sends
     * PickPhotoUtil.photoUri instead. A clipData with zero items delivers nothing.
     */
    private fun upImg(data: Intent?) {
        if (data != null) {
            if (data.data != null) {
                val paths = arrayOf(data.data)
                PickPhotoUtil.mFilePathCallback.onReceiveValue(paths)
            } else if (data.clipData != null) {
                if (data.clipData!!.itemCount > 0) {
                    val paths: Array<Uri?> = arrayOfNulls(data.clipData!!.itemCount)
                    for (i in 0 until data.clipData!!.itemCount) {
                        paths[i] = data.clipData!!.getItemAt(i).uri
                    }
                    PickPhotoUtil.mFilePathCallback.onReceiveValue(paths)
                }
            }
        } else {
            val paths: Array<Uri?> = arrayOf(PickPhotoUtil.photoUri)
            PickPhotoUtil.mFilePathCallback.onReceiveValue(paths)
        }
    }

    /**
     * Denial and grant are handled the same way, so the page always gets a LocPayCallBack reply
     * whatever the user chooses.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LocationUtils.getLocation(this,false)
        js.refresh(js.LocPayCallBack)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LocationUtils.getLocation(this,false)
        js.refresh(js.LocPayCallBack)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passing this lets EasyPermissions dispatch to onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
