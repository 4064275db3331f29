/*
 * Shows a web page inside a bridged WebView. The page address comes from intent extras, gets a
 * language query parameter, and is loaded with a fixed header map. The activity passes itself to
 * the Native object registered on the JS bridge, and the overridden ManagerNavigationBar methods
 * answer page requests. Those requests cover signature state, system language, signature saving,
 * camera capture and album picking, and their results go back through a stored JSFunction. Title
 * bar, status strip and progress bar offsets are measured once after the first layout and reused
 * on rotation and on every progress tick. Signature saving asks the page with saveBefore(),
 * uploads a base64 image if needed, then posts the file URL to the signature service. Back
 * navigation first asks the page through isNativeBack().
 */
package com.example.lanct_unicom_health.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.util.CommonUtils;
import com.example.lanct_unicom_health.util.GifSizeFilter;
import com.example.lanct_unicom_health.util.InternalStorageContentProvider;
import com.example.lanct_unicom_health.util.ManagerNavigationBar;
import com.example.lanct_unicom_health.util.Native;
import com.example.lanct_unicom_health.widget.Glide4Engine;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.UploadFileBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.ui.BaseApplication;
import com.example.lib_network.util.LocalManageUtil;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.liwg.jsbridge.library.BridgeWebView;
import com.liwg.jsbridge.library.JSFunction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ManagerNavigationBar, so the bridge-facing methods below receive page calls. It also
 * implements View.OnClickListener for the member and history icons, while the title bar buttons
 * use the separate mOnClickListener field.
 */
public class WebviewActivity extends BaseActivity implements ManagerNavigationBar, View.OnClickListener {

    private BridgeWebView mWebView;
    private String url;
    private Intent intent;
    private TextView mTitle;
    /**
     * Request code for a started activity. A RESULT_OK reply makes the page run its refresh()
     * function, the same as REFRESHCODE.
     */
    private final int SUPPLEMENTFORYUYUEREQUESTCODE = 10000;
    /**
     * Request code whose RESULT_OK reply hides the save button and re-arms the title-width
     * pre-draw listener.
     */
    private final int CONCLUSIONREQUESTCODE = 10004;
    /**
     * Taken from the CLOUD_PACS_PARAM extra and pushed into the page exactly once, after the first
     * page finishes loading, through appSendMessage. The hasLoadJs flag keeps later page loads
     * from sending it again.
     */
    private String jsparam;

    private ProgressBar progressBar;
    /**
     * Extra HTTP headers sent with the initial loadUrl call only. Links the page follows do not
     * carry them.
     */
    private Map<String, String> map;

    /**
     * Checked at each page finish. When true, it is cleared at once and the title bar is hidden
     * 500 ms later, so the hide runs a single time per arming.
     */
    private boolean hideNavigation;

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg"; // 照片名称
    public static final String TEMP_CROP_FILE_NAME = "temp_crop.jpg";
    /**
     * Camera output target handed to the capture intent and uploaded when the capture returns. It
     * lives on external storage when mounted, otherwise in the app's files directory.
     */
    private File mFileTemp;
    /**
     * Lives beside mFileTemp. processLogic deletes any leftover copy at startup.
     */
    private File mFileCrop;
    /**
     * One-shot listener that caps the title width so the centred title never runs under the back
     * button or the right-hand button.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;
    private View back;
    private FrameLayout fl_Webview;
    private WebChromeClient chromeClient;
    private View member;
    private View history;
    /**
     * Callback of the most recent photo request. Each request overwrites it, so only the last
     * caller receives the uploaded URL array. It stays set after delivery.
     */
    private JSFunction success;
    private JSFunction error;
    /**
     * Intent extra keys read by getIntentData and loadViewLayout.
     */
    public static String URL_PATH = "url_path";
    public static String CLOUD_PACS_PARAM = "cloud_pacs_param";
    public static String WEB_TITLE = "web_title";
    public static String PDF_URL = "pdf_url";
    public static String WEB_EDITEXT = "web_editext";
    private boolean pageFinish;
    /**
     * When true, the back button finishes the activity directly instead of negotiating with the
     * page through onBackPressed.
     */
    boolean close;
    private boolean refreshPreviousPage;
    /**
     * Read from the "backToClass" extra as a Serializable. The cast to a Class is unchecked, so an
     * extra of any other Serializable type throws ClassCastException in getIntentData.
     */
    private Class<? extends Activity> backToClass;
    private View mRlTop;
    private View underStatus;
    private TextView tvRight;
    private View keyboardHeight;
    private View top;
    /**
     * URL of the currently saved signature. It starts from the "signUrl" extra and is replaced
     * after a successful save. It is reported to the page by checkImageExist and returned to the
     * caller on save or back.
     */
    private String signUrl;

