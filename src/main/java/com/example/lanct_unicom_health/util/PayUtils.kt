package com.example.lanct_unicom_health.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import org.greenrobot.eventbus.EventBus

/**
 * Alipay: the order is handed to the Alipay app, which does the paying (Alipay's SDK is not part of
 * this build). Without the app the page is told the payment failed.
 */
class PayUtils {
    companion object {
        fun aliPay(orderInfo: String, activity: Activity) {
            if (IsInstallApp.checkAliPayInstalled(activity)) try {
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("alipays://platformapi/startApp?appId=20000125&orderSuffix=" + Uri.encode(orderInfo))))
                return
            } catch (e: ActivityNotFoundException) {
            }
            // Both failure paths end here, because the success path returns right after
            // startActivity.
            EventBus.getDefault().post("PayCallBack" + "fail")
        }
    }
}
