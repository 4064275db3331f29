/*
 * Binds each CommonCityData row of a left-hand list into common_left_item_layout, switching the
 * row between a selected and an unselected look based on the item's isRead flag. The adapter only
 * reads that flag, so whatever code changes isRead must also refresh the adapter for the new look
 * to appear.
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
import com.example.lanct_unicom_health.bean.CommonCityData

class CommonLeftAdapter(data: ArrayList<CommonCityData>, val activity: Activity) :
    BaseQuickAdapter<CommonCityData, BaseViewHolder>(
        R.layout.common_left_item_layout,
        data
    ) {

    /**
     * Both branches set every view property they touch. Holders are recycled, so a row last drawn
     * as selected would otherwise keep its white background, bold text or visible tick. Each item
     * and its isRead value must be non-null for the !! to pass.
     */
    override fun convert(helper: BaseViewHolder, item: CommonCityData?) {
        if (item?.isRead!!) {
            helper.getView<LinearLayout>(R.id.item_left)
                .setBackgroundColor(Color.parseColor("#FFFfff"))
            helper.getView<TextView>(R.id.dis_name).setTextColor(Color.parseColor("#00CECC"))
            helper.getView<ImageView>(R.id.iv_left_select).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.dis_name)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            helper.getView<LinearLayout>(R.id.item_left)
                .background = activity.resources.getDrawable(R.color.color_F5F5F5)
            helper.getView<TextView>(R.id.dis_name).setTextColor(Color.parseColor("#666666"))
            helper.getView<ImageView>(R.id.iv_left_select).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.dis_name)
                .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
        helper.getView<TextView>(R.id.dis_name).text = item.name
    }
}
