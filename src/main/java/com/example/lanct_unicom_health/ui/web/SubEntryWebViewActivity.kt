package com.example.lanct_unicom_health.ui.web

import android.app.Activity
import android.content.ActivityNotFoundException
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
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lanct_unicom_health.widget.Glide4Engine
import com.example.lib_network.bean.CallBackBean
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
import kotlinx.android.synthetic.main.common_web_activity.*
import java.io.File
import java.net.URLDecoder

class SubEntryWebViewActivity : BaseActivity(), UploadPictureContact.View {

    /**
     * Read from the "sp_title_title" extra; when it is null or empty the title bar stays hidden.
     */
    private var title: String? = ""

    private lateinit var js: JsInterface

    lateinit var presenter: UploadPicturePresenter
    /**
     * Collects upload results for the current batch, separated by commas; uploadSuccess writes to
     * it, and refresh reads it and then empties it.
     */
    val sb = StringBuffer()

    /**
     * mFileNum is the size of the last picked batch, and currentIndex counts the uploads that have
     * answered, whether they succeeded or failed.
     */
    private var mFileNum: Int = 0
    private var currentIndex = 0
    private var mType: String = "EXAMINATION_REPORT"
    /**
     * Name of the page's JavaScript function that refresh calls once a batch is done; showPhoto
     * sets it.
     */
    private var mUploadCallBack: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_web_activity)
        presenter = UploadPicturePresenter()
        // The presenter must have this view attached before any upload starts, because
        // uploadSuccess and onFailure are delivered through it.
        presenter.setVM(this)
        title = intent.getStringExtra("sp_title_title")
        ll_title_back_bg.visibility = View.GONE
        if (!TextUtils.isEmpty(title)) {
            ll_title_back_bg.visibility = View.VISIBLE
            tv_name.setText(title)
        } else {
            ll_title_back_bg.visibility = View.GONE
        }
        // The interface is registered before loadUrl so the first page can already reach
        // "javaHandler".
        js = JsInterface(this@SubEntryWebViewActivity, webView)
        webView.addJavascriptInterface(js, "javaHandler")
        loadUrl()
        // A fixed 100 percent zoom keeps the page text from scaling with the system font size.
        webView.settings.textZoom = 100
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                var url1 = ""
                // A URL that fails to decode cancels the navigation, because the method returns
                // true.
                url1 = try {
                    URLDecoder.decode(url, "UTF-8") //这样可以处理中文格式
                } catch (e: Exception) {
                    return true
                }
                if (!url1.startsWith("hospital://B/")) {
                    if (url1.startsWith("http://") || url1.startsWith("https://")) {
                        webView.loadUrl(url1)
                    } else {
                        // The intent uses the raw URL, not the decoded one, and the activity only
                        // finishes if another app accepts it.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            startActivity(intent)
                            finish()
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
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
                // Any certificate error cancels the request, so the page does not load.
                handler.cancel()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
            }
        }
        // After the payment events, js.payCallBack is re-invoked on the page, and the "_success"
        // variant also closes the screen.
        rxManager.on("from_wxpay_finish") { s ->
            if (s == "from_wxpay_finish") {
                js.refresh(js.payCallBack)
            }
            if (s == "from_wxpay_finish_success") {
                js.refresh(js.payCallBack)
                finish()
            }
        }
        rxManager.on("from_login_finish") { s ->
            if (s == "from_login_finish") {
                js.refresh(js.payCallBack)
            }
        }
        iv_left_back.setOnClickListener { finish() }
    }

    private fun loadUrl() {
        // The "url" extra is required, and the !! throws if it is missing.
        val url = intent.getStringExtra("url")!!
        var loadUrl = ""
        if (LocalManageUtil.getRealdisplayLanguageStr(BaseApplication.application) == 2) {
            if (url.contains("?")) {
                loadUrl = url + "&language=" + "bo"
            } else {
                loadUrl = url + "?language=" + "bo"
            }
        } else {
            if (url.contains("?")) {
                loadUrl = url + "&language=" + "zh"
            } else {
                loadUrl = url + "?language=" + "zh"
            }
        }
        val forwardType = intent.getIntExtra("forwardType", -1)
        intent.getIntExtra("forwardFlag", -1)

        // For every forwardType value, an http or https URL loads in the WebView, and any other
        // scheme goes to the system viewer and closes this activity if that succeeds.
        if (forwardType >= 0) {
            if (forwardType == 0) {
                if (!TextUtils.isEmpty(loadUrl)) {
                    if (loadUrl.startsWith("http://") || loadUrl.startsWith("https://")) {
                        webView.loadUrl(loadUrl)
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl))
                        try {
                            startActivity(intent)
                            finish()
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    webView.loadUrl(loadUrl)
                }
            } else {
                webView.loadUrl(loadUrl)
            }
        } else {
            if (!TextUtils.isEmpty(loadUrl)) {
                if (loadUrl.startsWith("http://") || loadUrl.startsWith("https://")) {
                    webView.loadUrl(loadUrl)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl))
                    try {
                        startActivity(intent)
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            } else {
                webView.loadUrl(loadUrl)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Pan mode shifts the page above the soft keyboard instead of resizing it, which matters
        // for form fields in the web content.
        mImmersionBar.keyboardEnable(true)
        mImmersionBar.fitsSystemWindows(false)
        mImmersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mImmersionBar.init()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first steps through the WebView history and only closes the activity when there is
        // none left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
        // The back key is always reported as handled, and other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The WebView is removed from its parent before it is destroyed.
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView as View)
        }
        if (webView != null) {
            webView.stopLoading()
            // JavaScript is turned off before destroy so scripts on the page can no longer reach
            // the injected interface.
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.removeAllViews()
            webView.destroy()
            releaseAllWebViewCallback()
        }
        super.onDestroy()
    }

    /**
     * Clears the static BrowserFrame.sConfigCallback via reflection.
     */
    private fun releaseAllWebViewCallback() {
        try {
            // If the class or field is not present, the lookup throws, and that is ignored on
            // purpose.
            val sConfigCallback = Class.forName("android.webkit.BrowserFrame")
            val sConfigCallbackField = sConfigCallback.getDeclaredField("sConfigCallback")
            if (sConfigCallbackField != null) {
                sConfigCallbackField.isAccessible = true
                // A null receiver is used because the field is static.
                sConfigCallbackField[null] = null
            }
        } catch (e: NoSuchFieldException) {
        } catch (e: ClassNotFoundException) {
        } catch (e: IllegalAccessException) {
        }
    }

    /**
     * Adds nothing to BaseJsInterface; the refresh and payCallBack used by the event handlers come
     * from there.
     */
    private inner class JsInterface(context: Activity, wb: WebView) :
        BaseJsInterface(context, wb) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 604 is the request code that showPhoto passes to forResult.
                604 -> {
                    // An empty selection returns before the progress dialog is shown, so there is
                    // nothing to hide later.
                    if (Matisse.obtainResult(data).isEmpty()) {
                        return
                    }
                    showProgressDialog("")
                    val size = Matisse.obtainResult(data).size
                    // The counters are reset before the uploads start, so the answers of earlier
                    // batches don't count toward this one.
                    mFileNum = size
                    currentIndex = 0
                    for (i in 0 until size) {
                        presenter.uploadPicture(File(Matisse.obtainPathResult(data)[i]))
                    }
                }
            }
        }
    }

    /**
     * fileNum limits how many images can be selected, and type and callBack are stored before the
     * picker opens because the result arrives later in onActivityResult.
     */
    fun showPhoto(fileNum: Int, type: String, callBack: String) {
        mType = type
        mUploadCallBack = callBack
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.example.lanct_unicom_health.fileprovider", "test"))
            .addFilter(
                GifSizeFilter(
                    320,
                    320,
                    5 * Filter.K * Filter.K
                )
            )
            .gridExpectedSize(resources!!.getDimensionPixelSize(R.dimen.grid_expected_size))
            .countable(true)
            .maxSelectable(fileNum)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.8f)
            .theme(R.style.Matisse_Dracula)
            .imageEngine(Glide4Engine())
            .forResult(604)
    }


    override fun uploadSuccess(data: String) {
        // The last answer fires the callback. For example, with three files the results "a", "b"
        // and "c" build "a,b,c". If a failure answers last, the text keeps its trailing comma, as
        // in "a,b,".
        currentIndex++
        if (currentIndex < mFileNum) {
            sb.append("$data,")
        } else {
            sb.append(data)
            refresh(mUploadCallBack)
        }
    }


    override fun onFailure(msg: String) {
        super.onFailure(msg)
        // A failure counts toward the batch but adds nothing to sb, so the callback still fires
        // once every file has answered.
        currentIndex++
        if (currentIndex >= mFileNum) {

            refresh(mUploadCallBack)

        }
    }

    /**
     * The bean bundles stored session values, the device id, the app version name, a true flag,
     * payCode and the joined upload results, all serialized with Gson. For example, callBack
     * "onUpload" gives "javascript:onUpload({...})".
     */
    private fun refresh(callBack: String) {
        hideProgressDialog()
        try {
            val gson = Gson()
            val callBackBean = CallBackBean(
                SPUtils.getString("token"),
                SPUtils.getString("sp_user_name"),
                SPUtils.getString("id"), SPUtils.getString("token_expire"),
                SPUtils.getString("user_account_info"), SPUtils.getString("pay_id"),
                SPUtils.getString("user_phone"), SPUtils.getString("sp_client_name"),
                SPUtils.getString("id"), DeviceUtil.getDeviceId(),
                SPUtils.getString("user_phone"), SPUtils.getString("marketcode"),
                SPUtils.getString("is_luangue"),
                if (TextUtils.isEmpty(SPUtils.getString("channelId"))) "N" else SPUtils.getString("channelId"),
                this.packageManager.getPackageInfo(this.packageName, 0).versionName,
                true, SPUtils.getString("payCode"), sb.toString()
            )
            val data = gson.toJson(callBackBean)
            val value = "javascript:$callBack($data)"
            if (webView != null) {
                webView.loadUrl(value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            hideProgressDialog()
            // Clearing in finally makes the next batch start empty, even when building the JSON
            // threw.
            sb.delete(0, sb.length)
        }
    }


    /**
     * Sends the picked Uris to PickPhotoUtil.mFilePathCallback. Without data, the camera's
     * photoUri is sent; with data.data, that single Uri is sent; otherwise every clipData item is
     * sent. If data has neither, the callback is not called.
     */
    private fun upImg(data: Intent?) {
        var results: Array<Uri?>? = null
        if (data == null) {
            val uri =
                if (PickPhotoUtil.photoUri == null) null else PickPhotoUtil.photoUri
            // When photoUri is null, the callback gets an array holding one null.
            results = arrayOf(uri)
            PickPhotoUtil.mFilePathCallback.onReceiveValue(results)
            return
        } else {
            if (data.data != null) {
                val uri = data.data
                results = arrayOf(uri)
                PickPhotoUtil.mFilePathCallback.onReceiveValue(results)
                return
            } else {
                if (data.clipData != null && data.clipData!!.itemCount > 0) {
                    val results1 = arrayOfNulls<Uri>(data.clipData!!.itemCount)
                    for (i in 0 until data.clipData!!.itemCount) {
                        results1[i] =
                            data.clipData!!.getItemAt(i).uri
                    }
                    PickPhotoUtil.mFilePathCallback.onReceiveValue(results1)
                    return
                }
            }
        }
    }
}