    private Context mContext;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Height of the title bar without its status-bar padding, measured once in the global layout
     * listener. Rotation and progress handlers reuse it without measuring again.
     */
    private int titleHeight;

    /**
     * Disabled in onDestroy when set. Nothing in this class assigns it.
     */
    private OrientationEventListener mOrientationListener; //屏幕方向改变监听器
    private int mOrientation = -1;
    /**
     * Kept in step with configuration changes. onProgressChanged and the delayed title-bar hide
     * read it to choose offsets.
     */
    private boolean currentPORTRAIT = true;
    private String tid;

    private boolean hasLoadJs;
    /**
     * When non-empty, titles reported by the page no longer overwrite the header text.
     */
    private String webTitle;
    private String pdfUrl;
    /**
     * Top padding of the title container, which is the space reserved for the status bar. Measured
     * in the same layout pass as titleHeight.
     */
    private int statuHeight;
    private String appName;
    /**
     * Holds the full-screen custom view supplied by the WebChromeClient while the normal web frame
     * is hidden.
     */
    private FrameLayout videoContainer;

    public boolean isRefreshPreviousPage() {
        return refreshPreviousPage;
    }

    /**
     * Request code whose RESULT_OK reply makes the page run refresh().
     */
    public static final int REFRESHCODE = 26214;

