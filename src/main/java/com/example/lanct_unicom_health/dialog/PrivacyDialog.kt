/*
 * Shows a privacy prompt and reports each choice to the registered OnClickListener as an integer
 * code. The two document links report 0 and 1, the exit text reports 2 and the accept button
 * reports 3. Outside touches and the back key are both disabled, so only the accept and exit views
 * close the prompt.
 */
package com.example.lanct_unicom_health.dialog

import android.app.Activity
import android.text.Html
import android.widget.Button
import android.widget.TextView
import com.example.lanct_unicom_health.R
import com.example.lib_network.dialog.BaseDialog
import com.example.lib_network.util.SPUtils

class PrivacyDialog(activity: Activity): BaseDialog(activity) {

    private var listener: OnClickListener ?= null

    override fun getLayoutRes(): Int {
        return R.layout.privacy_dialog
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }


    override fun initCreateData() {
        findViewById<TextView>(R.id.tv_privacy).text = Html.fromHtml("请点击阅读<font color='#00CECC'>《隐私条款》</font>和<font color='#00CECC'>《服务协议》</font>")
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            // The flag is stored even when no listener is set, but without one the dialog stays
            // open.
            SPUtils.put("is_first", true)
            if (listener != null) {
                dismiss()
                this.listener?.clickOk(3)
            }
        }

        findViewById<TextView>(R.id.tv_out).setOnClickListener {
            if (listener != null) {
                dismiss()
                this.listener?.clickOk(2)
            }
        }
        // The link handlers report a code without dismissing, so the prompt is still there after
        // the listener returns.
        findViewById<TextView>(R.id.tv_privacy_o).setOnClickListener {
            if (listener != null) {
                if (this.listener != null)
                    this.listener!!.clickOk(0)
            }
        }
        findViewById<TextView>(R.id.tv_privacy_t).setOnClickListener {
            if (listener != null) {
                if (this.listener != null)
                    this.listener!!.clickOk(1)
            }
        }

    }
    /**
     * 处理授权/拒绝
     */
    interface OnClickListener{
        fun clickOk(position: Int)
    }
    /**
     * Left empty so the back key cannot dismiss the prompt.
     */
    override fun onBackPressed() {}
}
