/*
 * Binds one entry that is either a hospital or a doctor, depending on whether its doctor id is
 * empty. Hospital rows show the name, the right-hand label and the hospital name. Doctor rows also
 * show the date, price, divider and one of two consult buttons chosen by the inquiry value.
 * tv_me_see_blue saves ids in SPUtils and starts a NimUIKit chat directly, while tv_me_see_or
 * hands the row position to the optional DocOnClick listener.
 */
package com.example.lanct_unicom_health.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lib_network.bean.DocBean2
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.NoFastClickUtils
import com.example.lib_network.util.SPUtils
import com.netease.nim.uikit.api.NimUIKit
import com.shehuan.niv.NiceImageView

class CommonDocAdapter(data: List<DocBean2?>, val activity: Activity, layoutResId: Int) :
    BaseQuickAdapter<DocBean2?, BaseViewHolder>(layoutResId, data) {
    /**
     * Stays null until setonDocOnClick runs, and tv_me_see_or taps do nothing until then.
     */
    private var mOnClick: DocOnClick? = null

    interface DocOnClick {
        fun onClick(position: Int)
    }

    fun setonDocOnClick(docClick: DocOnClick) {
        mOnClick = docClick
    }

    override fun convert(helper: BaseViewHolder, item: DocBean2?) {
        val headImage = helper.getView<NiceImageView>(R.id.common_iv_left)
        val nikeName = helper.getView<TextView>(R.id.common_tv_top_name)
        val nikeNameRight1 = helper.getView<TextView>(R.id.tv_money_unit_left)
        val nikeNameRight = helper.getView<TextView>(R.id.common_tv_top_right_name)
        val tv_content = helper.getView<TextView>(R.id.common_tv_content)
        val tv_date = helper.getView<TextView>(R.id.doc_time)
        val tv_me_see_or = helper.getView<TextView>(R.id.common_tv_me_see_or)
        val tv_me_see_blue = helper.getView<TextView>(R.id.common_tv_me_see_blue)
        val tv_content_num = helper.getView<TextView>(R.id.common_price)
        val line = helper.getView<View>(R.id.line)
        if (item != null) {
            // An empty URL clears the image, so a recycled row does not keep the image it showed before.
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                Glide.with(activity).load(item.getIconUrl())
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(DeviceUtil.dp2px(activity, 4f))
                            )
                    )
                    .into(headImage)
            } else {
                Glide.with(activity).clear(headImage)
            }
            nikeName.text = item.getName()
            // Without a secondary department only the hospital name is shown; otherwise the text
            // reads department, a middle dot, then the hospital name.
            if (TextUtils.isEmpty(item.getSecondaryDeptName())) {
                tv_content.text = item.getHospitalName()
            } else {
                tv_content.text = item.getSecondaryDeptName() + " · " + item.getHospitalName()
            }
            // A null inquiry price shows as empty text; hospital rows later hide the price.
            tv_content_num.text = item.getInquiryPrice()?.toString() ?: ""
            // An empty doctor id marks a hospital row, and tv_content is reset to the bare
            // hospital name even when a department was set above.
            if (TextUtils.isEmpty(item.getDoctorId())) {
                nikeNameRight.visibility = View.VISIBLE
                tv_content.visibility = View.VISIBLE
                tv_content.text = item.getHospitalName()
                tv_date.visibility = View.GONE
                tv_me_see_or.visibility = View.GONE
                tv_me_see_blue.visibility = View.GONE
                tv_content_num.visibility = View.GONE
                nikeNameRight1.visibility = View.GONE
                line.visibility = View.GONE
            } else {
                nikeNameRight.visibility = View.GONE
                tv_content.visibility = View.VISIBLE
                tv_date.visibility = View.VISIBLE
                tv_me_see_or.visibility = View.VISIBLE
                tv_me_see_blue.visibility = View.VISIBLE
                tv_content_num.visibility = View.VISIBLE
                nikeNameRight1.visibility = View.VISIBLE
                line.visibility = View.VISIBLE

                // Inquiry 1 and 2 both show tv_me_see_blue, and any other value shows
                // tv_me_see_or, so exactly one of the two buttons is visible on a doctor row.
                when (item.getInquiry()) {
                    2 -> {
                        tv_me_see_blue.visibility = View.VISIBLE
                        tv_me_see_or.visibility = View.GONE
                    }
                    1 -> {
                        tv_me_see_blue.visibility = View.VISIBLE
                        tv_me_see_or.visibility = View.GONE
                    }
                    else -> {
                        tv_me_see_blue.visibility = View.GONE
                        tv_me_see_or.visibility = View.VISIBLE
                    }
                }
            }
            // Attached on every row, including hospital rows where this button is hidden.
            tv_me_see_blue.setOnClickListener {
                // store "hospitalId_doctorId" under the doctor's chat account
                SPUtils.put(item.getDoctorAccId(), "${item.getHospitalId()}_${item.getDoctorId()}")
                // A true result from isFastClick ends the handler before any chat is opened.
                if (NoFastClickUtils.isFastClick()) return@setOnClickListener
                // No chat starts when the account id is empty.
                if (!TextUtils.isEmpty(item.getDoctorAccId())) {
                    // The name is passed as a fourth argument only while the name view is visible;
                    // otherwise the three-argument call is used.
                    if (nikeName.visibility == View.VISIBLE) {
                        NimUIKit.startP2PSession(
                            activity,
                            item.getDoctorAccId(),
                            null,
                            item.getName()
                        )
                    } else {
                        NimUIKit.startP2PSession(activity, item.getDoctorAccId(), null)
                    }
                }
            }
            tv_me_see_or.setOnClickListener { v ->
                mOnClick?.onClick(helper.layoutPosition)
            }
        }
    }
}
