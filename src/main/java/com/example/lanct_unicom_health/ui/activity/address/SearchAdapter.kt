/*
 * Shows doctor search results in the fixed item_doctor row layout. Each row is filled from a
 * DoctorList entry, and its avatar is loaded through Glide with the given activity. A tap on a
 * row's consult button goes to the OnClick listener last set through setOnClick, and that listener
 * receives the row's item.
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

class SearchAdapter(
    data: List<DoctorList>,
    val activity: Activity
) : BaseQuickAdapter<DoctorList, BaseViewHolder>(R.layout.item_doctor, data) {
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

        if (item != null) {
            // Setting visibility in both branches stops a recycled row from keeping a stale expert
            // badge. isExpert 1 shows the badge, and any other value hides it.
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
            // The price is written as interpolated text, for example 50 becomes 50.
            tvPrice.text = "${item.inquiryPrice}"

        }


        // Each bind sets a new listener that holds the current item. Because of the null check on
        // mOnClick, a tap before setOnClick has been called does nothing.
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
