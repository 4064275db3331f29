/*
 * Tells whether a given package is installed by asking PackageManager for its info.
 */
package com.example.lanct_unicom_health.util

import android.content.Context
import android.content.pm.PackageManager

class IsInstallApp {
    companion object {
        fun checkAliPayInstalled(context: Context): Boolean = installed(context, "com.eg.android.AlipayGphone")

        fun isWeixinAvilible(context: Context): Boolean = installed(context, "com.tencent.mm")

        /**
         * getPackageInfo throws NameNotFoundException when the package is absent; that exception
         * becomes false.
         */
        private fun installed(context: Context, packageName: String): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
