/*
 * Shows a tip with an optional title and content, and keeps its confirm button disabled until a
 * TimerUtil countdown finishes. While the timer counts, startCount writes the remaining whole
 * seconds into the button label. When it finishes, finishCount restores the plain label and
 * enables the button. Tapping the button stores the is_home_first flag in SPUtils, cancels the
 * timer and closes the dialog.
 */
package com.example.lanct_unicom_health.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.util.TimerUtil
import com.example.lib_network.dialog.BaseDialog
import com.example.lib_network.util.SPUtils
import com.netease.nim.uikit.TextViewDrawable

class HomeTipDialog(activity: Activity, val title: String, val content: String):
    BaseDialog(activity){

    override fun getLayoutRes(): Int {
        return R.layout.home_dialog
    }

    override fun initCreateData() {
        setCanceledOnTouchOutside(false)
        // Both flags are cleared so the button ignores taps until finishCount turns them back on.
        findViewById<Button>(R.id.sms_btn_sure).isEnabled = false
        findViewById<Button>(R.id.sms_btn_sure).isClickable = false
        val timerUtil = TimerUtil(5000, 999)
        // An empty title or content leaves the text that the layout already defines.
        if (!TextUtils.isEmpty(title)){
            findViewById<TextView>(R.id.tvTitle).text = title
        }
        if (!TextUtils.isEmpty(content)){
            findViewById<TextViewDrawable>(R.id.tvContent).text = content
        }
        timerUtil.setCountDownTimerListener(object : TimerUtil.CountDownTimerListener{
            override fun startCount(millsUtilFinished: Long) {
                // Integer division drops the remainder, so 4200 ms left shows as 4s.
                findViewById<Button>(R.id.sms_btn_sure).text = context.resources.getString(R.string.sure) + "（" + millsUtilFinished/1000  + "s）"
            }

            override fun finishCount() {
                findViewById<Button>(R.id.sms_btn_sure).text = context.resources.getString(R.string.sure)
                timerUtil.cancel()
                findViewById<Button>(R.id.sms_btn_sure).isEnabled = true
                findViewById<Button>(R.id.sms_btn_sure).isClickable = true
            }
        })
        timerUtil.start()
        findViewById<Button>(R.id.sms_btn_sure).setOnClickListener {
            SPUtils.put("is_home_first", true)
            timerUtil.cancel()
            dismiss()
        }
    }
}
