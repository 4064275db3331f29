/*
 * Binds a list of priced packages to rows, each showing name, description and price with a yuan
 * sign in front, drawn in a bundled font. The item's isRead flag decides whether a row looks
 * selected. Taps are only passed on as a position to the listener set through setOnClickItem. The
 * adapter never changes isRead itself, so the caller must update the flags and refresh the list.
 */
package com.example.lanct_unicom_health.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lib_network.bean.AlvovanPriceResp

class AlvovanSeverAdapter(data: MutableList<AlvovanPriceResp>, val activity: Activity) : BaseQuickAdapter<AlvovanPriceResp, BaseViewHolder>(R.layout.alvovan_pricet_adpater_layout, data) {

   /**
    * Loaded once per adapter and shared by every row; createFromAsset throws if the font file is
    * missing from assets.
    */
   val typeFace: Typeface = Typeface.createFromAsset(activity.assets,"fonts/DIN-Medium.ttf")

    override fun convert(helper: BaseViewHolder, item: AlvovanPriceResp?) {
        item ?: return
        val tv_name: TextView = helper.getView(R.id.li_pack_name)
        val tv_price: TextView = helper.getView(R.id.tv_name_price)
        val tv_content: TextView = helper.getView(R.id.alvovan_pricet_tv_tr)
        val iv_select: ImageView = helper.getView(R.id.iv_select) as ImageView
        val rl_root: RelativeLayout = helper.getView(R.id.rl_root) as RelativeLayout
        iv_select.visibility = View.VISIBLE
        rl_root.setBackgroundResource(R.drawable.color_00cecc_r_8_bg)

        tv_name.text = item.goodsName
        tv_content.text = item.goodsDesc
        tv_price.text = "¥" + item.goodsPrice

        tv_price.typeface = typeFace

        if (item!!.isRead) {  //选中
            iv_select.visibility = View.VISIBLE
            rl_root.setBackgroundResource(R.drawable.color_f0ffff_r_8_bg)
        } else {
            iv_select.visibility = View.GONE
            rl_root.setBackgroundResource(R.drawable.color_f5f5f5_r_8_bg)
        }

        // Set again on each bind so the reported position matches the row now shown; with no
        // listener set, a tap does nothing.
        rl_root.setOnClickListener {
            mOnClick?.onClick(helper.position)
        }
    }


    private var mOnClick: OnClick? = null
    fun setOnClickItem(onClick: OnClick) {
        this.mOnClick = onClick
    }

    interface OnClick {
        fun onClick(position: Int)
    }
}
