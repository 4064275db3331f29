/*
 * Builds the home screen as one RecyclerView whose rows are sections chosen by view type: a banner
 * with a scan icon and city name, a grid of tools, a horizontal strip, a tip block and a news
 * list. Each section builds a nested RecyclerView with a fresh adapter on every bind. Item clicks
 * become activity starts, EventBus string events or ChannelIntentFactory intents. The city name is
 * kept in adapter state and set through funSetCity, and banner taps go to the listener given to
 * setOnClick.
 */
package com.example.lanct_unicom_health.adapter

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.ui.activity.HulianwangYiyuan
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory
import com.example.lanct_unicom_health.ui.fragment.HomeFragment
import com.example.lib_network.bean.BaseMultiBean
import com.example.lib_network.bean.HomeArticleBean
import com.example.lib_network.bean.HomeBannerBean
import com.example.lib_network.bean.HomeNJZQBean
import com.example.lib_network.bean.HomeToolsBean
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.LocalManageUtil
import com.stx.xhb.xbanner.XBanner

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

class HomeMultiAdapter(data: List<BaseMultiBean>) : BaseMultiItemQuickAdapter<BaseMultiBean, BaseViewHolder>(data) {

    /**
     * Maps view type numbers to layouts. Each bean's item type must match the class convert casts
     * it to; for example, a type 1 row must be a HomeToolsBean. Type 2 has no case in convert, so
     * its row shows only what its layout holds.
     */
    init {
        addItemType(0,R.layout.banner_layout)
        addItemType(1,R.layout.home_tool_layout)
        addItemType(3,R.layout.home_njzq_layout)
        addItemType(2,R.layout.home_tip_layout)
        addItemType(4,R.layout.home_news_layout)
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultiBean?) {
        when (helper.itemViewType) {
            0 -> {
                funBannerAc(helper,item as HomeBannerBean)
            }
            1 -> {
                funToolsAc(helper,item as HomeToolsBean)
            }
            3 -> {
                funNJZQ(helper,item as HomeNJZQBean)
            }
            4 -> {
                funNewsAc(helper,item as HomeArticleBean)
            }
        }
    }

