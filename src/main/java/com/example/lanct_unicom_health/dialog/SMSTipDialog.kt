/*
 * Shows a confirm button whose label counts down. When TimerUtil finishes, the dialog closes
 * without any tap; tapping the button cancels the timer and closes it earlier.
 */
package com.example.lanct_unicom_health.dialog

import android.app.Activity
import android.widget.Button
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.util.TimerUtil
import com.example.lib_network.dialog.BaseDialog

class SMSTipDialog(activity: Activity):BaseDialog(activity) {
    private var listener: OnClickListener ?= null

    override fun getLayoutRes(): Int {
        return R.layout.sms_dialog
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }
    override fun initCreateData() {
        setCanceledOnTouchOutside(false)
        val timerUtil = TimerUtil(3000, 999)
        timerUtil.setCountDownTimerListener(object : TimerUtil.CountDownTimerListener{
            override fun startCount(millsUtilFinished: Long) {
                // The label shows whole seconds left, so 2600 ms gives 2s.
                findViewById<Button>(R.id.sms_btn_sure).text = context.resources.getString(R.string.sure) + "（" + millsUtilFinished/1000  + "s）"
            }

            override fun finishCount() {
                dismiss()
                timerUtil.cancel()
            }
        })
        timerUtil.start()
        findViewById<Button>(R.id.sms_btn_sure).setOnClickListener {
            timerUtil.cancel()
            dismiss()
        }
    }
    interface OnClickListener{
        fun clickOk(position: Int)
    }
}
