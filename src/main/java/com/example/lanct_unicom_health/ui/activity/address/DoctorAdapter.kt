/*
 * Binds DoctorList entries into recycled list rows, using a row layout chosen by the caller, and
 * loads each doctor's avatar with Glide. convert runs for each bound row. The consult button in a
 * row passes that row's item to the OnClick listener that is set through setOnClick at the time of
 * the tap.
 */
package com.example.lanct_unicom_health.ui.activity.address

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.bean.DoctorList
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView

class DoctorAdapter(
    data: List<DoctorList>,
    val activity: Activity,
    layout: Int
) : BaseQuickAdapter<DoctorList, BaseViewHolder>(layout, data) {
    /**
     * Every id looked up below must exist in the layout given to the constructor, including iv_in,
     * because each view is assigned to a non-null local.
     */
    override fun convert(helper: BaseViewHolder, item: DoctorList?) {
        val ivZj: TextView = helper.getView(R.id.iv_zj)
        val tvDoctorType: TextView = helper.getView(R.id.tvDoctorType)
        val commonTvMeSee: TextView = helper.getView(R.id.common_tv_me_see)
        val tvDepartment: TextView = helper.getView(R.id.tvDepartment)
        val tvName: TextView = helper.getView(R.id.tvName)
        val tvAddress: TextView = helper.getView(R.id.tvAddress)
        val tvPrice: TextView = helper.getView(R.id.tvPrice)
        val tvHospital: TextView = helper.getView(R.id.tvHospital)
        val avatar: RoundedImageView = helper.getView(R.id.avatar)
        val ivIn: ImageView = helper.getView(R.id.iv_in)

        if (item != null) {
            // Rows are recycled, so both branches set visibility. An isExpert of 1 shows the
            // badge, and any other value, such as 0, hides a badge left over from an earlier row.
            if (item.isExpert == 1) {
                ivZj.visibility = View.VISIBLE
            } else {
                ivZj.visibility = View.GONE
            }

            tvAddress.text = item.cityName
            tvName.text = item.name
            tvDoctorType.text = item.officer
            tvHospital.text = item.hospitalName

            Glide.with(activity).load(item.iconUrl).into(avatar)

            tvDepartment.text = item.firstDeptName
            // String interpolation turns the price into text, so an inquiryPrice of 30 is shown as
            // 30.
            tvPrice.text = "${item.inquiryPrice}"

        }

        // A new listener is set on each bind so that it holds this row's item. mOnClick is read
        // when the button is tapped, not when the row is bound.
        commonTvMeSee.setOnClickListener {
            if (mOnClick != null) {
                mOnClick!!.zixun(item!!)
            }
        }

    }

    private var mOnClick: OnClick? = null
    fun setOnClick(onClick: OnClick) {
        this.mOnClick = onClick
    }

    interface OnClick {
        fun zixun(item: DoctorList)
    }

}