    /**
     * Receives the banner row's taps. While it is null, taps on the scan icon and the city name do
     * nothing.
     */
    private var mOnClick: OnClick? = null
    /**
     * The language check chooses between two scan icons, and a result of 2 loads the alternate
     * one. Click listeners are set again on every bind and report "0" for the icon and "1" for the
     * city name.
     */
    private fun funBannerAc(helper: BaseViewHolder,item: HomeBannerBean) {
        val banner = helper.getView<XBanner>(R.id.home_banner)
        helper.getView<TextView>(R.id.home_tv_name).text = mCityName
        if (LocalManageUtil.getRealdisplayLanguageStr(mContext) == 2) {
            Glide.with(mContext).load(R.mipmap.icon_img_scan_zangwen)
                .into(helper.getView(R.id.home_edit) as ImageView)
        } else {
            Glide.with(mContext).load(R.mipmap.icon_img_scan).into(helper.getView(R.id.home_edit) as ImageView)
        }
        banner.setBannerData(R.layout.xbanner_layout,item.homeToolsItemBean)

        helper.getView<ImageView>(R.id.home_edit).setOnClickListener {
            mOnClick?.onClick("0")
        }
        helper.getView<TextView>(R.id.home_tv_name).setOnClickListener {
            mOnClick?.onClick("1")
        }
        // The loader indexes item.homeToolsItemBean by banner position, so it relies on the same
        // list that was handed to setBannerData. Each image is drawn with 16px rounded corners.
        banner.loadImage(XBanner.XBannerAdapter { _, model, view, position ->
            val fl_iv = view?.findViewById<ImageView>(R.id.fl_iv)
            Glide.with(banner.context).load(item.homeToolsItemBean[position]?.bannerUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(16)))
                .into(fl_iv as ImageView)
        })
    }

    /**
     * Starts empty, so the banner shows no city name until funSetCity runs. That call redraws
     * every row, not just the banner.
     */
    private var mCityName: String = ""
    fun funSetCity(cityName: String) {
        mCityName = cityName
        notifyDataSetChanged()
    }

    /**
     * A new 4-column grid and a new HomeToolsAdapter are created each time this row binds. If
     * either coarse or fine location permission is missing, a tap only posts an EventBus string
     * for a listener to handle, and nothing else happens.
     */
    private fun funToolsAc(helper: BaseViewHolder,item: HomeToolsBean) {
        val home_tool_rv = helper.getView<RecyclerView>(R.id.home_tool_rv)
        home_tool_rv.isNestedScrollingEnabled = false
        home_tool_rv?.layoutManager = GridLayoutManager(BaseActivity.activity, 4, GridLayoutManager.VERTICAL, false)
        val toolsAdapter =
            HomeToolsAdapter(item.homeToolsItemBean,BaseActivity.activity)
        home_tool_rv?.adapter = toolsAdapter
        toolsAdapter.setOnItemClickListener { adapter, view, position ->
            if (!EasyPermissions.hasPermissions(
                    BaseActivity.activity,
                    ACCESS_COARSE_LOCATION,
                    ACCESS_FINE_LOCATION
                )
            ) {
                EventBus.getDefault().post("请求定位权限")
            } else {
                // With permission granted, targetPageCode picks the route. INTERNET_HOSPITAL opens
                // HulianwangYiyuan directly, NOVEL_CONSULTATION posts itself as an event, and
                // EXPERT_APPOINTMENT posts "getVipInfo". Any other code, including null, goes to
                // ChannelIntentFactory with the tool's linkUrl.
                if(TextUtils.equals(item.homeToolsItemBean[position]?.targetPageCode,"INTERNET_HOSPITAL")){
                    val intent = Intent(BaseActivity.activity,HulianwangYiyuan::class.java)
                    BaseActivity.activity.startActivity(intent)
                }else{
                    if(TextUtils.equals(item.homeToolsItemBean[position]?.targetPageCode,"NOVEL_CONSULTATION")){
                        EventBus.getDefault().post("NOVEL_CONSULTATION")
                    }else if(TextUtils.equals(item.homeToolsItemBean[position]?.targetPageCode,"EXPERT_APPOINTMENT")){
                        EventBus.getDefault().post("getVipInfo")
                    }else{
                        ChannelIntentFactory.createIntent(BaseActivity.activity,item.homeToolsItemBean[position]?.targetPageCode,item.homeToolsItemBean[position]?.linkUrl,"")
                    }
                }
            }
        }
    }

    /**
     * Horizontal strip. On tap, type APP acts only for FAMILY_DOCTOR, which it posts as an event.
     * Type H5 opens linkUrl through ChannelIntentFactory under the HEALTH_RECORD code. Any other
     * type or code does nothing.
     */
    private fun funNJZQ(helper: BaseViewHolder,item: HomeNJZQBean) {
        val home_njzq_rv = helper.getView<RecyclerView>(R.id.rvData)
        home_njzq_rv.isNestedScrollingEnabled = false
        home_njzq_rv.layoutManager = LinearLayoutManager(BaseActivity.activity, LinearLayoutManager.HORIZONTAL, false)
        val njzqAdapter = NJZQAdapter(item.homeToolsItemBean)
        home_njzq_rv.adapter = njzqAdapter
        njzqAdapter.setNewData(item.homeToolsItemBean)
        njzqAdapter.setOnItemClickListener { adapter, view, position ->
            if(TextUtils.equals(item.homeToolsItemBean[position]?.type,"APP")){
                if(TextUtils.equals(item.homeToolsItemBean[position]?.targetPageCode,"FAMILY_DOCTOR")){
                    EventBus.getDefault().post("FAMILY_DOCTOR")
                }
            }else if(TextUtils.equals(item.homeToolsItemBean[position]?.type,"H5")){
                ChannelIntentFactory.createIntent(BaseActivity.activity,"HEALTH_RECORD",item.homeToolsItemBean[position]?.linkUrl,"")
            }
        }
    }

    /**
     * Vertical article list. Each tap opens the article's url through ChannelIntentFactory with
     * the HEALTH_RECORD code, the same route the H5 strip items take.
     */
    private fun funNewsAc(helper: BaseViewHolder,item: HomeArticleBean) {
        val home_new_rv = helper.getView<RecyclerView>(R.id.home_new_rv)
        home_new_rv.isNestedScrollingEnabled = false
        home_new_rv?.layoutManager = LinearLayoutManager(BaseActivity.activity)
        val homeNewsAdapter =
            HomeNewsSingleItemAdapter(item.homeToolsItemBean,BaseActivity.activity)
        home_new_rv?.adapter = homeNewsAdapter
        homeNewsAdapter.setOnItemClickListener { adapter, view, position ->
            ChannelIntentFactory.createIntent(BaseActivity.activity,"HEALTH_RECORD",item.homeToolsItemBean[position]?.url,"")
        }
    }

    /**
     * The string passed is "0" or "1" as set in funBannerAc, not an adapter position.
     */
    interface OnClick {
        fun onClick(position: String)
    }

    /**
     * HomeFragment must implement OnClick for this assignment to compile. Only one listener is
     * held, and a later call replaces it.
     */
    fun setOnClick(onClick: HomeFragment) {
        this.mOnClick = onClick
    }
}
