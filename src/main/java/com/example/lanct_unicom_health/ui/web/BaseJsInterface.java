/*
 * Bridges JavaScript running in a WebView to native Android features. Each @JavascriptInterface
 * method receives a JSON string from the page and parses it with Gson, or with fastjson in one
 * case, into a bean. It then starts screens, network requests, payments or WeChat mini programs,
 * or answers by running "javascript:callback(json)" through webView.loadUrl. Bridge calls arrive
 * off the UI thread, so methods that touch the WebView or build dialogs post their work with
 * runOnUiThread. Values sent back to the page are read from SPUtils preferences. Callback names
 * the page supplies are kept in payCallBack so the public refresh methods can answer later.
 */
package com.example.lanct_unicom_health.ui.web;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.ui.AlvovanApplication;
import com.example.lanct_unicom_health.ui.activity.AlvovanBottomSeverActivity;
import com.example.lanct_unicom_health.ui.activity.ReceiveBenefitsActivity;
import com.example.lanct_unicom_health.ui.dialog.OperateDialog;
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory;
import com.example.lanct_unicom_health.util.DisplayUtils;
import com.example.lanct_unicom_health.util.IsInstallApp;
import com.example.lanct_unicom_health.util.LocationUtils;
import com.example.lanct_unicom_health.util.OpenActivityUtils;
import com.example.lanct_unicom_health.util.PayUtils;
import com.example.lib_network.util.PermissionUtils;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.Protocols;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.AddDoctorResp2;
import com.example.lib_network.bean.CallBackBean;
import com.example.lib_network.bean.CallBackBean2;
import com.example.lib_network.bean.ConsultDoctorBean;
import com.example.lib_network.bean.H5Bean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.MiniBean;
import com.example.lib_network.bean.PayData;
import com.example.lib_network.bean.VipInfoBean;
import com.example.lib_network.bean.YZCallBackBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ActivityUtil;
import com.example.lib_network.util.DeviceUtil;
import com.example.lib_network.util.NoFastClickUtils;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.example.lib_network.util.Utils;
import com.example.lib_network.util.ZipBitmapUtil;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class BaseJsInterface {

    /**
     * Hosting activity, used to start screens, finish the page and post to the UI thread. Several
     * methods check its concrete type (CommonWebViewActivity, ImmersionWebViewActivity,
     * BaseActivity) before calling members only those screens have.
     */
    public Activity context;
    WebView webView;
    /**
     * Holds the page function name from the latest getUserData, newLogin, payData,
     * jumpToMiniProgram, getStatusData or getLocationData call. Each call overwrites the previous
     * name, so only the most recent callback is remembered for a later refresh(String).
     */
    public String payCallBack;
    /**
     * Written only by getLocationData, always with the same name that payCallBack receives in that
     * call.
     */
    public String LocPayCallBack;
    private OrientationEventListener mOrientationListener; // 屏幕方向改变监听器
    /**
     * Last orientation bucket sent to the page, 0 before any reading. Internal codes are 1
     * (portrait), 3 (left landscape), 2 (reverse portrait) and 4 (right landscape). The page
     * receives "1", "2", "4" and "3" for them, so internal and sent numbers differ for every case
     * but portrait.
     */
    private int mOrientation;
    /**
     * Permission-explanation dialog, built on the first createEndDialog call and reused after
     * that.
     */
    private Dialog tipsDialog;
    /**
     * Target page for refreshWeb; set only by the three-argument constructor.
     */
    private String url;

    /**
     * Leaves url null, so refreshWeb does nothing for activities built with this constructor.
     */
    public BaseJsInterface(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public BaseJsInterface(Activity context, WebView webView, String url) {
        this.context = context;
        this.webView = webView;
        this.url = url;
    }

    @JavascriptInterface
    public void refreshWeb(final Object object) {
        // WebView methods must run on the UI thread, while bridge calls arrive on a background
        // thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((webView != null) && !TextUtils.isEmpty(url)) {
                    // Loads the stored url again if the page has navigated elsewhere; otherwise it
                    // reloads the current page in place.
                    if (!webView.getUrl().equals(url)) {
                        webView.loadUrl(url);
                    } else {
                        webView.reload();
                    }
                }
            }
        });
    }


    @JavascriptInterface
    public void IjiaJS_orientationState(String state) {
        // Accepts both the bare value and the JSON-quoted form, so "1" and "\"1\"" both start
        // listening and "0" and "\"0\"" both stop.
        if (TextUtils.equals(state, "1") || TextUtils.equals(state, "\"1\"")) {
            mOrientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // The sensor reports ORIENTATION_UNKNOWN when the device lies flat, and that
                    // reading must not change the bucket.
                    if (rotation == ORIENTATION_UNKNOWN) return;
                    // Angles between the ranges, such as 20–70 or 110–160, match no branch and
                    // send nothing, which keeps near-diagonal wobble from flipping the page. For
                    // example, 90 sets mOrientation to 3 and sends "2"; a later 95 is skipped
                    // because mOrientation is already 3.
                    if (rotation > 340 || rotation < 20) {
                        //触发竖屏
                        if (mOrientation != 1) {
                            mOrientation = 1;
                            Log.d("onOrientationChanged", "下");
                            if (webView != null) {
                                webView.loadUrl("javascript:IjiaJS_orientationchange(\"1\")");
                            }
                        }
                    } else if (rotation > 70 && rotation < 110) {
                        //触发横屏
                        if (mOrientation != 3) {
                            mOrientation = 3;
                            Log.d("onOrientationChanged", "左");
                            if (webView != null) {
                                webView.loadUrl("javascript:IjiaJS_orientationchange(\"2\")");
                            }
                        }
                    } else if (rotation > 160 && rotation < 200) {
                        //触发反向竖屏
                        if (mOrientation != 2) {
                            mOrientation = 2;
                            Log.d("onOrientationChanged", "上");
                            if (webView != null) {
                                webView.loadUrl("javascript:IjiaJS_orientationchange(\"4\")");
                            }
                        }
                    } else if (rotation > 250 && rotation < 290) {
                        //触发反向横屏
                        if (mOrientation != 4) {
                            mOrientation = 4;
                            Log.d("onOrientationChanged", "右");
                            if (webView != null) {
                                webView.loadUrl("javascript:IjiaJS_orientationchange(\"3\")");
                            }
                        }
                    }
                }
            };
            // Starts sensor delivery; callbacks continue until a "0" call disables the listener.
            mOrientationListener.enable();
        } else if (TextUtils.equals(state, "0") || TextUtils.equals(state, "\"0\"")) {
            //停止监听屏幕方向
            if (mOrientationListener != null) {
                // Stops callbacks but keeps mOrientation, so after re-enabling, a reading in the
                // same bucket as before is not sent again.
                mOrientationListener.disable();
            }
        }

    }

    @JavascriptInterface
    public void vipPaySuccess(String isPaySuccess) {
        // The payload's data field chooses the case: "1" runs the VIP flow and "2" only broadcasts
        // "paySuccess".
        PaySuccessData successData = new Gson().fromJson(isPaySuccess, PaySuccessData.class);

        // On CommonWebViewActivity only the first call is handled, because the firstIn flag is
        // cleared at once and repeat calls from the page fall through. Any other host handles
        // every call.
        if (!(context instanceof CommonWebViewActivity) || ((CommonWebViewActivity) context).getFirstIn()) {
            if (context instanceof CommonWebViewActivity) ((CommonWebViewActivity) context).setFirstIn(false);
            if (TextUtils.equals(successData.getData(), "1")) {

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("userId", SPUtils.getString("pay_id"));
                // Fetches VIP info for the stored pay_id; io_main delivers the response on the
                // main thread, where the dialog can be built.
                Network.getInstance().getUserVipInfo("https://accompany-medical.health-app.example/api/vipUser/getUserVipInfo/" + SPUtils.getString("pay_id")).compose(RxSchedulersUtils.io_main()).subscribe(new HttpResultSubscriber<VipInfoBean>() {
                    @Override
                    public void success(HttpResult<VipInfoBean> data) {
                        // When the user has no award, or the data is null, no dialog appears and
                        // the page stays open.
                        if (data.getData() != null && data.getData().getHas_award()) {
                            OperateDialog.build(context, context.getResources().getString(R.string.app_sms_dialog_tip), "恭喜您！已成功购买Plus会员。点击“领取福利”，获取您的福利",
                                    "领取福利", new OperateDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm(boolean isSure) {
                                            context.startActivity(new Intent(context, ReceiveBenefitsActivity.class));
                                            // Finishes after starting the benefits screen so that
                                            // Back does not return to the payment page; cancelling
                                            // also finishes it.
                                            context.finish();
                                        }
                                    }, new OperateDialog.OnCancelListener() {
                                        @Override
                                        public void onCancel() {
                                            context.finish();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });
                // Posted right after subscribing, not after the response, so listeners refresh VIP
                // state whether or not the request succeeds.
                EventBus.getDefault().post("refreshVip");
            } else if (TextUtils.equals(successData.getData(), "2")) {
                Log.e("aaaaaaa", isPaySuccess);
                EventBus.getDefault().post("paySuccess");
            }
        }
    }

    @JavascriptInterface
    public void pushNewWindow(String content) {
        // A JSON literal null parses to null and returns early. Missing url, titleColor or type
        // make requireNonNull throw.
        H5Bean urlStr = new Gson().fromJson(content, H5Bean.class);
        if (urlStr == null) {
            return;
        }
        // isFastClick debounces repeated taps so one tap does not open several windows.
        if (!NoFastClickUtils.isFastClick()) {
            OpenActivityUtils.INSTANCE.startImmersionWBAC(context, Objects.requireNonNull(urlStr.getUrl()), Objects.requireNonNull(urlStr.getTitleColor())
                    , Objects.requireNonNull(urlStr.getType()));
            // The current page finishes unless closePrev is exactly "1". For example,
            // {"closePrev":"1"} keeps it, while a missing value or "0" closes it.
            if (TextUtils.isEmpty(urlStr.isClosePrev()) || !Objects.equals(urlStr.isClosePrev(), "1")) {
                context.finish();
            }
        }
    }

    @JavascriptInterface
    public void openSubEntry(String content) {
        H5Bean urlStr = new Gson().fromJson(content, H5Bean.class);
        if (urlStr == null) {
            return;
        }
        if (!NoFastClickUtils.isFastClick()) {
            // Opens the sub page on top without finishing the current one, unlike pushNewWindow.
            OpenActivityUtils.INSTANCE.startSubH5tAc(context, urlStr.getUrl());

        }
    }

    @JavascriptInterface
    public void uploadFile(String content) {
        H5Bean urlStr = new Gson().fromJson(content, H5Bean.class);
        if (urlStr == null) {
            return;
        }
        // Both storage and camera must already be granted; if either is missing, the explanation
        // dialog is shown instead of the picker.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // fileNum falls back to 1 when absent or not positive, so 0 becomes 1 and 3 stays 3.
            // The page's callBack name is passed along with the picker request.
            if (context != null && context instanceof CommonWebViewActivity) {
                ((CommonWebViewActivity) context).showPhoto(urlStr.getFileNum() != null && urlStr.getFileNum() > 0 ? urlStr.getFileNum() : 1, "EXAMINATION_REPORT", urlStr.getCallBack());
            }
            if (context != null && context instanceof ImmersionWebViewActivity) {
                ((ImmersionWebViewActivity) context).showPhoto(urlStr.getFileNum() != null && urlStr.getFileNum() > 0 ? urlStr.getFileNum() : 1, "EXAMINATION_REPORT", urlStr.getCallBack());
            }
        } else {
            // The dialog needs the UI thread, but this bridge call runs on another thread.
            context.runOnUiThread(() -> this.createEndDialog(this.context));
        }
    }

    /**
     * Builds the dialog only once; later calls just show the cached instance if it is not already
     * visible.
     */
    private void createEndDialog(final Activity activity) {
        if (tipsDialog == null) {
            tipsDialog = new Dialog(activity, R.style.dialog);
            View.OnClickListener iconListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // The cancel button's id comes from the zxing library's resources, while the
                    // confirm id comes from this app's R.
                    if (id == com.yzq.zxinglibrary.R.id.tv_cancel) {
                        tipsDialog.dismiss();
                    } else if (id == R.id.tv_queding) {
                        tipsDialog.dismiss();
                        // Requests both permissions with request code 100 through the static
                        // BaseActivity.activity, so the result goes to whichever activity that
                        // field refers to.
                        PermissionUtils.checkAndApplyfPermissionActivity(BaseActivity.activity,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                                }, 100);
                    }
                }
            };
            tipsDialog.setContentView(R.layout.dialog_permission);//设置窗体布局
            // Only the buttons can close the dialog; touching outside it does nothing.
            tipsDialog.setCanceledOnTouchOutside(false);
            TextView tvZiXunTipContent = tipsDialog.findViewById(R.id.tv_zixun_tip_content);
            tvZiXunTipContent.setText("请求文件权限和拍照权限，用于用户上传反馈意见");
            WindowManager.LayoutParams wl = tipsDialog.getWindow().getAttributes();
            // Uses 86.13% of the available width, so a 1080-pixel width gives (int) 930.2 = 930
            // pixels.
            wl.width = (int) (DisplayUtils.getAvailableScreenWidth(activity) * 0.8613);
            TextView tv_title = tipsDialog.findViewById(R.id.tv_title);
            tvZiXunTipContent = tipsDialog.findViewById(R.id.tv_zixun_tip_content);
            tipsDialog.findViewById(com.yzq.zxinglibrary.R.id.tv_cancel).setOnClickListener(iconListener);
            tipsDialog.findViewById(R.id.tv_queding).setOnClickListener(iconListener);
        }
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    @JavascriptInterface
    public void addMyDoctor(String content) {
        // Binds the doctor id from the payload to the family stored under family_id.
        H5Bean urlStr = new Gson().fromJson(content, H5Bean.class);
        if (urlStr == null) {
            return;
        }
        ArrayList<String> memberIds = new ArrayList<>();
        memberIds.add(urlStr.getId());
        AddDoctorResp2 addDoctorResp = new AddDoctorResp2(urlStr.getId(), SPUtils.getInt("family_id"));
        // Success and error both finish the page; the error toast shows the server's message.
        Network.getInstance().getSelectListByAccids2("https://3-0.health-app.example/api/takeWith/bindingDoctor", addDoctorResp).compose(RxSchedulersUtils.io_main()).subscribe(new HttpResultSubscriber<Object>() {
            @Override
            public void success(HttpResult<Object> data) {
                ToastUtil.showCenterToast("添加成功");
                context.finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showCenterToast(msg);
                context.finish();
            }
        });
    }


    @JavascriptInterface

    public void goToCall(String content) {
        H5Bean mH5Bean = new Gson().fromJson(content, H5Bean.class);
        if (mH5Bean == null) {
            return;
        }

        // ACTION_DIAL only opens the dialer with the number filled in, so no call-permission check
        // is made here.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mH5Bean.getTel());
        intent.setData(data);
        context.startActivity(intent);
    }

    // 保存H5传入的家主信息
    @JavascriptInterface
    public void getFamilyInfo(String content) {
        // Stores the raw JSON string without parsing it in the static Protocols.FAMILY_INFO,
        // replacing any earlier value for all readers of that field.
        Protocols.FAMILY_INFO = content;
    }

    @JavascriptInterface
    public void textCopy(String content) {
        H5Bean urlStr = new Gson().fromJson(content, H5Bean.class);
        if (urlStr == null) {
            return;
        }
        // Puts the payload's copyContent on the clipboard through ActivityUtil.
        ActivityUtil.copy(urlStr.getCopyContent());
    }

    @JavascriptInterface
    public void deviceInfo(String content) {
        H5Bean urlStr = new Gson().fromJson(content, H5Bean.class);
        if (urlStr == null) {
            return;
        }
        Utils.getStatusHeight(context);
    }

    @JavascriptInterface
    public void goNativeCall(String content) {
        H5Bean urlStr = new Gson().fromJson(content, H5Bean.class);
        if (urlStr == null) {
            return;
        }

    }

    @JavascriptInterface
    public void savePicture(String url) {
        H5Bean urlStr = new Gson().fromJson(url, H5Bean.class);
        if (urlStr == null) {
            return;
        }

        // Both the bitmap fetch and the save run on the calling bridge thread; nothing is posted
        // to the UI thread.
        Bitmap bitmap = ZipBitmapUtil.getBitmap(urlStr.getUrl());
        ZipBitmapUtil.saveBitmapToPhoto(context, bitmap);
    }

    @JavascriptInterface
    public void getUserData(String user) {
        H5Bean data = new Gson().fromJson(user, H5Bean.class);
        // The callback name is kept first, then the user data is sent to that same function on the
        // UI thread.
        payCallBack = data.getCallBack();
        context.runOnUiThread(() -> {
            try {
                this.sendUserData(data.getCallBack());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @JavascriptInterface
    public void goToBack(String s) {
        H5Bean urlStr = new Gson().fromJson(s, H5Bean.class);
        // A null payload or type "close" finishes the page immediately; anything else steps back
        // through WebView history and finishes only when no history is left.
        if (urlStr == null || Objects.equals(urlStr.getType(), "close")) {
            context.finish();
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            context.finish();
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void getDialogPayData(String s) {
        // Debounced; the payload goes to the bottom sheet activity as the raw string extra
        // "pay_data_list", unparsed.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, AlvovanBottomSeverActivity.class);
        intent.putExtra("pay_data_list", s);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void goConsultPage(String doctorInfo) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        ConsultDoctorBean mConsultDoctorBean = new Gson().fromJson(doctorInfo, ConsultDoctorBean.class);
        if (mConsultDoctorBean == null) {
            return;
        }
        // Saves the avatar under a shared key and maps accId to "hospitalId_doctorId". For
        // example, accId a1 with hospital 7 and doctor 12 stores "7_12" under "a1"; the chat then
        // opens and this page finishes.
        SPUtils.put("SP_HEADER_IMG_LEFT", mConsultDoctorBean.getDoctorAvatar());
        SPUtils.put(mConsultDoctorBean.getAccId(), mConsultDoctorBean.getHospitalId() + "_" + mConsultDoctorBean.getDoctorId());
        NimUIKit.startP2PSession(context, mConsultDoctorBean.getAccId(), null);
        context.finish();
    }


    @JavascriptInterface
    public void goPrescriptionConsultPage(String doctorInfo) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        ConsultDoctorBean mConsultDoctorBean = new Gson().fromJson(doctorInfo, ConsultDoctorBean.class);
        if (mConsultDoctorBean == null) {
            return;
        }
        // Only BaseActivity hosts have rxManager; the refresh-order event is posted before the
        // chat opens.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).rxManager.post("FROM_IM_MESSAGE_REFRESH_ORDER_PRE",
                    "FROM_IM_MESSAGE_REFRESH_ORDER_PRE_CLOSED");
        }
        SPUtils.put("SP_HEADER_IMG_LEFT", mConsultDoctorBean.getDoctorAvatar());
        // Uses a "-MY_PRESCRIPTION" suffix on the key and reverses the order of goConsultPage. The
        // same doctor as above gives "12_7" under "a1-MY_PRESCRIPTION", so readers must split the
        // two formats differently.
        SPUtils.put(mConsultDoctorBean.getAccId() + "-MY_PRESCRIPTION", mConsultDoctorBean.getDoctorId() + "_" + mConsultDoctorBean.getHospitalId());
        NimUIKit.startP2PPreSession(context, mConsultDoctorBean.getAccId(), null);
        context.finish();
    }

    @JavascriptInterface
    public void newLogin(String s) {
        H5Bean data = new Gson().fromJson(s, H5Bean.class);
        // Keeps the page's callback name in payCallBack before opening login, so it is still
        // available after login.
        payCallBack = data.getCallBack();
        OpenActivityUtils.INSTANCE.startLoginAc(context);
    }

    @JavascriptInterface
    public void gotoMiniProgram(String jsonStr) {
        // Parsed with fastjson, not Gson, because MiniBean is built from a fastjson JSONObject.
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        MiniBean miniBean = new MiniBean(jsonObject);

        Network.getInstance().getMiniLinkUrl("https://mp.health-app.example/patient-api/mini/linkUrl", miniBean).compose(RxSchedulersUtils.io_main()).subscribe(new Subscriber<HttpResult<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(HttpResult<String> stringHttpResult) {
                // A code of 0 means success, and the returned data string is used to open the mini
                // program. Any other code shows the server message; transport errors are only
                // printed.
                if (stringHttpResult.getCode() == 0) {
                    ChannelIntentFactory.createMiniProgramIntent(context, stringHttpResult.getData(), 0, 0);
                } else {
                    ToastUtil.showToast(stringHttpResult.getMsg());
                }
            }
        });

    }


    @JavascriptInterface
    public void payData(String s) {
        PayData mPayData = new Gson().fromJson(s, PayData.class);
        payCallBack = mPayData.getCallBack();
        // Only the exact values "AliPay" and "ALIPAY" take the PayUtils route. Any other value,
        // including null or "alipay", goes to WeChat Pay.
        if (!"AliPay".equals(mPayData.getPayChannel()) && !"ALIPAY".equals(mPayData.getPayChannel())) {
            // This API is created without an app id only to check whether WeChat is installed;
            // registration happens in weChatPay.
            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            if (!api.isWXAppInstalled()) {
                ToastUtil.showCenterToast("请先安装微信APP");
                return;
            }
            weChatPay(mPayData);
        } else {
            if (IsInstallApp.Companion.checkAliPayInstalled(context)) {
                // The order info string is required; a missing one throws before PayUtils is
                // called.
                PayUtils.Companion.aliPay(Objects.requireNonNull(mPayData.getData().getOrderInfo()), context);
            } else {
                ToastUtil.showCenterToast("请先安装支付宝APP");
            }
        }

    }

    @JavascriptInterface
    public void jumpToMiniProgram(String url) {
        H5Bean mPayData = new Gson().fromJson(url, H5Bean.class);
        payCallBack = mPayData.getCallBack();
        if (!IsInstallApp.Companion.isWeixinAvilible(context)) {
            ToastUtil.showToast("请先安装微信程序");
            return;
        }

        // Uses the application-wide WeChat API instance instead of creating one per call as
        // payData does.
        IWXAPI wxApi = AlvovanApplication.Companion.getWeChat();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The data object must be present; userName, path and miniProgramType are all copied from
        // it.
        req.userName = mPayData.getData().getMpUserName(); // 填小程序原始id
        req.path = mPayData.getData().getPath();    //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = mPayData.getData().getMiniProgramType();// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    @JavascriptInterface
    public void getStatusData(String s) {
        H5Bean data = new Gson().fromJson(s, H5Bean.class);
        payCallBack = data.getCallBack();
        context.runOnUiThread(() -> {
            try {
                // Answers with the preference value stored under the payload's key, the
                // counterpart of setStatusData.
                this.stateRefresh(data.getCallBack(), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void setStatusData(String s) {
        H5Bean data = new Gson().fromJson(s, H5Bean.class);
        // Writes value under key, so a later getStatusData with the same key returns it.
        SPUtils.put(data.getKey(), data.getValue());
    }

    @JavascriptInterface
    public void getLocationData(String s) {
        H5Bean data = new Gson().fromJson(s, H5Bean.class);
        payCallBack = data.getCallBack();
        LocPayCallBack = data.getCallBack();
        // getLocation is called first; yzRefresh then reports whatever coordinates are stored at
        // the moment it runs on the UI thread.
        LocationUtils.getLocation(context, true);
        context.runOnUiThread(() -> {
            try {
                this.yzRefresh(data.getCallBack());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * @callBackData 回调第一个参数
     */
    private void stateRefresh(String callBackData, H5Bean data) {
        try {
            // The stored value is inserted as raw JavaScript, not quoted, so it must already be a
            // valid expression such as JSON. An empty value produces "callback()" with no
            // argument.
            String url = "javascript:" + callBackData + "(" + (TextUtils.isEmpty(SPUtils.getString(data.getKey())) ? "" : SPUtils.getString(data.getKey())) + ")";
            if (webView != null) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @callBackData 回调第一个参数
     */
    private void yzRefresh(String callBackData) {
        try {
            Gson gson = new Gson();
            // Only longitude is checked; when it is empty, both fields are sent as empty strings,
            // otherwise the stored longitude and latitude pair is serialized.
            String url = "javascript:" + callBackData + "(" + (TextUtils.isEmpty(SPUtils.getString("location_longitude")) ? gson.toJson(new YZCallBackBean("", "")) : gson.toJson(new YZCallBackBean(SPUtils.getString("location_longitude"), SPUtils.getString("location_latitude")))) + ")";
            if (webView != null) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @callBackData 回调第一个参数
     */
    public void sendUserData(String callBackData) {
        try {
            // City name and code are included only in this variant; refresh passes null for both.
            String sp_user_city = SPUtils.getString("sp_user_city");
            String sp_user_city_code = SPUtils.getString("sp_user_city_code");
            Gson gson = new Gson();
            // channelId falls back to "N" when empty. Reading versionName can throw
            // NameNotFoundException, which the catch below absorbs, so no callback is sent in that
            // case.
            CallBackBean mCallBack = new CallBackBean(SPUtils.getString("token"), SPUtils.getString("sp_user_name"), SPUtils.getString("id"), SPUtils.getString("token_expire"),
                    SPUtils.getString("user_account_info"), SPUtils.getString("pay_id"), SPUtils.getString("user_phone"),
                    SPUtils.getString("sp_client_name"), SPUtils.getString("id"), DeviceUtil.getDeviceId(), SPUtils.getString("user_phone"), SPUtils.getString("marketcode"),
                    SPUtils.getString("is_luangue"), TextUtils.isEmpty(SPUtils.getString("channelId")) ? "N" : SPUtils.getString("channelId"),
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, true, SPUtils.getString("payCode"), "", SPUtils.getString("sp_order_no"),
                    SPUtils.getString("user_account_vip"), SPUtils.getString("CHECK_OUT_DOMAIN"),
                    SPUtils.getString("zttoken"), Build.BRAND + " " + Build.MODEL, "android " + Build.VERSION.RELEASE,
                    sp_user_city, sp_user_city_code
            );
            // The serialized object is inserted directly as the call argument, so the page
            // receives an object literal, not a string.
            String url = "javascript:" + callBackData + "(" + gson.toJson(mCallBack) + ")";
            if (webView != null) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @callBackData 回调第一个参数
     */
    public void refresh(String callBackData) {
        try {
            Gson gson = new Gson();
            // Same payload as sendUserData except that the city fields are null, which Gson omits
            // by default when serializing.
            CallBackBean mCallBack = new CallBackBean(SPUtils.getString("token"), SPUtils.getString("sp_user_name"), SPUtils.getString("id"), SPUtils.getString("token_expire"),
                    SPUtils.getString("user_account_info"), SPUtils.getString("pay_id"), SPUtils.getString("user_phone"),
                    SPUtils.getString("sp_client_name"), SPUtils.getString("id"), DeviceUtil.getDeviceId(), SPUtils.getString("user_phone"), SPUtils.getString("marketcode"),
                    SPUtils.getString("is_luangue"), TextUtils.isEmpty(SPUtils.getString("channelId")) ? "N" : SPUtils.getString("channelId"),
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, true, SPUtils.getString("payCode"), "", SPUtils.getString("sp_order_no"),
                    SPUtils.getString("user_account_vip"), SPUtils.getString("CHECK_OUT_DOMAIN"),
                    SPUtils.getString("zttoken"), Build.BRAND + " " + Build.MODEL, "android " + Build.VERSION.RELEASE, null, null
            );
            String url = "javascript:" + callBackData + "(" + gson.toJson(mCallBack) + ")";
            if (webView != null) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refresh2() {
        try {
            // Always calls the fixed page function payNowBack with CallBackBean2(3), ignoring any
            // stored callback name.
            String url = String.format("javascript:payNowBack(" + new Gson().toJson(new CallBackBean2(3)) + ")");
            if (webView != null) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信启动
     */
    private void getWechatApi() {
        try {
            // Starts WeChat's launcher activity by explicit component in a new task; if it is not
            // installed, ActivityNotFoundException shows a toast.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showCenterToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * 微信支付
     */
    private void weChatPay(PayData info) {
        // Registers the app id taken from this payment's data before sending, so the request is
        // tied to that id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
// 将该app注册到微信
        api.registerApp(info.getData().getAppId());
        // Copies each server-signed field from PayData into the request unchanged; sendReq hands
        // it to the WeChat app.
        PayReq request = new PayReq();
        request.appId = info.getData().getAppId();
        request.partnerId = info.getData().getPartnerId();
        request.prepayId = info.getData().getPrepayId();
        request.packageValue = info.getData().get_package();
        request.nonceStr = info.getData().getNonceStr();
        request.timeStamp = info.getData().getTimestamp();
        request.sign = info.getData().getSign();
        api.sendReq(request);
    }
}
