/*
 * Shows a web page in a WebView with an optional title bar and a JavaScript bridge, and starts
 * device location on creation. Native outcomes reach the page as javascript: URLs, either from
 * refresh here or from the bridge's own refresh, which is triggered by events received through
 * rxManager. Images chosen in the picker, whether from the picker launched by showPhoto or from
 * another picker, come back through onActivityResult to the pending callback held in
 * PickPhotoUtil. onDestroy detaches and destroys the WebView, then clears a static platform
 * callback by reflection.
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
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.util.GifSizeFilter
import com.example.lanct_unicom_health.util.LocationUtils
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lanct_unicom_health.widget.Glide4Engine
import com.example.lib_network.bean.CallBackBean
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.ui.BaseApplication
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.LocalManageUtil
import com.example.lib_network.util.SPUtils
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.common_web_yz_location_activity.*
import java.lang.reflect.Field
import java.net.URLDecoder

class YZLocationCommonWebActivity : BaseActivity() {
    /**
     * Name of the page's JavaScript function that refresh calls once failures reach mFileNum;
     * showPhoto stores it.
     */
    private var mUploadCallBack: String = ""
    private var mType: String = "EXAMINATION_REPORT"
    private var mFileNum = 0
    /**
     * Counts failures reported through onFailure; this class only ever increments it.
     */
    private var currentIndex = 0
    /**
     * Emptied in the finally block of refresh, so it is cleared whether or not the JavaScript call
     * succeeded.
     */
    val sb: StringBuffer = StringBuffer()

    private lateinit var js: JsInterface
    private var title: String? = ""
    override fun onFailure(msg: String) {
        super.onFailure(msg)
        // Each failure counts toward mFileNum; with mFileNum 3, the third failure calls refresh,
        // and every later failure calls it again because the counter keeps growing.
        currentIndex++
        if (currentIndex>=mFileNum){
            refresh(mUploadCallBack)
        }
    }
    private fun refresh(callBack: String) {
        try {
            val gson = Gson()
            // Snapshot of stored session values sent to the page; an empty channelId becomes "N",
            // and "id" and "user_phone" each fill two slots.
            val callBackBean = CallBackBean(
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
                    if (TextUtils.isEmpty(SPUtils.getString("channelId"))) "N" else SPUtils.getString("channelId"),
                    packageManager.getPackageInfo(packageName, 0)!!.versionName,
                    true,
                    SPUtils.getString("payCode"),
                    "")
            val jsonString=gson.toJson(callBackBean)
            // For callBack "onDone" the WebView loads "javascript:onDone({...})", running that
            // page function with the JSON object as its argument.
            val evaluateUrl = "javascript:$callBack($jsonString)"
            if (webView != null) {
                webView!!.loadUrl(evaluateUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even when building the bean throws, so the progress dialog never stays up after
            // a refresh.
            hideProgressDialog()
            sb.delete(0,sb.length)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_web_yz_location_activity)
        title=intent.getStringExtra("sp_title_title")
        ll_title_back_bg.visibility = View.GONE
        if (!TextUtils.isEmpty(title)) {
            ll_title_back_bg.visibility = View.VISIBLE
            tv_name.text = title
        } else {
            ll_title_back_bg.visibility = View.GONE
        }
        // The bridge is registered before the first load so the page can reach "javaHandler" from
        // its first script.
        js = JsInterface(this, webView!!)
        webView!!.addJavascriptInterface(js, "javaHandler")
        loadUrl()
        // The second argument is false only when the "type" extra equals 5003; a missing extra
        // reads as 0 and gives true.
        LocationUtils.getLocation(this, intent.getIntExtra("type", 0)!=5003)

        // Pins page text at 100 percent so the system font scale does not resize it.
        webView!!.settings.textZoom = 100
        webView!!.webViewClient= object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val sUrl: String
                try {
                    // A URL that cannot be decoded is dropped: returning true here stops the
                    // navigation and loads nothing.
                    sUrl = URLDecoder.decode(url, "UTF-8")
                } catch (e: Exception) {
                    return true
                }

                if (!sUrl.startsWith("hospital://B/")) {
                    webView!!.loadUrl(sUrl)
                }
                return true
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling stops the load of a page with a certificate error; nothing is shown
                // to the user.
                handler.cancel()
            }

            // Load errors are ignored, and the WebView keeps its default behaviour.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            }
        }
        // Both payment-finish messages re-run the bridge's pay callback, and only the success
        // message also closes the screen.
        rxManager.on("from_wxpay_finish") { message ->
            if (message == "from_wxpay_finish") {
                js.refresh(js.payCallBack)
            }
            if (message == "from_wxpay_finish_success") {
                js.refresh(js.payCallBack)
                finish()
            }
        }
        // After a login finishes, the page's pay callback is re-run so that it sees the new
        // session values.
        rxManager.on("from_login_finish"){ message ->
            if (message == "from_login_finish") {
                js.refresh(js.payCallBack)
            }
        }
        iv_left_back.setOnClickListener {
            finish()
        }
    }


    private fun loadUrl() {
        val url = intent.getStringExtra("url")!!
        // When the language value is 2 the page gets language=bo, otherwise language=zh;
        // "page?id=1" becomes "page?id=1&language=zh".
        val realUrl = when (LocalManageUtil.getRealdisplayLanguageStr(BaseApplication.application)) {
            2 -> if (url.contains("?")) "$url&language=bo" else "$url?language=bo"
            else -> if (url.contains("?")) "$url&language=zh" else "$url?language=zh"
        }
        webView!!.loadUrl(realUrl)
    }
    /**
     * Adds nothing to BaseJsInterface; the refresh and payCallBack used in onCreate come from that
     * base class.
     */
    private inner class JsInterface constructor(context: Activity, wb: WebView) : BaseJsInterface(context, wb)

    override fun onResume() {
        super.onResume()
        mImmersionBar.keyboardEnable(true)
        mImmersionBar.fitsSystemWindows(false)
        /**
         * The window pans instead of resizing when the keyboard opens, so the page layout keeps
         * its size.
         */
        mImmersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mImmersionBar.init()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first steps through the WebView history and closes the screen only when there is no
        // page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The WebView is detached from its parent before destroy so the view tree no longer holds
        // it.
        val parent = webView!!.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }

        if (webView != null) {
            webView!!.stopLoading()
            // JavaScript is turned off before destroy, so no script keeps calling the bridge while
            // the WebView is torn down.
            webView!!.settings.javaScriptEnabled = false
            webView!!.clearHistory()
            webView!!.removeAllViews()
            webView!!.destroy()
            releaseAllWebViewCallback()
        }
        super.onDestroy()
    }


    // Resets the static config callback of the internal BrowserFrame class, when the platform has one
    private fun releaseAllWebViewCallback() {
        try {
            val field: Field? = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback")
            // The field is static, so the receiver is null; setting it to null drops whatever it
            // referenced, and each caught exception makes the call do nothing.
            if (field != null) {
                field.isAccessible = true
                field.set(null, null)
            }
        } catch (e: NoSuchFieldException) {
        } catch (e: ClassNotFoundException) {
        } catch (e: IllegalAccessException) {
        }
    }


    fun showPhoto(fileNum: Int,type:String,callBack: String) {
        mType=type
        mUploadCallBack=callBack
        // Opens an image-only picker without a camera, allowing up to fileNum images and filtering
        // GIFs through GifSizeFilter; the result returns under request code 604.
        Matisse.from(this)
                .choose(MimeType.ofImage())//图片类型
                .showSingleMediaType(true)
                .capture(false)//设置是否启动拍摄
                .captureStrategy(CaptureStrategy(true, "com.example.lanct_unicom_health.fileprovider", "test"))
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .countable(true)
                .maxSelectable(fileNum)//最大图片数量
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(Glide4Engine())
                .forResult(604)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than OK or CANCELED is ignored, and so is an OK result when no file path
        // callback is pending.
        if (resultCode == Activity.RESULT_OK) {
            if (PickPhotoUtil.mFilePathCallback == null) {
                return
            }
            // Results from the picker (604) arrive as a URI list that is copied into an array; an
            // empty selection delivers nothing, and every other request code goes through upImg.
            if (requestCode == 604) {
                if (Matisse.obtainResult(data).isEmpty()){
                    return
                }
                val dataUris =  Array<Uri>(Matisse.obtainResult(data).size){
                    Matisse.obtainResult(data)[it]
                }
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue((dataUris))
            } else {
                upImg(data)
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel the pending callback is cancelled, so the page's file request does not
            // wait forever.
            PickPhotoUtil.cancelFilePathCallback()
        }
    }
    /**
     * 两种拍照的回调
     *
     * @param data
     */
    private fun upImg(data: Intent?) {
        // Intent data is null for a camera capture, so the URI stored in PickPhotoUtil.photoUri is
        // delivered instead.
        if (data == null) { //拍照回调
            @Suppress("UNCHECKED_CAST")
            val dataUris = arrayOf(PickPhotoUtil.photoUri) as Array<Uri>
            PickPhotoUtil.mFilePathCallback!!.onReceiveValue((dataUris))
        } else {
            // A single chosen item comes as getData; several come as ClipData, and an empty
            // ClipData delivers nothing.
            if (data.getData() != null) { //相册回调
                val dataUris = arrayOf<Uri>(data.getData()!!)
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue((dataUris))
            } else if (data.getClipData() != null) {
                if (data.getClipData()!!.getItemCount() > 0) {
                    val dataUris =  Array<Uri>(data.getClipData()!!.getItemCount()){
                        data.getClipData()!!.getItemAt(it).getUri()
                    }
                    PickPhotoUtil.mFilePathCallback!!.onReceiveValue((dataUris))
                }
            }
        }
    }
}
