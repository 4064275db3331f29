/*
 * Binds profile menu entries, setting each row's label to bannerName and loading its icon with
 * Glide.
 */
package com.example.lanct_unicom_health.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lib_network.bean.MeInfoModule

class MeToolsAdapter(data: ArrayList<MeInfoModule>, val activity: Activity) : BaseQuickAdapter<MeInfoModule, BaseViewHolder>(R.layout.me_tools_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: MeInfoModule?) {
       helper.run {
           item?.run {
               getView<TextView>(R.id.me_top_name).text = item.bannerName
               // A row whose name equals the localized string R.string.xuanzeyuyan gets a bundled
               // mipmap icon instead of its bannerUrl. The match follows the current app language,
               // and TextUtils.equals treats two nulls as equal and one null as different.
               if (TextUtils.equals(item.bannerName,mContext.resources.getString(R.string.xuanzeyuyan))){
                   Glide.with(activity).load(R.mipmap.icon_change_language).into(getView<ImageView>(R.id.me_iv_msg))
               }else Glide.with(activity).load(item.bannerUrl).into(getView<ImageView>(R.id.me_iv_msg))
           }
       }
    }
}
