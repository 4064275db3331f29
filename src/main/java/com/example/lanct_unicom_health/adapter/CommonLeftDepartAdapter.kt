/*
 * Applies the same selected and unselected row styling as the left city list, but to DepartData
 * items. The unselected grey background is given as a parsed colour string rather than a resource.
 */
package com.example.lanct_unicom_health.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.bean.DepartData

class CommonLeftDepartAdapter(data: ArrayList<DepartData>, activity: Activity) :
    BaseQuickAdapter<DepartData, BaseViewHolder>(
        R.layout.common_left_item_layout,
        data
    ) {

    /**
     * isRead marks the chosen department, which gets a white background, accent colour, bold name
     * and a visible marker. Otherwise the row gets a grey background, grey normal text and an
     * invisible marker that still keeps its space. Every property is reset in both branches
     * because recycled holders carry the previous row's state.
     */
    override fun convert(helper: BaseViewHolder, item: DepartData?) {
        if (item?.isRead!!) {
            helper.getView<LinearLayout>(R.id.item_left).setBackgroundColor(Color.parseColor("#FFFfff"))
            helper.getView<TextView>(R.id.dis_name).setTextColor(Color.parseColor("#00CECC"))
            helper.getView<ImageView>(R.id.iv_left_select).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.dis_name).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            helper.getView<LinearLayout>(R.id.item_left).setBackgroundColor(Color.parseColor("#F5F5F5"))
            helper.getView<TextView>(R.id.dis_name).setTextColor(Color.parseColor("#666666"))
            helper.getView<ImageView>(R.id.iv_left_select).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.dis_name).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
        helper.getView<TextView>(R.id.dis_name).text = item.name
    }

}
