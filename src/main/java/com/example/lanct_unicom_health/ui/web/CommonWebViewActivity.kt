/*
 * Hosts a WebView page whose address comes from the launching Intent, and registers a script
 * bridge on it. When the page asks for photos, showPhoto opens a Matisse picker. onActivityResult
 * then uploads each chosen file through the presenter. uploadSuccess and onFailure count the
 * replies, and once every file is answered, refresh runs a JavaScript call carrying stored session
 * values and the joined upload results. Payment outcomes arrive as EventBus strings that refresh2
 * turns into a payNowBack call, and rxManager messages trigger the bridge's own refresh.
 */
package com.example.lanct_unicom_health.ui.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.util.GifSizeFilter
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lanct_unicom_health.widget.Glide4Engine
import com.example.lanct_unicom_health.widget.ProgressWebview
import com.example.lib_network.bean.CallBackBean
import com.example.lib_network.bean.CallBackBean2
import com.example.lib_network.mvp.updata.UploadPictureContact
import com.example.lib_network.mvp.updata.UploadPicturePresenter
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

import java.io.File
import java.lang.reflect.Field
import java.net.URLDecoder

import kotlinx.android.synthetic.main.common_web_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommonWebViewActivity : BaseActivity(), UploadPictureContact.View {
    private lateinit var js: JsInterface
    /**
     * Number of images in the current upload batch, set in onActivityResult before any upload
     * starts; replies are counted against it to detect the end of the batch.
     */
    private var mFileNum = 0
    lateinit var presenter: UploadPicturePresenter
    /**
     * Collects upload results for one batch; refresh empties it in its finally block, so each
     * batch starts from an empty buffer.
     */
    val sb: StringBuffer = StringBuffer()
    var firstIn = true

    /**
     * Replies received so far for the current batch, successes and failures alike;
     * onActivityResult resets it to 0.
     */
    private var currentIndex = 0
    /**
     * Every reply before the last appends its result followed by a comma, and the reply that
     * brings currentIndex up to mFileNum appends without one and fires the page callback. With 3
     * files whose results are a, b and c, the buffer holds "a,", then "a,b,", then "a,b,c".
     */
    override fun uploadSuccess(data: String?) {
        if (++currentIndex < mFileNum) {
            sb.append(data + ",")
        } else {
            sb.append(data)
            refresh(mUploadCallBack)
        }
    }

    /**
     * A failed upload still counts toward the batch, so the page callback still fires after the
     * last reply even if some uploads failed.
     */
    override fun onFailure(msg: String?) {
        super.onFailure(msg)
        currentIndex++
        if (currentIndex >= mFileNum) {
            refresh(mUploadCallBack)
        }
    }

    private var title = ""
    private var mType = "EXAMINATION_REPORT"
    /**
     * Name of the page's JavaScript function, recorded by showPhoto; refresh calls it once a batch
     * is finished.
     */
    private var mUploadCallBack = ""
    /**
     * Fills a CallBackBean from preference values, the device id and the app's version name,
     * serializes it with Gson and runs it as a script call in the WebView. An empty channelId is
     * sent as "N". Any exception is printed and swallowed, and the finally block always hides the
     * dialog and clears the buffer.
     */
    private fun refresh(callBack: String) {
        hideProgressDialog()
        try {
            val gson = Gson()
            val callBackBean = CallBackBean(
                SPUtils.getString("token"),
                SPUtils.getString("sp_user_name"), SPUtils.getString("id"),
                SPUtils.getString("token_expire"),
                SPUtils.getString("user_account_info"), SPUtils.getString("pay_id"),
                SPUtils.getString("user_phone"),
                SPUtils.getString("sp_client_name"), SPUtils.getString("id"),
                DeviceUtil.getDeviceId(),//设备id phoneId
                SPUtils.getString("user_phone"),
                SPUtils.getString("marketcode"), SPUtils.getString("is_luangue"),
                if (TextUtils.isEmpty(SPUtils.getString("channelId"))) "N" else SPUtils.getString(
                    "channelId"
                ), packageManager.getPackageInfo(packageName, 0).versionName,
                true,
                SPUtils.getString("payCode"),
                sb.toString()
            )


            val tempStr = gson.toJson(callBackBean)
            // The JSON is written straight into the call as a literal argument, so a callback
            // named onUpload becomes "javascript:onUpload({...})" and the page receives an object
            // rather than a string.
            val urlStr = "javascript:${callBack}($tempStr)"


            if (null != findViewById<ProgressWebview>(R.id.webView)) {
                findViewById<ProgressWebview>(R.id.webView).loadUrl(urlStr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            hideProgressDialog()
            // Because this runs even after an exception, results from one batch never carry over
            // into the next.
            sb.delete(0, sb.length)
        }
    }


    /**
     * Order matters here: the presenter is wired first, the bridge is added before the settings
     * and clients are applied, and loadUrl runs last so the first page loads with all of them in
     * place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_web_activity)
        presenter = UploadPicturePresenter()
        presenter.setVM(this)

        // The title bar is shown only when a non-empty title extra is supplied.
        title = intent.getStringExtra("sp_title_title") ?: ""
        ll_title_back_bg.visibility = View.GONE
        if (!TextUtils.isEmpty(title)) {
            ll_title_back_bg.visibility = View.VISIBLE
            tv_name.text = title
        } else {
            ll_title_back_bg.visibility = View.GONE
        }
        // Page scripts reach the app through the name "javaHandler".
        js = JsInterface(this, findViewById<ProgressWebview>(R.id.webView))
        findViewById<ProgressWebview>(R.id.webView).addJavascriptInterface(js, "javaHandler")
        //去除系统为该应用设置的字体
        findViewById<ProgressWebview>(R.id.webView).settings.textZoom = 100
        initWebView()
        findViewById<ProgressWebview>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        findViewById<ProgressWebview>(R.id.webView).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

            }


            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val decodedUrl: String
                try {
                    decodedUrl = URLDecoder.decode(url, "UTF-8")
                } catch (ex: Exception) {
                    return true
                }

                if (decodedUrl.startsWith("hospital://B/")) {
                } else {
                    if (decodedUrl.startsWith("http://") || decodedUrl.startsWith("https://")) {
                        findViewById<ProgressWebview>(R.id.webView).loadUrl(decodedUrl)
                        return true
                    } else {
                        //处理非http(s)和hospital协议
                        val intent_login =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            startActivity(intent_login)
                            finish()
                        } catch (e: ActivityNotFoundException) {
                        }
                    }

                }
                return true

            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                //证书校验失败时停止加载目标页面
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
            }


        }
        // Each message name is checked against two values; both branches pass the bridge's
        // payCallBack to its refresh, and the success name also closes the activity.
        rxManager.on("from_wxpay_finish") { name ->
            if (name == "from_wxpay_finish") {
                js.refresh(js.payCallBack)
            }
            if (name == "from_wxpay_finish_success") {
                js.refresh(js.payCallBack)
                finish()
            }
        }

        // A login-finished message makes the page reload its data through the bridge, using the
        // same payCallBack value.
        rxManager.on("from_login_finish") { name ->
            if (name == "from_login_finish") {
                js.refresh(js.payCallBack)
            }
        }
        iv_left_back.setOnClickListener {
            finish()
        }

        loadUrl()
    }

    /**
     * Turns off fading edges and the horizontal scroll bar, then applies the settings. Where a
     * setting is assigned twice, the later assignment in this method is the one that takes effect.
     */
    private fun initWebView() {

        findViewById<ProgressWebview>(R.id.webView).isVerticalFadingEdgeEnabled = false
        findViewById<ProgressWebview>(R.id.webView).setFadingEdgeLength(0)
        findViewById<ProgressWebview>(R.id.webView).isHorizontalFadingEdgeEnabled = false
        findViewById<ProgressWebview>(R.id.webView).isHorizontalScrollBarEnabled = false

        val settings = findViewById<ProgressWebview>(R.id.webView).settings
        //设置不允许webview去使用文件系统
        settings.allowFileAccess = false
        //设置webview不保存密码
        settings.savePassword = false

        //设置支持脚本
        settings.javaScriptEnabled = true
        //设置webview默认文本编码
        settings.defaultTextEncodingName = "utf-8"
        //设置webview加载网络资源插件
        settings.pluginState = WebSettings.PluginState.ON
        //设置webview允许输入缩放控制
        settings.setSupportZoom(true)
        //设置webview默认缩放密度
        settings.defaultZoom = WebSettings.ZoomDensity.FAR
        //页面内容缩放至适合屏幕
        settings.loadWithOverviewMode = true
        //设置webview允许定位窗口
        settings.setGeolocationEnabled(true)
        //设置webview允许DOM存储
        settings.domStorageEnabled = true
        //页面的排列的算法,布局策略,wen上布局一般不是自定义画图,而是html布局
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        //设置WebView适应分辨率
        settings.useWideViewPort = true

        settings.databaseEnabled = true

        settings.domStorageEnabled = true//开启 DOM storage API 功能
        settings.allowFileAccess = true//设置可以访问文件
        settings.cacheMode = WebSettings.LOAD_NO_CACHE//缓存模式:不使用缓存

        // An explicit database path is set only below KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            findViewById<ProgressWebview>(R.id.webView).settings.setDatabasePath(
                (filesDir.parent + "/databases/"))
        }
        // Covers API levels 11 to 16, and removes each of the three interface names separately.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            //移除系统内置的隐藏JS接口，防止被网页利用
            findViewById<ProgressWebview>(R.id.webView).removeJavascriptInterface(
                "searchBoxJavaBridge_"
            )
            findViewById<ProgressWebview>(R.id.webView).removeJavascriptInterface("accessibility")
            findViewById<ProgressWebview>(R.id.webView).removeJavascriptInterface("accessibilityTraversal")
        }
    }

    private fun loadUrl() {
        val url = intent.getStringExtra("url")!!
        var mUrl = ""
        mUrl = if (LocalManageUtil.getRealdisplayLanguageStr(BaseApplication.application) == 2) {
            if (url.contains("?")) url + "&language=bo" else url + "?language=bo"
        } else {
            if (url.contains("?")) url + "&language=zh" else url + "?language=zh"
        }
        findViewById<ProgressWebview>(R.id.webView).loadUrl(mUrl)
        Log.e("urlurlurl", mUrl);
    }


    /**
     * fitsSystemWindows is always turned off, and a white status bar is added only when the type
     * extra is "MEDICAL_REPORT"; init applies the configuration.
     */
    override fun onResume() {
        super.onResume()
        mImmersionBar.keyboardEnable(true)
        if (!TextUtils.isEmpty(
                intent.getStringExtra("type")
            ) && TextUtils.equals("MEDICAL_REPORT", intent.getStringExtra("type"))
        ) {
            mImmersionBar.fitsSystemWindows(false)
            mImmersionBar.statusBarColor(R.color.white)
        } else {
            mImmersionBar.fitsSystemWindows(false)
        }

        mImmersionBar.init()
    }

    override fun onRestart() {
        super.onRestart()
    }


    /**
     * Wraps the result code in CallBackBean2 and passes it to the page's payNowBack function.
     * Exceptions are printed and swallowed. Unlike refresh, it leaves the progress dialog and the
     * upload buffer untouched.
     */
    fun refresh2(code: Int) {
        try {
            val gson = Gson()

            val callBackBean2 = CallBackBean2(code)

            val tempStr = gson.toJson(callBackBean2)
            val urlStr = String.format("javascript:payNowBack($tempStr)")


            if (null != findViewById<ProgressWebview>(R.id.webView)) {
                findViewById<ProgressWebview>(R.id.webView).loadUrl(urlStr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Back first walks the WebView history and closes the activity only when there is nothing left
     * to go back to.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (findViewById<ProgressWebview>(R.id.webView).canGoBack()) {
                    findViewById<ProgressWebview>(R.id.webView).goBack()
                } else finish()


            }

        }
        // The back key is always reported as handled, and every other key goes to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    /**
     * Reacts only to strings containing "PayCallBack" and maps them to codes: "success" gives 0,
     * "cancel" gives -2 and "fail" gives -1. The checks run in that order, so a string containing
     * both "success" and "fail" gives 0. A string with none of the three words is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(name: String) {

        if (name.contains("PayCallBack")) {
            if (name.contains("success")) {
                refresh2(0)
            } else if (name.contains("cancel")) {
                refresh2(-2)
            } else if (name.contains("fail")) {
                refresh2(-1)
            }

        }


    }

    /**
     * The WebView is detached from its parent before it is stopped and destroyed. JavaScript is
     * disabled and the history cleared first, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        val webView = findViewById<ProgressWebview>(R.id.webView)
        val parent = webView.getParent()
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
     * null. When that class or field does not exist, or access is refused, the exception is caught
     * and nothing happens.
     */
    private fun releaseAllWebViewCallback() {
        val sConfigCallback: Field
        try {
            sConfigCallback =
                Class.forName("android.webkit.BrowserFrame")
                    .getDeclaredField("sConfigCallback")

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
     * Declares no members of its own; it is built from this activity and the page's WebView, and
     * all of its behavior comes from BaseJsInterface.
     */
    private inner class JsInterface(context: Activity, wb: WebView) :
        BaseJsInterface(context, wb) {
    }


    /**
     * Acts only on request code 604, the code showPhoto passes to forResult, and only on
     * RESULT_OK. An empty selection returns before the dialog is shown. The counters are reset
     * before any upload starts, and then one upload is issued per picked path, with each reply
     * arriving in uploadSuccess or onFailure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 604) {

            if (Matisse.obtainResult(data).isEmpty()) {
                return
            }

            showProgressDialog("")
            mFileNum = Matisse.obtainResult(data).size
            currentIndex = 0
            for (i in 0 until Matisse.obtainResult(data).size) {
                presenter.uploadPicture(File(Matisse.obtainPathResult(data).get(i)))
            }

        }
    }

    /**
     * Records the type and the callback name, then opens an images-only picker with camera capture
     * through the app's file provider, portrait orientation and a filter on GIF size. It allows at
     * most fileNum selections, and the result comes back to onActivityResult under code 604.
     */
    fun showPhoto(fileNum: Int, type: String, callBack: String) {
        mType = type
        mUploadCallBack = callBack

        Matisse.from(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(
                    true, "com.example.lanct_unicom_health.fileprovider",
                    "test"
                )
            )
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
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

    private fun upImg(data: Intent?) {

        if (data != null) {
            if (data.data != null) {
                val uris = arrayOf(data.data)
                PickPhotoUtil.mFilePathCallback.onReceiveValue(uris)
            } else if (data.clipData != null && data.clipData!!.itemCount > 0) {
                val uris = arrayOfNulls<Uri>(data.clipData!!.itemCount)
                for (i in 0 until data.clipData!!.itemCount) {
                    uris[i] = data.clipData!!.getItemAt(i).uri
                }
                PickPhotoUtil.mFilePathCallback.onReceiveValue(uris)
            }
        } else {
            val uris =
                arrayOf<Uri?>(if (PickPhotoUtil.photoUri != null) PickPhotoUtil.photoUri else null)
            PickPhotoUtil.mFilePathCallback.onReceiveValue(uris)
        }
    }


}
