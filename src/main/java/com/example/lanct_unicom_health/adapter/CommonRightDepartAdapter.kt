/*
 * Right-hand list for DepartList items. It shares common_right_item_layout and the same
 * isRead-driven styling as the City list, so both right lists look the same.
 */
package com.example.lanct_unicom_health.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.bean.DepartList

class CommonRightDepartAdapter(data: ArrayList<DepartList>, activity: Activity) :
    BaseQuickAdapter<DepartList, BaseViewHolder>(
        R.layout.common_right_item_layout,
        data
    ) {

    /**
     * Colour, marker visibility and typeface are reset in both branches because holders are
     * reused, and the name is set last for either case. Each entry needs a non-null item and
     * isRead for the !! to pass.
     */
    override fun convert(helper: BaseViewHolder, item: DepartList?) {
        if (item?.isRead!!) {
            helper.getView<TextView>(R.id.dis_name).setTextColor(Color.parseColor("#00CECC"))
            helper.getView<ImageView>(R.id.iv_right_select).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.dis_name).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            helper.getView<TextView>(R.id.dis_name).setTextColor(Color.parseColor("#242424"))
            helper.getView<ImageView>(R.id.iv_right_select).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.dis_name).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
        helper.getView<TextView>(R.id.dis_name).text = item.name
    }

}
