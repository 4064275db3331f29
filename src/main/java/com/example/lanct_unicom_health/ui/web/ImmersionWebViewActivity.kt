/*
 * Shows a web page in a WebView set up from intent extras, and links it to native image picking
 * and upload. onCreate reads the title, colour, orientation and URL extras, styles the status bar,
 * registers a JsInterface under "javaHandler", then loads the URL with a language parameter added.
 * showPhoto opens the Matisse picker, and onActivityResult uploads each chosen file through the
 * presenter. The uploadSuccess and onFailure callbacks count finished uploads; once all are done,
 * refresh sends stored user values and the joined upload results as JSON to a named JavaScript
 * function in the page.
 */
package com.example.lanct_unicom_health.ui.web

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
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
import com.example.lanct_unicom_health.widget.ProgressWebview
import com.example.lib_network.bean.CallBackBean
import com.example.lib_network.mvp.updata.UploadPictureContact
import com.example.lib_network.mvp.updata.UploadPicturePresenter
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.ui.BaseApplication
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.LocalManageUtil
import com.example.lib_network.util.SPUtils
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.common_web_activity.*

import java.io.File
import java.net.URLDecoder

class ImmersionWebViewActivity : BaseActivity(), UploadPictureContact.View {
    private lateinit var js: JsInterface
    private var color: String? = ""
    private var title: String? = ""
    private var type: String? = ""
    private var webViewEffect: String? = ""
    private var url: String? = ""
    private var horizontalType: String? = ""
    private var mType = "EXAMINATION_REPORT"
    /**
     * Number of files in the current upload batch; with currentIndex it decides when refresh
     * fires.
     */
    private var mFileNum = 0
    /**
     * Name of the page's JavaScript function that receives the result, set by showPhoto.
     */
    private var mUploadCallBack = ""
    private var currentIndex = 0
    /**
     * Collects upload results joined by commas across a batch; refresh empties it when it
     * finishes.
     */
    val sb = StringBuffer()

    override fun uploadSuccess(data: String) {
        // Pre-increment makes currentIndex count finished uploads: with 3 files, the first two
        // append "a," and "b,", and the third appends "c" and fires refresh, giving "a,b,c".
        if (++currentIndex < mFileNum) {
            sb.append("$data,")
        } else {
            sb.append(data)
            refresh(mUploadCallBack)
        }
    }

    override fun onFailure(msg: String) {
        super.onFailure(msg)
        // A failed upload still counts toward the batch, so the callback fires once every upload
        // has finished, and the buffer holds only successful results.
        currentIndex++
        if (currentIndex >= mFileNum)refresh(mUploadCallBack)
    }