    /**
     * The call order matters. loadViewLayout inflates the layout and reads the URL, findViewById
     * binds the views that setListener needs, and processLogic loads the URL only after the
     * clients and settings are in place. Hardware acceleration is requested before the layout is
     * inflated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }


    /**
     * When the WEB_EDITEXT extra is true, only the status icons are switched to light mode.
     * Otherwise the content is laid out under the status bar. Either way the status bar is then
     * coloured white through ImmersionBar.
     */
    protected void loadViewLayout() {
        mContext = WebviewActivity.this;
        if (!getIntent().getBooleanExtra(WEB_EDITEXT, false)) {
            setSystemUIVisibility();
        } else {
            CommonUtils.setLightStatusIcon(this);
        }
        setContentView(R.layout.layout_full_screen_web);
        getIntentData();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white).init();
    }

    /**
     * The URL_PATH extra is required, because url.contains dereferences it. A language parameter
     * is always appended. For example, with display language code 2, "page.html?id=1" becomes
     * "page.html?id=1&language=bo". With any other code, "page.html" becomes
     * "page.html?language=zh".
     */
    private void getIntentData() {
        url = getIntent().getStringExtra(URL_PATH);
        if (getIntent().getBooleanExtra("isSign", false)) {
            // A signature page is locked to portrait before any layout is measured.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getIntent().hasExtra("appName")) {
            appName = getIntent().getStringExtra("appName");
        }
        if (getIntent().hasExtra("signUrl")) {
            signUrl = getIntent().getStringExtra("signUrl");
        }

        if (getIntent().hasExtra(PDF_URL)) {
            pdfUrl = getIntent().getStringExtra(PDF_URL);
        }

        if (getIntent().hasExtra(WEB_TITLE)) {
            webTitle = getIntent().getStringExtra(WEB_TITLE);
        }

        if (getIntent().hasExtra(CLOUD_PACS_PARAM)) {
            jsparam = getIntent().getStringExtra(CLOUD_PACS_PARAM);
        }
        if (LocalManageUtil.getRealdisplayLanguageStr(BaseApplication.application) == 2) {
            if (url.contains("?")) {
                url = url + "&language=bo";
            } else {
                url = url + "?language=bo";
            }
        } else {
            if (url.contains("?")) {
                url = url + "&language=zh";
            } else {
                url = url + "?language=zh";
            }
        }
        backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra("backToClass");
    }

    /**
     * ORs the new flags onto the current visibility so flags set earlier are kept. The layout
     * extends under the status bar with dark icons, and the stable flag keeps insets fixed when
     * bars change. Below API 21 nothing changes.
     */
    protected void setSystemUIVisibility() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }
    }

    // 图片base64码
    private void obtainBase64() {
        // Asks the page to run save(). The returned value is ignored here, so any payload has to
        // arrive through another bridge call.
        mWebView.evaluateJavascript("javascript:save()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String param) {

            }
        });
    }

    /**
     * Writes the bytes to the app's external files directory under a fixed prefix plus the current
     * time in milliseconds, with a JPEG extension. If opening or writing fails, the trace is
     * printed and the File is still returned, possibly empty or absent. Both streams are closed in
     * finally whatever the outcome.
     */
    public File byte2File(byte[] picturedate, String fileName, String suffixName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(getExternalFilesDir(null), "头像" + System.currentTimeMillis() + ".JPEG");
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(picturedate);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;

    }

    /**
     * Expects a data URL of the form "prefix,payload" and decodes the part after the first comma.
     * Input without a comma throws ArrayIndexOutOfBoundsException on split[1]. The save button is
     * disabled before the upload so a second tap cannot start a parallel upload. It is re-enabled
     * only on failure, because success hands off to saveSignature.
     */
    private void uploadSign(String base64) {
        boolean netState = NetworkUtil.getNetworkConnectionStatus(this);
        if (netState) {
            tvRight.setClickable(false);
            String[] split = base64.split(",");
            String picturebase64 = split[1];
            byte[] picturedate = Base64.decode(picturebase64, Base64.DEFAULT);

            String mD5 = MD5.getMD5(picturedate);
            String fileName = System.currentTimeMillis() + "/" + mD5 + "sign.png";
            File file = byte2File(picturedate, getExternalFilesDir(null).getPath(), fileName);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            // The upload reply must carry a non-empty file URL. A null data object or an empty URL
            // counts as failure, re-enables the button and shows a toast.
            Network.getInstance().uploadFile("https://files.example/api/file/uploadFile", body)
                    .compose(RxSchedulersUtils.io_main())
                    .subscribe(new HttpResultSubscriber<UploadFileBean>() {
                        @Override
                        public void success(HttpResult<UploadFileBean> result) {
                            if (result.getData() == null || TextUtils.isEmpty(result.getData().getFile_url())) {
                                tvRight.setClickable(true);
                                ToastHelper.showToast(WebviewActivity.this, "文件上传失败，请稍后再试");
                            } else {
                                // 需要发到服务器保存图片
                                saveSignature(result.getData().getFile_url());
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            tvRight.setClickable(true);
                            ToastHelper.showToast(WebviewActivity.this, "文件上传失败，请稍后再试");
                        }
                    });
        } else {
            // When there is no network, the button was never disabled, so only a toast is shown.
            ToastHelper.showToast(this, "网络超时,请稍后重试！");
        }

    }

    // 保存img —> url
    private void saveSignature(String urlpath) {
        // A null URL aborts with a toast. An empty string is still posted, which clears the saved
        // signature.
        if (urlpath == null) {
            tvRight.setClickable(true);
            ToastHelper.showToast(this, "保存失败");
            return;
        }
        // Sends a JSON body with "signature" set to the URL and "userId" read from the stored
        // "pay_id" preference. The button stays disabled until the reply, and any non-zero code or
        // error re-enables it.
        boolean netState = NetworkUtil.getNetworkConnectionStatus(this);
        if (netState) {
            tvRight.setClickable(false);
            Map<String, String> map = new HashMap<>();
            map.put("signature", urlpath);
            map.put("userId", SPUtils.getString("pay_id"));
            JSONObject jsonObject = new JSONObject(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            Network.getInstance()
                    .saveSignature("https://mp.example/patient-core/signature/save", requestBody)
                    .compose(RxSchedulersUtils.io_main())
                    .subscribe(new HttpResultSubscriber<Object>() {
                        @Override
                        public void success(HttpResult<Object> response) {
                            // Code 0 means saved. The new URL is stored in memory and under
                            // SP_SIGNATURE. A non-empty URL is returned to the caller with
                            // RESULT_OK and the page closes. An empty URL only shows a deletion
                            // toast and the page stays open.
                            if (response.getCode() == 0) {
                                signUrl = urlpath;
                                SPUtils.put("SP_SIGNATURE", signUrl);
                                if (!TextUtils.isEmpty(signUrl)) {
                                    ToastHelper.showToast(WebviewActivity.this, "保存成功");
                                    Intent data = new Intent();
                                    data.putExtra("signUrl", TextUtils.isEmpty(signUrl) ? "" : signUrl);
                                    setResult(RESULT_OK, data);
                                    WebviewActivity.this.finish();
                                } else {
                                    ToastHelper.showToast(WebviewActivity.this, "删除成功");
                                }
                            } else {
                                tvRight.setClickable(true);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            tvRight.setClickable(true);
                        }
                    });
        } else {
            tvRight.setClickable(true);
            ToastHelper.showToast(this, "网络超时,请稍后重试！");
        }
    }

    /**
     * Text zoom is pinned at 100 percent so the page layout does not follow the system font scale.
     * The right button starts hidden with the save label. The header starts from appName, so it is
     * blank when that extra is absent.
     */
    protected void findViewById() {
        mWebView = findViewById(R.id.webview);
        mWebView.setOnCreateContextMenuListener(this);
        fl_Webview = findViewById(R.id.fl_web);
        mWebView.getSettings().setTextZoom(100);
        videoContainer = findViewById(R.id.fl_video);
        tvRight = findViewById(R.id.tv_right);
        mTitle = findViewById(R.id.tv_title);
        keyboardHeight = findViewById(R.id.keyboard);
        progressBar = findViewById(R.id.pb_web);
        member = findViewById(R.id.iv_member);
        history = findViewById(R.id.iv_history);
        mRlTop = findViewById(R.id.rl_top);
        tvRight.setText(R.string.save);
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(mOnClickListener);
        mTitle.setText(appName);
        // 获取状态栏高度
        underStatus = findViewById(R.id.under_status);
        top = findViewById(R.id.top);
        // Runs after the first layout, when sizes are known. For example, with top 200 px high and
        // top padding 72 px, the status strip becomes 72, the WebView top margin and titleHeight
        // become 128, statuHeight becomes 72, and the progress bar margin becomes 200.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = underStatus.getLayoutParams();
                layoutParams.height = top.getPaddingTop();
                underStatus.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
                lp.topMargin = top.getHeight() - top.getPaddingTop();
                mWebView.setLayoutParams(lp);
                titleHeight = lp.topMargin;
                statuHeight = top.getPaddingTop();
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
                lp2.topMargin = top.getHeight();
                progressBar.setLayoutParams(lp2);
                //移除监听，防止多次回调
                top.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        top.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }


    /**
     * 全屏
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //若手机当前是竖屏  则横屏显示
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");
        } else {
            //若手机当前是横屏  则竖屏显示
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // 竖屏 恢复正常
                underStatus.setVisibility(View.VISIBLE);
                currentPORTRAIT = true;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
                if (top.getVisibility() == View.VISIBLE) {
                    lp.topMargin = titleHeight;
                } else {
                    lp.topMargin = 0;
                }
                mWebView.setLayoutParams(lp);
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
                lp2.topMargin = statuHeight + titleHeight;
                progressBar.setLayoutParams(lp2);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                currentPORTRAIT = false;
                // 横屏  表示现在是全屏
                underStatus.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
                if (top.getVisibility() == View.VISIBLE) {
                    lp3.topMargin = titleHeight;
                } else {
                    lp3.topMargin = 0;
                }
                mWebView.setLayoutParams(lp3);
                ViewGroup.MarginLayoutParams lp4 = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
                lp4.topMargin = titleHeight;
                progressBar.setLayoutParams(lp4);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;

        }
    }


    /**
     * WebView settings are applied before the clients are attached. The back container handles
     * clicks, while the v_back view is kept only for title-width measurement.
     */
    protected void setListener() {
        back = findViewById(R.id.v_back);
        findViewById(R.id.v_back_container).setOnClickListener(mOnClickListener);
        initWebView();
        chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    if (title.equals("找不到网页")||title.equals("网页无法打开")){
                        title="无网络连接";
                    }
                    if (appName != null && appName.equals("处方列表")) {
                        mTitle.setText(appName);
                    }
                    if (TextUtils.isEmpty(appName) || !appName.equals(getResources().getString(R.string.wodeqianming))) {
                        if (!getIntent().hasExtra("pdf") && !title.startsWith("http")) {
                            if (TextUtils.isEmpty(webTitle)) {
                                mTitle.setText(title);
                            }
                        }

                    }

                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                fullScreen();
                fl_Webview.setVisibility(View.GONE);

                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                fullScreen();
                fl_Webview.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
                if (currentPORTRAIT) {
                    if (lp.topMargin != (titleHeight + statuHeight)) {
                        lp.topMargin = titleHeight + statuHeight;
                        progressBar.setLayoutParams(lp);
                    }

                } else {
                    if (lp.topMargin != titleHeight) {
                        lp.topMargin = titleHeight;
                    }
                    progressBar.setLayoutParams(lp);
                }

                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to every origin that asks, for this request only, since the last
                // argument tells the WebView not to remember the choice.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        };
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                view.setVisibility(View.GONE);
                mTitle.setText("无网络连接");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinish = true;
                if (hideNavigation) {
                    hideNavigation = false;
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
                    if (lp.topMargin != 0) {
                        lp.topMargin = 0;
                        mWebView.setLayoutParams(lp);
                    }
                    top.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            top.setVisibility(View.GONE);
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
                            lp.topMargin = 0;
                            mWebView.setLayoutParams(lp);
                            if (currentPORTRAIT) {
                                underStatus.setVisibility(View.VISIBLE);
                            } else {
                                underStatus.setVisibility(View.GONE);
                            }
                        }
                    }, 500);

                }
                if (!TextUtils.isEmpty(jsparam) && !hasLoadJs) {
                    hasLoadJs = true;
                    // JSONObject.quote turns the parameter into a JavaScript string literal with
                    // escaping. For example, a"b is sent as appSendMessage("a\"b").
                    view.loadUrl("javascript:appSendMessage(" + JSONObject.quote(jsparam) + ")");
                }
                super.onPageFinished(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("url>>>>>>>>>>>", url);
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String type = "";
                if (url.startsWith("hospital://N/")) { // 在新的网页界面打开
                    // replaceAll strips every occurrence of the prefix, not only the leading one,
                    // and the result goes to the new activity's getIntentData, which appends the
                    // language parameter again.
                    type = url.replaceAll("hospital://N/", "");
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebviewActivity.class);
                    intent.putExtra("showLoading", false);
                    intent.putExtra(URL_PATH, type);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("hospital://H/")) { // 拦截，不做处理
                    return true;
                } else if (url.startsWith("hospital://W/")) { // 在新的网页界面打开
                    type = url.replaceAll("hospital://W/", "");
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebviewActivity.class);
                    intent.putExtra("showLoading", false);
                    intent.putExtra(URL_PATH, type);
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }

            }
        });
        member.setOnClickListener(this);
        history.setOnClickListener(this);
    }

    /**
     * Hides fading edges and the horizontal scroll bar, then configures JavaScript, zoom, storage
     * and layout. With LOAD_NO_CACHE, every load comes from the network and ignores the HTTP
     * cache.
     */
    private void initWebView() {
        mWebView.setVerticalFadingEdgeEnabled(false);
        mWebView.setFadingEdgeLength(0);
        mWebView.setHorizontalFadingEdgeEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);

        settings.setDefaultTextEncodingName("utf-8");
        settings.setPluginState(PluginState.ON);
        // 是否放大缩小
        settings.setSupportZoom(true);
        settings.setDefaultZoom(ZoomDensity.FAR);
        // 是否使用可视区域
        settings.setLoadWithOverviewMode(true);
        // 是否允许定位
        settings.setGeolocationEnabled(true);
        // 是否允许DomStorage
        settings.setDomStorageEnabled(true);
        // 是否允许布局算法
        settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);

        // 是否使用宽视口
        settings.setUseWideViewPort(true);
        // 是否允许使用数据库
        settings.setDatabaseEnabled(true);

        // 是否允许使用存储
        settings.setDomStorageEnabled(true);
        // 是否允许使用文件读取
        settings.setAllowFileAccess(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat the Web SQL database needs an explicit path, here the app's private
            // databases directory.
            mWebView.getSettings().setDatabasePath(getFilesDir().getParent()
                    + "/databases/");
        }
        // On API 11 to 16 the system WebView itself exposes these JavaScript objects. Removing
        // them leaves only the app's own bridge reachable from pages.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Mixed http content is allowed on https pages from API 21. The URL is loaded last, after the
     * headers map and the temporary photo files are prepared.
     */
    protected void processLogic() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置混合内容
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        intent = getIntent();

        onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override

            public boolean onPreDraw() {
                // Caps the title so its centred box fits on both sides. For example, with a parent
                // width of 1080 the half is 540. If the back button ends at 150 and the right
                // button starts at 900, the limit is min(900 − 540, 540 − 150) = 360, so the
                // maximum width is 720.
                float half = ((View) mTitle.getParent()).getWidth() * 0.5F;
                int titleMaxWidth = (int) ((tvRight.getVisibility() == View.VISIBLE) ? Math.min(
                        tvRight.getLeft() - half, half - back.getRight()
                ) : (half - back.getRight()));
                mTitle.setMaxWidth(titleMaxWidth * 2);
                // Returning false cancels this one frame, and the listener removes itself, so the
                // width is measured once per arming. It is armed only from the
                // CONCLUSIONREQUESTCODE result.
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
                return false;
            }

        };
        // External storage is used when mounted, otherwise app-private storage. A stale crop file
        // from an earlier run is deleted.
        if ((Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()))) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
            mFileCrop = new File(Environment.getExternalStorageDirectory(),
                    TEMP_CROP_FILE_NAME);
            if (mFileCrop.exists()) {
                mFileCrop.delete();
            }
        } else {
            mFileTemp = new File(mContext.getFilesDir(), TEMP_PHOTO_FILE_NAME);
            mFileCrop = new File(mContext.getFilesDir(), TEMP_CROP_FILE_NAME);
            if (mFileCrop.exists()) {
                mFileCrop.delete();
            }
        }
        // These headers always send language "zh", while the query parameter added in
        // getIntentData follows the display language.
        map = new HashMap<>();
        map.put("device", "android");
        map.put("client", "doctor");
        map.put("language", "zh");

        mWebView.loadUrl(url, map);
        Log.e("urlurlurl", url);

    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeWebView.getJsBridge().register("Native", new Native(this));
    }

    @Override
    public void checkImageExist(JSFunction function) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signUrl", TextUtils.isEmpty(signUrl) ? "" : signUrl);
            function.execute(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getSysLanguage(JSFunction function) {
        int realdisplayLanguageStr = LocalManageUtil.getRealdisplayLanguageStr(this);
        if (LocalManageUtil.getRealdisplayLanguageStr(this) == 2) {
            function.execute("bo");
        } else {
            function.execute("zh");
        }
    }

    // 保存签名
    @Override
    public void getSaveImage() {

        mWebView.evaluateJavascript("javascript:saveBefore()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String param) {
                if (!TextUtils.isEmpty(param) && !param.equals("null")) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        // 参数：isChange,isSignature
                        if (jsonObject.has("isChange") && jsonObject.has("isSignature")) {
                            boolean isChange = jsonObject.getBoolean("isChange");
                            boolean isSignature = jsonObject.getBoolean("isSignature");
                            // 无图片用户点击未签名提示，存在则执行更新图片
                            if (TextUtils.isEmpty(signUrl)) {
                                if (!isSignature) { // 用户未签名
                                    ToastHelper.showToast(WebviewActivity.this, getResources().getString(R.string.you_not_have_qianming));
                                } else {
                                    obtainBase64();
                                }
                            } else {
                                if (!isSignature) { // 用户未签名,直接保存
                                    saveSignature("");
                                } else { // 用户签名
                                    if (!isChange) { // 未更新签名
                                        ToastHelper.showToast(WebviewActivity.this, "已保存");
                                    } else { // 更新签名
                                        obtainBase64();
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    // 如果是img src类型直接保存url;如果是base64类型，先上传图片再保存
    @Override
    public void base64(JSONObject jsonObject) {
        // 已有图片地址
        if (jsonObject != null && jsonObject.has("src")) {
            try {
                String src = jsonObject.getString("src");
                if (!TextUtils.isEmpty(src)) {
                    saveSignature(src);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // 新签名需要先上传
        if (jsonObject != null && jsonObject.has("base64")) {
            try {
                String base64 = jsonObject.getString("base64");
                if (!TextUtils.isEmpty(base64)) {
                    uploadSign(base64);
                }
            } catch (JSONException e) {
                ToastHelper.showToast(this, "保存失败");
                e.printStackTrace();
            }
        }


    }

    @Override
    public void getTakePhotoImage(JSFunction success, JSFunction error) {
        this.success = success;
        initPermission();
    }

    /**
     * RxPermissions emits a single Boolean for the whole group, which is true only when all four
     * permissions are granted. Any denial shows a toast and the stored callback is never run.
     */
    private void initPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    goCamera();

                } else {
                    Toast.makeText(WebviewActivity.this, "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void getCropTakePhotoImage(JSFunction success, JSFunction error) {
        this.success = success;
        initPermission();
    }

    @Override
    public void getPhotoImage(JSFunction success, JSFunction error) {
        this.success = success;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    goAlbum();

                } else {
                    Toast.makeText(WebviewActivity.this, "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the Matisse picker for one image with in-picker capture enabled. GifSizeFilter
     * receives 320 by 320 and 5 * K * K bytes, which is 5 MiB when K is 1024. The result returns
     * under REQUEST_IMAGE.
     */
    private void goAlbum() {
        Matisse.from(this)
                .choose(MimeType.ofImage()) // 选择 mime 的类型
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,
                        "com.example.lanct_unicom_health.fileprovider", "test"))
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))  // 图片过滤
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size)
                )// 列表的大小
                .countable(true)  // 是否显示数字
                .maxSelectable(1) // 最大可选择多少
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_IMAGE);

    }

    @Override
    public void getCropPhotoImage(JSFunction success, JSFunction error) {
        this.success = success;
        Matisse.from(this)
                .choose(MimeType.ofImage()) // 选择 mime 的类型
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,
                        "com.example.lanct_unicom_health.fileprovider", "test"))
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))  // 图片过滤
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size)
                )// 列表的大小
                .countable(true)  // 是否显示数字
                .maxSelectable(1) // 最大可选择多少
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 设置竖屏
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_IMAGE);
    }

    public static final int REQUEST_IMAGE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:

                    showProgressDialog();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), mFileTemp);
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("file", mFileTemp.getName(), requestBody);
                    Network.getInstance().uploadFile("https://files.example/api/file/uploadFile", body)
                            .compose(RxSchedulersUtils.io_main())
                            .subscribe(new HttpResultSubscriber<UploadFileBean>() {
                                @Override
                                public void success(HttpResult<UploadFileBean> result) {
                                    hideProgressDialog();
                                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getFile_url())) {
                                        JSONArray jsonArray = new JSONArray();
                                        jsonArray.put(result.getData().getFile_url());
                                        if (success != null) {
                                            success.execute(jsonArray.toString());
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    hideProgressDialog();
                                    ToastUtil.showCenterToast("上传图片失败");

                                }


                                @Override
                                public void onError(int code, String msg) {
                                    hideProgressDialog();
                                    ToastUtil.showCenterToast("上传图片失败");

                                }
                            });
                    break;
                case REQUEST_IMAGE:
                    ArrayList<String> pictures = (ArrayList<String>) Matisse.obtainPathResult(data);
                    if (pictures != null && pictures.size() > 0) {
                        upLoadImages(pictures);
                    }

                    break;
                case ARTICLE_MSG_RESULT:
                    setResult(RESULT_OK, data);
                    break;
                case 1011:
                    finish();
                    break;
                case REFRESHCODE:
                    mWebView.loadUrl("javascript:refresh()");
                    break;
                case SUPPLEMENTFORYUYUEREQUESTCODE:
                    mWebView.loadUrl("javascript:refresh()");
                    break;
                case CONCLUSIONREQUESTCODE:
                    // Hides the save button, then re-arms the pre-draw listener so the title width
                    // is recomputed for the narrower layout.
                    tvRight.setVisibility(View.GONE);
                    getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only the first path is uploaded, which matches the picker's single-selection limit. On
     * success with a non-empty URL the stored callback gets a one-element array. Errors hide the
     * progress dialog and show a centred toast.
     */
    private void upLoadImages(ArrayList<String> pictures) {
        showProgressDialog();
        File file = new File(pictures.get(0));
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Network.getInstance().uploadFile("https://files.example/api/file/uploadFile", body)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<UploadFileBean>() {
                    @Override
                    public void success(HttpResult<UploadFileBean> result) {
                        hideProgressDialog();
                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getFile_url())) {
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(result.getData().getFile_url());
                            if (success != null) {
                                success.execute(jsonArray.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgressDialog();
                        ToastUtil.showCenterToast("上传图片失败");

                    }


                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                        ToastUtil.showCenterToast("上传图片失败");

                    }
                });
    }

    private static final int REQUEST_CAMERA_PERMISSION = 110; //相机权限
    public static final int ARTICLE_MSG_RESULT = 777;

    /**
     * When the system says a rationale should be shown, a dialog explains it first and the request
     * happens only if the positive button is tapped. The negative button dismisses without asking.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                permission)) {
            new AlertDialog.Builder(this)
                    .setTitle("权限拒绝")
                    .setMessage(rationale)
                    .setPositiveButton("好", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(WebviewActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton("拒绝", null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    private static final int REQUEST_CODE_TAKE_PICTURE = 136;

    /**
     * Without camera permission it asks for it and returns. Otherwise it sends the capture intent
     * with an output location: a plain file Uri below API 24 on mounted storage, a FileProvider
     * content Uri from API 24 (file Uris shared with other apps are rejected there), and the
     * internal content provider's Uri when storage is not mounted. If no camera app can handle the
     * intent, the exception is only printed.
     */
    protected void goCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.CAMERA, "拍摄照片需要您提交摄像头权限", REQUEST_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        (Environment.MEDIA_MOUNTED
                                .equals(Environment.getExternalStorageState())) ? (Build.VERSION.SDK_INT < 24 ? Uri.fromFile(mFileTemp) : FileProvider
                                .getUriForFile(mContext,
                                        mContext.getPackageName() + ".fileProvider",
                                        mFileTemp)) : InternalStorageContentProvider.CONTENT_URI);
                intent.putExtra("return-data", true);

                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }


    /**
     * Handles the title bar's save button and back area.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
                case R.id.tv_right:
                    // 主动保存，询问前端是否有保存操作
                    mWebView.evaluateJavascript("javascript:saveBefore()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String param) {
                            if (!TextUtils.isEmpty(param) && !param.equals("null")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(param);
                                    // 参数：isChange,isSignature
                                    if (jsonObject.has("isChange") && jsonObject.has("isSignature")) {
                                        boolean isChange = jsonObject.getBoolean("isChange");
                                        boolean isSignature = jsonObject.getBoolean("isSignature");
                                        // 服务器未保存有图片
                                        if (TextUtils.isEmpty(signUrl)) {
                                            if (!isSignature) { // 用户未签名
                                                ToastHelper.showToast(WebviewActivity.this, getResources().getString(R.string.you_not_have_qianming));
                                            } else {
                                                obtainBase64();
                                            }
                                        } else {
                                            if (!isSignature) { // 用户未签名,直接保存
                                                // 直接删除已经保存的签名
                                                saveSignature("");
                                            } else { // 用户签名
                                                if (!isChange) { // 未更新签名
                                                    ToastHelper.showToast(WebviewActivity.this, getResources().getString(R.string.you_not_have_qianming));
                                                } else { // 更新签名
                                                    obtainBase64();
                                                }
                                            }
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    return;
                case R.id.v_back_container:
                    // With close set, the page finishes without asking the page about back
                    // navigation.
                    if (close) {
                        WebviewActivity.this.finish();
                    }else {
                        onBackPressed();
                    }


                    return;
            }
        }
    };

    @Override
    public void onBackPressed() {
        mWebView.evaluateJavascript("javascript:isNativeBack()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String param) {
                if (param == null || param.equals("null") || param.equals("true")) {
                    // 由原生处理回退，无法回退时关闭页面
                    if (!mWebView.canGoBack()) {
                        // 如果是签名，就返回当前的签名Url
                        if (mTitle.getText().equals("签名")) {
                            Intent data = new Intent();
                            data.putExtra("signUrl", TextUtils.isEmpty(signUrl) ? "" : signUrl);
                            setResult(RESULT_OK, data);
                        }
                        WebviewActivity.this.finish();
                    } else {
                        WebviewActivity.this.mWebView.goBack();
                    }

                } else {
                    WebviewActivity.this.mWebView.goBack();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }


}
