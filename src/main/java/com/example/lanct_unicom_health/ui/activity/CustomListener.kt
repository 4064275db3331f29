/*
 * The picker inflates the custom layout and hands it to customLayout, which wires its three views.
 * Confirm returns the data before dismissing, so the selection is delivered while the picker is
 * still open. Cancel only dismisses. Every call goes through pvOptions with a safe call, so
 * nothing happens while it is null.
 */
package com.example.lanct_unicom_health.ui.activity

import android.view.View
import android.widget.TextView
import com.example.lanct_unicom_health.R

/**
 * Binds the picker's own layout (item_user_layout) of the personal info screen: the title, a
 * confirm that hands the chosen option to the picker's listener, and a cancel.
 */
class CustomListener(private val title: String, private val activity: CenterActivity) :
    com.bigkoo.pickerview.listener.CustomListener {
    override fun customLayout(v: View) {
        v.findViewById<TextView>(R.id.tv_title).text = title
        v.findViewById<View>(R.id.tv_finish).setOnClickListener {
            activity.pvOptions?.returnData()
            activity.pvOptions?.dismiss()
        }
        v.findViewById<View>(R.id.iv_cancel).setOnClickListener { activity.pvOptions?.dismiss() }
    }
}