    private fun refresh(callBack: String) {
        var gson = Gson()
        try {

            // Builds the payload from SPUtils values; channelId falls back to "N" when empty, and
            // the last argument carries the joined upload results.
            var callBackBean = CallBackBean(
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
                true, SPUtils.getString("payCode"), sb.toString()
            )
            val json = gson.toJson(callBackBean)
            // Loading a javascript: URL calls that page function with the JSON object as its
            // argument, e.g. callback name cb gives "javascript:cb({...})".
            val format = "javascript:" + callBack + "(" + json + ")"
            if (webView != null) {
                webView.loadUrl(format)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even if package lookup or serialisation throws, so the dialog always closes and
            // the buffer is empty for the next batch.
            hideProgressDialog()
            sb.delete(0, sb.length)
        }
    }

    /**
     * Created in onCreate; it must exist before onActivityResult starts uploads.
     */
    lateinit var presenter: UploadPicturePresenter
    override fun onDestroy() {
        // Detaches the WebView from its parent before it is torn down and destroyed.
        val parent = webView.parent
        if (parent != null)
            (parent as ViewGroup).removeView(webView)
        if (webView != null) {
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.removeAllViews()
            webView.destroy()
            releaseAllWebViewCallback()
        }
        super.onDestroy()
    }

    // Clears the static BrowserFrame callback that can keep the WebView's context alive
    private fun releaseAllWebViewCallback() {
        try {

            val sConfigCallback =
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

    override fun onResume() {
        super.onResume()
        mImmersionBar.fitsSystemWindows(true)
        // "Horizontal" forces landscape and hides the system bars; any other value keeps bars and
        // pans the window for the soft keyboard.
        if (!TextUtils.isEmpty(horizontalType) && horizontalType == "Horizontal") {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            mImmersionBar.fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).fitsSystemWindows(false)
        } else {
            mImmersionBar.keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        mImmersionBar.init()
    }

    /**
     * fileNum caps how many images can be picked; the selection comes back to onActivityResult
     * under request code 604.
     */
    fun showPhoto(fileNum:Int,type:String,callBack:String) {
        mType = type
        mUploadCallBack = callBack
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
                    .capture(true)
                    .captureStrategy(
                        CaptureStrategy(true, "com.example.lanct_unicom_health.fileprovider", "test")
                    )
            .addFilter(GifSizeFilter(320,320, 5*1024*1024))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .setOnSelectedListener { uriList, pathList ->
                Log.e("onSelected", "onSelected: pathList=$pathList")
            }
            .showSingleMediaType(true)
            .originalEnable(true).maxSelectable(fileNum)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener { isChecked ->
                Log.e("isChecked", "onCheck: isChecked=$isChecked")
            }
            .forResult(604)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                604->{
                    // An empty selection returns early, so no uploads start and the page callback
                    // is not called.
                    if (Matisse.obtainResult(data).isEmpty()) return
                    val size = Matisse.obtainResult(data).size
                    // Setting the batch size and resetting the counter before the loop lets the
                    // upload callbacks tell when the last one finishes, whatever order they
                    // complete in.
                    mFileNum = size
                    currentIndex = 0
                    for (i in 0 until size) {
                        presenter.uploadPicture(File(Matisse.obtainPathResult(data)[i]))
                    }
                }
            }

        }
    }

    private inner class JsInterface(context: Activity, wb: WebView) :
        BaseJsInterface(context, wb)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_web_activity)
        color = intent.getStringExtra("sp_title_color")
        title = intent.getStringExtra("sp_title_title")
        type = intent.getStringExtra("sp_title_type")
        webViewEffect = intent.getStringExtra("sp_web_view_effect")
        horizontalType = intent.getStringExtra("sp_screen_type")
        url = intent.getStringExtra("url")
        /**
         * The title bar is hidden by default and shown only when type is "top"; the browser icon
         * appears only when the effect is also "adv".
         */
        ll_title_back_bg.visibility = View.GONE
        if (!TextUtils.isEmpty(type) && "top" == type) {
            ll_title_back_bg.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(webViewEffect) && "adv" == webViewEffect) {
                iv_brow.visibility = View.VISIBLE
            }
            tv_name.text = title
        }
        presenter = UploadPicturePresenter()
        presenter.setVM(this)
        /**
         * An empty colour gives white, the listed status values give a fixed blue, and any other
         * string is passed on unchanged as the colour.
         */
        if (TextUtils.isEmpty(color)) {
            mImmersionBar.statusBarColor("#ffffff")
        } else if (color == "TO_SYNC" || color == "FAIL" || color == "SYNCING" || color == "DONOT" || color == "SYNCED") {
            mImmersionBar.statusBarColor("#05A3FF")
        } else {
            mImmersionBar.statusBarColor(color)
        }
        /**
         * The interface is registered before the first load so the page can reach javaHandler from
         * the start.
         */
        js = JsInterface(this, webView)
        webView.addJavascriptInterface(js, "javaHandler")
        loadUrl()
        /**
         * A fixed zoom of 100 keeps page text independent of the system font size.
         */
        webView.getSettings().setTextZoom(100)
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                var url = url
                try {
                    // If decoding fails, the navigation is swallowed and nothing loads.
                    url = URLDecoder.decode(url, "UTF-8")

                } catch (e: Exception) {
                    return true
                }

                // URLs with this prefix are used up without loading; every other URL loads inside
                // the same WebView, since true is always returned.
                if (url.startsWith("hospital://B/")) {
                } else {
                    webView.loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling aborts any load whose certificate fails validation.
                handler.cancel()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            }
        })
        /**
         * Both events call js.refresh with js.payCallBack, so the page gets fresh data after
         * payment or login finishes elsewhere.
         */
        rxManager.on("from_wxpay_finish") { flag: String? ->
            if ("from_wxpay_finish" == flag) {
                js.refresh(js.payCallBack)
            }
        }
        rxManager.on("from_login_finish") { flag: String? ->
            if ("from_login_finish" == flag) {
                js.refresh(js.payCallBack)
            }
        }
        iv_left_back.setOnClickListener { finish() }
        iv_brow.setOnClickListener {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            // url was reassigned in loadUrl, so the external browser opens the address with the
            // language parameter already added.
            val content_url = Uri.parse(url)
            intent.data = content_url
            startActivity(intent)
        }

    }

    private fun loadUrl() {
        // Display language 2 adds language=bo, and every other value adds language=zh.
        if (LocalManageUtil.getRealdisplayLanguageStr(
                BaseApplication.application
            ) == 2) {
            if (url!!.contains("?")) {
                url = "$url&language=bo"
            } else {
                url = "$url?language=bo"
            }
        } else {
            if (url!!.contains("?")) {
                url = "$url&language=zh"
            } else {
                url = "$url?language=zh"
            }
        }

        webView.loadUrl(url!!)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history first and closes the activity only when no
            // history is left.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
        // Back is always reported as handled, so the default handling never also finishes the
        // activity; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }
}
