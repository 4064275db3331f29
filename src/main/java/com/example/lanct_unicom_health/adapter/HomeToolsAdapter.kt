/*
 * Binds home tool entries: each row loads its image from bannerUrl with Glide and shows bannerName
 * as its label, turning every "@" into a line break.
 */
package com.example.lanct_unicom_health.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lib_network.bean.HomeToolsItemBean

class HomeToolsAdapter(data: MutableList<HomeToolsItemBean>, val activity: Activity) : BaseQuickAdapter<HomeToolsItemBean, BaseViewHolder>(R.layout.home_tools_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: HomeToolsItemBean?) {
        helper.run {
            val img :ImageView = getView(R.id.home_tools_top_iv)
            item?.run {
                // Glide ties this request to the image view's context.
                Glide.with(img.context).load(bannerUrl).into(img)
                bannerName?.run {
                    // For example "Blood@Test" shows as two lines, "Blood" and "Test"; a null
                    // bannerName leaves the label as it was.
                    if (contains("@")){
                        getView<TextView>(R.id.home_tools_tv).text = bannerName?.replace("@", "\n")
                    }else getView<TextView>(R.id.home_tools_tv).text = bannerName
                }
            }
        }
    }
}
