/*
 * Binds one doctor entry to a row with a fixed layout and gives it two tap targets. A tap on the
 * select icon sends the item to an optional OnClick listener. A tap on the avatar opens
 * DoctorDescActivity directly, with the item passed as the "doctorInfo" extra.
 */
package com.example.lanct_unicom_health.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.bean.DoctorList
import com.example.lanct_unicom_health.ui.activity.DoctorDescActivity
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView
import com.example.lib_network.ui.BaseActivity
import java.io.Serializable

class CommonBottomTwoListAdapter(data: List<DoctorList?>, val activity: Activity) :
    BaseQuickAdapter<DoctorList?, BaseViewHolder>(R.layout.home_common_bottom_two_item_layout, data) {
    private var mOnClick: OnClick? = null

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda to setOnClick.
     */
    fun interface OnClick {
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
            tvShanchang.setText(mContext.resources.getString(R.string.shanchang) + item.specialty)
            tvAddress.setText(item.areaName)
            tvName.setText(item.doctorName)
            tvDoctorType.setText(item.officer)
            tvHospital.setText(item.hospitalName)
            Glide.with(activity).load(item.headImg).into(avatar)
            imgSelect.setSelected(item.select)
            tvDepartment.setText(item.departmentName)
            // Both branches set the visibility, so a reused row drops a badge left by an earlier
            // item.
            if (item.isexpert == 1) {
                iv_zj.setVisibility(View.VISIBLE)
            } else {
                iv_zj.setVisibility(View.GONE)
            }
        }
        // The safe call makes taps before setOnClick do nothing.
        imgSelect.setOnClickListener(View.OnClickListener { v: View? -> mOnClick?.onClickToSee(item!!) })
        avatar.setOnClickListener(View.OnClickListener { v: View? ->
            val intent: Intent = Intent(BaseActivity.activity as Context, DoctorDescActivity::class.java)
            // The cast requires DoctorList to be Serializable. A null item becomes a null extra
            // under the same key.
            intent.putExtra("doctorInfo", item as Serializable?)
            activity.startActivity(intent)
        })
    }
}
