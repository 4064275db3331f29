/*
 * Binds one doctor entry to a row whose layout the caller supplies, and forwards taps on the
 * select icon to an optional OnClick listener. The expert badge shows only when isexpert is 1, and
 * the select icon's selected state mirrors the item's select flag.
 */
package com.example.lanct_unicom_health.adapter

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

class CommonBottomOneListAdapter(
    data: List<DoctorList?>,
    val activity: Activity,
    val type: String,
    layoutResId: Int
) : BaseQuickAdapter<DoctorList?, BaseViewHolder>(layoutResId, data) {
    /**
     * Stays null until setOnClick runs, and taps before then do nothing because the listener is
     * reached through a safe call.
     */
    private var mOnClick: OnClick? = null

    interface OnClick {
        fun onClickToSee(item: DoctorList)
    }

    fun setOnClick(onClick: OnClick) {
        mOnClick = onClick
    }

    override fun convert(helper: BaseViewHolder, item: DoctorList?) {
        val iv_zj: TextView = helper.getView(R.id.iv_zj)
        val tvDoctorType: TextView = helper.getView(R.id.tvDoctorType)
        val tvDepartment: TextView = helper.getView(R.id.tvDepartment)
        val tvName: TextView = helper.getView(R.id.tvName)
        val tvAddress: TextView = helper.getView(R.id.tvAddress)
        val tvHospital: TextView = helper.getView(R.id.tvHospital)
        val tvShanchang: TextView = helper.getView(R.id.tvShanchang)
        val avatar: RoundedImageView = helper.getView(R.id.avatar)
        val imgSelect: ImageView = helper.getView(R.id.imgSelect)
        val iv_in: ImageView = helper.getView(R.id.iv_in)
        if (item != null) {
            // Both branches set the visibility, so a reused row never keeps the badge of an
            // earlier doctor.
            if (item.isexpert == 1) {
                iv_zj.setVisibility(View.VISIBLE)
            } else {
                iv_zj.setVisibility(View.GONE)
            }
            // The specialty is appended straight after the resource text, with no separator added
            // here.
            tvShanchang.setText(mContext.resources.getString(R.string.shanchang) + item.specialty)
            tvAddress.setText(item.areaName)
            tvName.setText(item.doctorName)
            tvDoctorType.setText(item.officer)
            tvHospital.setText(item.hospitalName)
            Glide.with(activity).load(item.headImg).into(avatar)
            imgSelect.setSelected(item.select)
            tvDepartment.setText(item.departmentName)
        }
        // The tap does not change the selected state itself. The host acts on the item, and a new
        // state shows only after the row is bound again from item.select.
        imgSelect.setOnClickListener(View.OnClickListener { v: View? -> mOnClick?.onClickToSee(item!!) })
    }
}
