/*
 * Binds ArticleData items into article rows that have a text column and an optional image. Glide
 * loads the image only when the article provides one.
 */
package com.example.lanct_unicom_health.adapter

import android.app.Activity
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lib_network.bean.ArticleData
import com.shehuan.niv.NiceImageView

class HomeNewsSingleItemAdapter(
    data: List<ArticleData>,
    val activity: Activity
) : BaseQuickAdapter<ArticleData, BaseViewHolder>(R.layout.home_adapter_item_layout, data) {


    /**
     * Loaded from the app's assets once, when the adapter is constructed, rather than once per
     * row.
     */
    val typeFace:Typeface =  Typeface.createFromAsset(activity.assets, "fonts/DIN-Medium.ttf")
    override fun convert(helper: BaseViewHolder, item: ArticleData?) {
        val tv_Left_title = helper.getView<TextView>(R.id.tv_Left_title)
        val tv_Left_bt = helper.getView<TextView>(R.id.tv_Left_bt)
        val tv_Left_tip = helper.getView<TextView>(R.id.tv_Left_tip)
        val iv_FamousDoctorCard = helper.getView<NiceImageView>(R.id.iv_card_right)
        // A null item skips all binding and leaves whatever the recycled holder showed before.
        // Visibility is set in both branches so a reused row never keeps an earlier article's
        // image.
        item?.apply {
            if (TextUtils.isEmpty(item.img)) {
                iv_FamousDoctorCard.visibility = View.GONE
            } else {
                iv_FamousDoctorCard.visibility = View.VISIBLE
                Glide.with(tv_Left_title.context).load(item.img).into(iv_FamousDoctorCard)
            }

            // tip is written into tv_Left_bt and time into tv_Left_tip, so the view names do not
            // match the fields they show.
            tv_Left_title.text = item.title
            tv_Left_bt.text = item.tip
            tv_Left_tip.text = item.time
        }
    }

}
