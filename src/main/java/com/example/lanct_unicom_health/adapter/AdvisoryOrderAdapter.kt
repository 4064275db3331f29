/*
 * Binds one consultation order to a row and sends its button taps to the host through imOnClick.
 * Each bind hides all four action buttons, fills the doctor, department, hospital, time, order
 * number and price, and then shows the buttons that match the numeric inquiry status. The status
 * label comes from the status name instead, so the label and the buttons are set independently.
 * setImOnClick must run before any button is tapped.
 */
package com.example.lanct_unicom_health.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lib_network.bean.OrderIdInfoItem2
import com.shehuan.niv.NiceImageView
import java.text.DecimalFormat

class AdvisoryOrderAdapter(data: ArrayList<OrderIdInfoItem2>, val activity: Activity) :
    BaseQuickAdapter<OrderIdInfoItem2, BaseViewHolder>(R.layout.advisory_order_item_layout, data) {
    /**
     * lateinit with no default, so a button tap before setImOnClick has run throws, since every
     * listener calls through this field.
     */
    private lateinit var mClick: imOnClick

    /**
     * toPay also receives the pay button itself, and onClick serves both the tv_hostion and
     * tv_advisory buttons.
     */
    interface imOnClick {
        fun toPay(item: OrderIdInfoItem2, tv_ad1: TextView)
        fun onClick(item: OrderIdInfoItem2)
        fun toClosedOrder(item: OrderIdInfoItem2)
    }

    fun setImOnClick(onClick: imOnClick) {
        mClick = onClick
    }

    override fun convert(helper: BaseViewHolder, item: OrderIdInfoItem2?) {
        val iv = helper.getView<NiceImageView>(R.id.head_view)
        val tv_doc_nickname = helper.getView<TextView>(R.id.tv_doc_nickname)
        val tv_desc = helper.getView<TextView>(R.id.tv_desc)
        val tv_play_status = helper.getView<TextView>(R.id.tv_play_status)
        val tv_refund_money = helper.getView<TextView>(R.id.tv_refund_money)
        val tv_ad_time = helper.getView<TextView>(R.id.tv_ad_time)
        val tv_ad_status = helper.getView<TextView>(R.id.tv_ad_status)
        val tv_play = helper.getView<TextView>(R.id.tv_play)
        val tv_advisory = helper.getView<TextView>(R.id.tv_advisory)
        val tv_delete_order = helper.getView<TextView>(R.id.tv_delete_order)
        val tv_hostion = helper.getView<TextView>(R.id.tv_hostion)
        // Hiding every action button first resets reused rows, so only the buttons chosen below
        // appear for this order.
        tv_delete_order.visibility = View.GONE
        tv_play.visibility = View.GONE
        tv_advisory.visibility = View.GONE
        tv_hostion.visibility = View.GONE
        if (item != null) {
            tv_doc_nickname.setText(item.getDoctorName())
            tv_desc.setText(item.getDeptName() + " · " + item.getHospitalName())
            // Five known status names map to string resources, and any other name is shown as
            // received.
            if (TextUtils.equals(item.getStatusName(), "待接诊")) {
                tv_play_status.setText(mContext.getResources().getString(R.string.menu_daijiezhen))
            } else if (TextUtils.equals(item.getStatusName(), "待支付")) {
                tv_play_status.setText(mContext.getResources().getString(R.string.menu_daifukuan))
            } else if (TextUtils.equals(item.getStatusName(), "已关闭")) {
                tv_play_status.setText(mContext.getResources().getString(R.string.menu_yiguanbi))
            } else if (TextUtils.equals(item.getStatusName(), "已问诊")) {
                tv_play_status.setText(mContext.getResources().getString(R.string.menu_yiwancheng))
            } else if (TextUtils.equals(item.getStatusName(), "问诊中")) {
                tv_play_status.setText(mContext.getResources().getString(R.string.menu_wenzhenzhong))
            } else {
                tv_play_status.setText(item.getStatusName())
            }
            // With no photo the Glide target is cleared, so a reused row does not keep another
            // doctor's image.
            if (!TextUtils.isEmpty(item.getDoctorPhoto())) {
                Glide.with(activity).load(item.getDoctorPhoto()).into(iv)
            } else {
                Glide.with(activity).clear(iv)
            }
            tv_ad_time.setText(" " + item.getOrderTime())
            tv_ad_status.setText(" " + item.getOrderNo())
            // The price color is reset to the default first, and only inquiry status 0 changes it
            // below.
            tv_refund_money.setTextColor(Color.parseColor("#242424"))
            if (null != item.getPayPrice()) {
                // "0.00" always prints two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
                // The result fills the string resource's placeholder, and a leading space is
                // added.
                val df = DecimalFormat("0.00")
                val price: String = String.format(
                    mContext.getString(R.string.string_refund_money_show),
                    df.format(item.getPayPrice()!!)
                )
                tv_refund_money.setText(" $price")
            }
            // Status 0 shows delete and pay, 1 and 2 show tv_advisory, 3 shows tv_hostion, and any
            // other value shows no button. Each case sets its own status color.
            when (item.getInquirystatus()) {
                0 -> {
                    tv_play_status.setTextColor(Color.parseColor("#FF5040"))
                    tv_refund_money.setTextColor(Color.parseColor("#FE7F40"))
                    tv_delete_order.visibility = View.VISIBLE
                    tv_play.visibility = View.VISIBLE
                }
                1 -> {
                    tv_play_status.setTextColor(Color.parseColor("#00CECC"))
                    tv_refund_money.setTextColor(Color.parseColor("#242424"))
                    tv_advisory.visibility = View.VISIBLE
                }
                2 -> {
                    tv_play_status.setTextColor(Color.parseColor("#00CECC"))
                    tv_advisory.visibility = View.VISIBLE
                }
                3 -> {
                    tv_play_status.setTextColor(Color.parseColor("#B3B3B3"))
                    tv_hostion.visibility = View.VISIBLE
                }
                else -> tv_play_status.setTextColor(Color.parseColor("#B3B3B3"))
            }
        }
        // Listeners are attached on every bind, even to hidden buttons, and each passes this row's
        // item to the host.
        tv_delete_order.setOnClickListener { mClick.toClosedOrder(item!!) }
        tv_play.setOnClickListener { mClick.toPay(item!!, tv_play) }
        tv_hostion.setOnClickListener { mClick.onClick(item!!) }
        tv_advisory.setOnClickListener { mClick.onClick(item!!) }
    }
}
