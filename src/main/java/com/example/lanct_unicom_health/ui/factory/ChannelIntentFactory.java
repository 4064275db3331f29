/*
 * Routes a tapped grid entry to its destination screen. createIntent rejects an empty URL with a
 * toast, builds the final URL from an optional suffix, and sends users without a stored token to
 * login before startAc picks a screen. startAc chooses the screen by the type string first, then
 * by substrings of the URL, and finally falls back to a generic web screen.
 * createMiniProgramIntent is a separate entry point: it drops rapid repeat taps, then opens the
 * URL either through an external VIEW intent or through the in-app sub web screen.
 */
package com.example.lanct_unicom_health.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.example.lanct_unicom_health.ui.activity.ChooseLanguageActivity;
import com.example.lanct_unicom_health.ui.activity.DrugMarketActivity;
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity;
import com.example.lanct_unicom_health.util.OpenActivityUtils;
import com.example.lib_network.util.ToastUtil;
import com.example.lib_network.util.NoFastClickUtils;
import com.example.lib_network.util.SPUtils;

/**
 * 九宫格跳转
 */
public class ChannelIntentFactory {

    /**
     * An empty or null url only shows a placeholder toast, with no login check or navigation, so
     * startAc never receives an empty url from here. The suffix is appended before the login gate,
     * so the URL is final before any screen is chosen.
     */
    public static void createIntent(Context context, String type, String url, String obtain) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(context, "敬请期待");
        } else {
            // For the doctor-QR scan URL, the caller's obtain is discarded and a fixed suffix is
            // used, e.g. "…/sweepDoctorQrcode?id=5" becomes
            // "…/sweepDoctorQrcode?id=5&type=takeWith". Any other obtain is appended verbatim, so
            // it must carry its own "&" or "?".
            if (url.contains("api/patient_controller/sweepDoctorQrcode")) {
                obtain = "&type=takeWith";
            }
            if (!TextUtils.isEmpty(obtain)) {
                url = url + obtain;
            }
            Log.e("aaaaaaaaa222", type + "--" + url + "----" + obtain);
            // Login gate: with no stored token the login screen opens instead and the requested
            // destination is dropped, not queued.
            if (TextUtils.isEmpty(SPUtils.getString("token"))) {
                OpenActivityUtils.INSTANCE.startLoginAc(context);
                return;
            }
            startAc(context, type, url);
        }
    }

    // Opens the URL with an external VIEW intent only when both flags are 1
    public static void createMiniProgramIntent(Context context, String url, int forwardType, int forwardFlag) {
        // A second tap inside the debounce window returns before any intent is built.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        if (forwardFlag == 1 && forwardType == 1) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            // Any other flag combination, including only one flag being 1, goes to the in-app sub
            // web screen, which receives both flags.
            OpenActivityUtils.INSTANCE.startSubH5tAc(context, url, forwardType, forwardFlag);
        }
    }

    /**
     * Type checks run in the order written, and the first match wins. The URL substring checks are
     * reached only when no type matches, and equals on the literals lets a null type fall through
     * to them. Several branches (MEDICINE_MALL, LANGUAGE, ABOUT_US, ONLINE_CONSULTATION,
     * BASIC_INFO, MY_ORDER, MY_SIGNATURE) ignore url entirely.
     */
    private static void startAc(Context context, String type, String url) {

        if ("START_WEB".equals(type) || "MEDICAL_REPORT".equals(type) || "HOME_DOCTOR".equals(type)) {
            OpenActivityUtils.INSTANCE.startH5tAc(context, url);
        } else if ("HEALTH_RECORD".equals(type)) {//健康档案
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("url", url);
            // Only URLs without "detail" get the MEDICAL_REPORT type extra; detail pages open with
            // just the url extra.
            if (!url.contains("detail")) {
                intent.putExtra("type", "MEDICAL_REPORT");
            }
            context.startActivity(intent);
        } else if ("MY_PRESCRIPTION".equals(type)) { //我的处方
            // The stored id is concatenated directly, so url must end where the id value belongs,
            // e.g. "…?userId=" plus "42" gives "…?userId=42".
            OpenActivityUtils.INSTANCE.startYZH5LocationtAc(context, url + SPUtils.getString("id"));
        } else if ("MEDICINE_MALL".equals(type)) { //药城
            context.startActivity(new Intent(context, DrugMarketActivity.class));
        } else if (TextUtils.equals(type, "LANGUAGE")) {//语言切换
            Intent intent = new Intent(context, ChooseLanguageActivity.class);
            intent.putExtra("isFromLogin", false);
            context.startActivity(intent);
        } else if ("ABOUT_US".equals(type)) {//关于我们
            OpenActivityUtils.INSTANCE.startAboutAc(context);
        } else if ("ONLINE_CONSULTATION".equals(type)) {// 线上咨询
            OpenActivityUtils.INSTANCE.startSelectAddressAc(context);
        } else if ("Simplified_Chinese".equals(type)) {
            Intent intent = new Intent(context, ChooseLanguageActivity.class);
            intent.putExtra("isFromLogin", false);
            context.startActivity(intent);
        } else if ("SUB_ENTRY".equals(type) || "INTERNET_HOSPITAL".equals(type)) {
            //在线诊疗
            OpenActivityUtils.INSTANCE.startSubH5tAc(context, url);
        } else if ("MY_SIGNATURE".equals(type)) {
            // The cast requires the caller to pass an Activity as context; any other Context type
            // throws ClassCastException.
            OpenActivityUtils.INSTANCE.startSignWebView((Activity) context);
        } else if ("USER_FEEDBACK".equals(type)) {
            // The passed url is ignored here and a fixed feedback address is opened.
            OpenActivityUtils.INSTANCE.startH5tAc(context, "https://app-portal.example/#/feedback");
        } else if ("FAMILY_MEMBER".equals(type)) {//家庭成员
            OpenActivityUtils.INSTANCE.startH5tAc(context, url);
        } else if ("BASIC_INFO".equals(type)) {//个人中心
            OpenActivityUtils.INSTANCE.startCenterAc(context);
        } else if ("MY_ORDER".equals(type)) {//我的订单
            OpenActivityUtils.INSTANCE.startOrder(context);
        } else if ("MAKE_APPOINTMENT".equals(type)) {//预约挂号
            OpenActivityUtils.INSTANCE.startYZWJWH5tAc(context, url);
        } else if ("CLOUD_DRUG".equals(type)) {//云取药
            OpenActivityUtils.INSTANCE.startYZH5LocationtAc(context, url);
        } else if ("CLOUD_ORDER".equals(type) || "CLOUD_KANG_ORDER".equals(type)) {
            OpenActivityUtils.INSTANCE.startYZH5LocationtAc(context, url);
        } else if (url.contains("https://www.guizhou12320.org.cn/")) { //预约挂号
            OpenActivityUtils.INSTANCE.startYZH5LocationtAc(context, url, "预约挂号");
        } else if (url.contains("https://consult-portal.example/")) { //新冠在线问诊
            OpenActivityUtils.INSTANCE.startYZH5LocationtAc(context, url, "新冠在线问诊");
        } else if (url.contains("https://creditcardapp.bankcomm.com/")) { //信用就医
            OpenActivityUtils.INSTANCE.startYZH5LocationtAc(context, url, "信用就医");
        } else {
            OpenActivityUtils.INSTANCE.startYZH5LocationtAc(context, url);
        }
    }

}
