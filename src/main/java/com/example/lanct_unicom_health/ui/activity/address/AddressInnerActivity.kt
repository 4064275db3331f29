/*
 * Drives a filter screen where the user narrows a doctor list by area, then hospital, then
 * department, each picked in a popup, and hands the chosen hospital plus the request parameters
 * back to the caller through setResult. onCreate binds the presenter and builds the views and the
 * reusable hospital popup, then asks for area data. successAreaData restores the saved city, and
 * startCityChange turns the chosen indices into areaId and hospId and requests hospitals.
 * successNewHospatil fills the pinyin-sorted hospital list and its side bar. Picking a hospital in
 * dismissHosp packs the result Intent and finishes. The selection indices (optionsAddress_1/2,
 * optionsDepart_1/2, hospIndex) are shared by the pickers and must stay in range of options1Items,
 * dataDepart and hosptionData.
 */
package com.example.lanct_unicom_health.ui.activity.address

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.CommonBottomOneListAdapter
import com.example.lanct_unicom_health.adapter.CommonLeftAdapter
import com.example.lanct_unicom_health.adapter.CommonLeftDepartAdapter
import com.example.lanct_unicom_health.adapter.CommonRightAdapter
import com.example.lanct_unicom_health.adapter.CommonRightDepartAdapter
import com.example.lanct_unicom_health.adapter.HosptionListAdapter
import com.example.lanct_unicom_health.bean.City
import com.example.lanct_unicom_health.bean.CommonCityData
import com.example.lanct_unicom_health.bean.DepartData
import com.example.lanct_unicom_health.bean.DepartList
import com.example.lanct_unicom_health.bean.DoctorBeanSpe
import com.example.lanct_unicom_health.bean.DoctorList
import com.example.lanct_unicom_health.bean.HosptionData
import com.example.lanct_unicom_health.bean.RequestData
import com.example.lanct_unicom_health.dialog.CommonPopupWindow
import com.example.lanct_unicom_health.ui.activity.InnerListener
import com.example.lanct_unicom_health.ui.contract.CommonBannerContract
import com.example.lanct_unicom_health.ui.contract.CommonBannerPresenter
import com.example.lanct_unicom_health.widget.EmptyView
import com.example.lanct_unicom_health.widget.HospSectionItemDecoration
import com.example.lanct_unicom_health.widget.PickerDividerItemDecoration
import com.example.lanct_unicom_health.widget.SideBar
import com.example.lib_network.bean.BaseResponse
import com.example.lib_network.bean.LocationCity
import com.example.lib_network.cn.CNPinyin
import com.example.lib_network.cn.CNPinyinFactory
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.SoftInputUtils
import com.example.lib_network.util.ToastUtil
import com.google.gson.Gson

import kotlinx.android.synthetic.main.common_change_activity.*

import www.linwg.org.lib.LCardView

/**
 * Acts as the presenter's view, as the click target of both EmptyViews, as the hospital adapter's
 * InnerListener, as the side bar's touch listener and as the TextWatcher of the hospital search
 * box.
 */
class AddressInnerActivity : BaseActivity(), CommonBannerContract.View, EmptyView.OnEmptyClick,
    InnerListener, SideBar.OnSideBarTouchListener,TextWatcher{
    private val cityList = ArrayList<City>()
    private lateinit var adapterBottomOne: CommonBottomOneListAdapter
    /**
     * Passed unchanged to the bottom doctor adapter when it is built.
     */
    private var type = "0"
    private val bottom_list = ArrayList<DoctorList>()
    private var options1Items = ArrayList<CommonCityData>()
    /**
     * Becomes true once a saved city exists or a city row has been tapped; until then
     * startCityChange returns early and resetRightBagColor leaves the city flags alone.
     */
    private var isClick: Boolean = false
    /**
     * Gates resetLeftBagColor, so province highlighting only starts after the user taps a
     * province.
     */
    private var isLeftClick: Boolean = false
    /**
     * Index of the chosen province in options1Items; optionsAddress_2 indexes that province's
     * child list.
     */
    private var optionsAddress_1: Int = 0
    private var optionsAddress_2: Int = 0
    /**
     * Filter values that dismissHosp serializes into the returned RequestData; null means no
     * filter on that field.
     */
    private var areaId: Int? = null
    private var hospitalId: Int? = null
    private var departId: Int? = null
    private var isSpecialist: Boolean? = null
    private var keyword: String? = null
    private var sex: Int? = null
    private var consultable: Boolean? = null
    private var earTv: TextView? = null
    /**
     * Chooses which empty state getDoctor shows on an empty first page: 0 for area, 1 for
     * hospital, anything else for department.
     */
    private var errorIndex: Int = 0
    private var commonPopupWindow: CommonPopupWindow? = null
    private var sidebar: SideBar? = null
    private var hospEmpty: EmptyView? = null
    private var hospRecyclerView: RecyclerView? = null


    /**
     * Distinct first letters of the hospital names, in list order, shown by the side bar.
     */
    private var sideBarList = ArrayList<String>()
    private var hosptionData = ArrayList<HosptionData>()

    private var mAdapter: HosptionListAdapter? = null
    /**
     * Rows shown by mAdapter; successNewHospatil rebuilds it and passes it to updateData.
     */
    private var initialList = ArrayList<CNPinyin<HosptionData>>()
    private var dataDepart = ArrayList<DepartData>()
    private var optionsDepart_1: Int = 0
    private var optionsDepart_2: Int = 0
    private lateinit var presenter: CommonBannerPresenter
    private var currentPage = 1
    /**
     * Used as a page size: a page holding at least this many doctors keeps load-more enabled.
     */
    private var totalPage = 20
    /**
     * Id string sent with every hospital request; set from the chosen city in startCityChange.
     */
    private var hospId: String = ""

    private lateinit var decoration: HospSectionItemDecoration
    /**
     * Current hospital search text; the hospital popup's dismiss listener resets it to empty.
     */
    private var hospKeyword = ""
    /**
     * Row of the chosen hospital, used to mark it in hosptionData and to scroll the hospital list.
     */
    private var hospIndex = 0

    private fun initViewData() {
        // The adapter gets bottom_list, so getDoctor must keep that list in step with the data it
        // hands to setNewData.
        common_recycle_view_bottom.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapterBottomOne = CommonBottomOneListAdapter(bottom_list, this, type, R.layout.home_common_bottom_two_item_layout)
        common_recycle_view_bottom.adapter = adapterBottomOne
    }

    override fun onSuccess(msg: BaseResponse) {
    }

    /**
     * Ends any pending refresh or load-more, then either shows an empty state or merges the page
     * into bottom_list.
     */
    override fun getDoctor(data: DoctorBeanSpe?) {
        if (srl_refresh != null) {
            srl_refresh.finishRefresh()
            srl_refresh.finishLoadmore(true)
        }
        // A null result or an empty list counts as no data; only on the first page does that
        // switch to an empty state and stop here.
        if (data == null || data.list?.size == 0) {
            //无数据
            if (currentPage == 1) {
                when (errorIndex) {
                    0 -> {
                        empty.setState(EmptyView.LOAD_NO_AREA)
                    }

                    1 -> {
                        empty.setState(EmptyView.LOAD_NO_HOSP)
                    }
                    else -> {
                        empty.setState(EmptyView.LOAD_NO_DEP)
                    }
                }
                return
            }
        }
        //有数据隐藏
        empty.setState(EmptyView.SETGONE)
        // The first page replaces the list; a later page is appended to bottom_list and the whole
        // list is set again.
        if (currentPage == 1) {
            bottom_list.clear()
            adapterBottomOne.setNewData(data?.list)
            bottom_list.addAll(data!!.list!!)
        } else {
            bottom_list.addAll(data!!.list!!)
            adapterBottomOne.setNewData(bottom_list)
        }

        // Example with totalPage 20: a 20-item page gives allData false, so load-more stays on; a
        // 15-item page gives true and turns load-more off.
        val allData: Boolean = totalPage > data!!.list!!.size
        srl_refresh.setEnableLoadmore(!allData)

    }

    /**
     * Any doctor request error shows the contact-doctor empty state and ends the refresh or
     * load-more spinner.
     */
    override fun errorDoctor() {
        empty.setState(EmptyView.LOAD_CONTANT_DOACTOR)

        if (srl_refresh != null) {
            srl_refresh.finishRefresh()
            srl_refresh.finishLoadmore(true)
        }
    }

    /**
     * Index 0 always holds an all-departments entry whose child list has one row of the same name,
     * so the department picker has a right-hand row even when the server returns nothing.
     */
    override fun successDepart(data: List<DepartData>) {
        dataDepart.clear()
        dataDepart.add(
            DepartData("全部科室", "", "",
                arrayListOf(DepartList("全部科室", "", "", null)), "")
        )
        dataDepart.addAll(data)
    }

    /**
     * Clears the hospital rows and side bar letters, then rebuilds them from the response unless
     * the first area entry is selected.
     */
    override fun successNewHospatil(data: List<HosptionData>) {
        hospEmpty?.setState(EmptyView.SETGONE)
        hosptionData.clear()
        sideBarList.clear()
        initialList.clear()
        // Index 0 of options1Items is treated as no area, so the list stays empty and the no-area
        // state is shown.
        if (optionsAddress_1 == 0) {
            hospEmpty?.setState(EmptyView.LOAD_NO_AREA)
            sidebar?.setData(null)
        } else {
            initialList = CNPinyinFactory.createCNPinyinList(data)
            // Sorting by firstChar groups hospitals by initial so the side bar letters come out in
            // list order.
            val sortedList = initialList.sortedBy { it.firstChar }
            initialList.clear()
            initialList.addAll(sortedList)
            // The section decoration is removed first so that re-adding it below never stacks two
            // copies.
            if (hospRecyclerView != null) {
                hospRecyclerView?.removeItemDecoration(decoration)
            }
            // Example: names with initials B, B, S yield sideBarList [B, S]; the contains check
            // drops the repeated B.
            for (i in initialList.indices) {
                if (!sideBarList.contains(initialList[i].firstChar.toString()))
                    sideBarList.add(initialList[i].firstChar.toString())
            }
            // While a search keyword is set, the results show with no side bar and no
            // all-hospitals row.
            if (!TextUtils.isEmpty(hospKeyword)) {
                sidebar?.setData(null)

            } else {
                // Without a keyword, an all-hospitals row goes in at position 0 and the
                // R.string.quan letter goes in front of the side bar, so both start with the same
                // entry; dismissHosp treats position 0 as this row.
                initialList.add(
                    0,
                    CNPinyin(
                        HosptionData(
                            false,
                            0,
                            "全部医院",
                            0,
                            "全部医院"
                        )
                    )
                )
                sideBarList.add(0, resources.getString(R.string.quan))

                if (hospRecyclerView != null) {
                    hospRecyclerView?.addItemDecoration(decoration, 0)
                }
                sidebar?.setData(sideBarList)
            }
        }
        mAdapter?.updateData(initialList)
    }

    /**
     * The message depends on the area label: with no area chosen it shows tips10, otherwise it
     * echoes the search keyword that found nothing.
     */
    override fun errorHospatil() {
        hosptionData.clear()
        sideBarList.clear()
        if (earTv?.text == resources.getString(R.string.choosearea)) {
            hospEmpty?.setState(EmptyView.LOAD_NO_AREA, resources.getString(R.string.tips10))
        } else {
            hospEmpty?.setState(EmptyView.LOAD_SEARCH_NO_AREA, hospKeyword)
        }
    }

    override fun errorDepart() {
    }

    override fun errorAreaData(msg: String) {
        options1Items.clear()
        cityList.clear()
    }

    /**
     * Stores the area tree, then looks for the city saved under sp_user_city, first among province
     * names and then among each province's children.
     */
    override fun successAreaData(data: List<CommonCityData>) {
        options1Items.clear()
        cityList.clear()
        options1Items.addAll(data)
        // The dialog opened here is closed at the start of startCityChange.
        showProgressDialog("")
        if (!TextUtils.isEmpty(SPUtils.getString("sp_user_city"))) {
            isClick = true
            for (index in options1Items.indices) {
                if (SPUtils.getString("sp_user_city") == options1Items[index].name) {
                    optionsAddress_1 = index
                    // A province-level match ends the whole scan; the break on a child match ends
                    // only that province's inner loop.
                    break
                } else {
                    if (options1Items[index].child != null) {
                        for (index2 in options1Items[index].child!!.indices) {
                            if (SPUtils.getString("sp_user_city") == options1Items[index].child?.get(
                                    index2
                                )?.name
                            ) {
                                optionsAddress_1 = index
                                optionsAddress_2 = index2
                                break
                            }
                        }
                    }
                }
            }
        } else {
            // With no saved city the label shows the choose-area text, so startCityChange returns
            // early while isClick is still false.
            earTv?.text = resources.getString(R.string.choosearea)
        }
        startCityChange()
        startHosp()
    }

    override fun locate() {
    }

    override fun onFailure(msg: String) {
        ToastUtil.showCenterToast(msg)
    }


    override fun dismiss(position: Int, data: LocationCity) {
    }


    /**
     * The order matters: the presenter gets its view before any request, the hospital popup and
     * decoration exist before getAreaData, so successNewHospatil can use decoration and
     * hospRecyclerView when the reply comes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_change_activity)
        presenter = CommonBannerPresenter()
        presenter.setVM(this)
        toolbar_center_title.text = resources.getString(R.string.zhuanjiayuyue)
        initViewData()
        initViewClick()
        openCommonBottom()
        // The decoration reads hosptionData, the same list that resetData marks.
        decoration = HospSectionItemDecoration(
            this, hosptionData,
            DeviceUtil.dp2px(this, 0F)
        )
        presenter.getAreaData()
    }


    private fun initViewClick() {
        empty.setOnClick(this)

        earTv = findViewById<TextView>(R.id.left_tip)

        // Pull-to-refresh restarts at page 1; load-more below moves to the next page.
        srl_refresh.setOnRefreshListener {
            currentPage = 1
            startNetData()
        }

        srl_refresh.setOnLoadmoreListener {
            currentPage++
            startNetData()
        }
        common_tv_search_right.setOnClickListener {
            keyword = common_center_search.text.toString()
            currentPage = 1
            startNetData()
        }
        iv_common_left_two.setOnClickListener {
            // Backing out still returns code 101, with an empty result extra.
            setResult(101, Intent().putExtra("result", ""))
            finish()
        }


        // Swaps the title and search icon for the search box and its submit button.
        iv_common_right.setOnClickListener {
            common_center_search.visibility = View.VISIBLE
            toolbar_center_title.visibility = View.GONE
            iv_common_right.visibility = View.GONE
            common_tv_search_right.visibility = View.VISIBLE
        }
        // The area picker opens only after area data has loaded, since startAllArea indexes
        // options1Items.
        ll_era.setOnClickListener {
            SoftInputUtils.hideKeyboard(this)
            if (options1Items.isEmpty()) return@setOnClickListener
            startCityPicker()
        }
        earTv?.setOnClickListener {
            SoftInputUtils.hideKeyboard(this)
            if (options1Items.isEmpty()) return@setOnClickListener
            startCityPicker()
        }
        // The hospital popup was built at full screen height; it is cut to 75% before it is shown
        // from this button.
        ll_all_hosp.setOnClickListener {
            val rlRoot = commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)
            val layoutParams = rlRoot?.layoutParams
            layoutParams?.height = (DeviceUtil.getHeight(this) * 0.75).toInt()
            if (rlRoot != null) {
                rlRoot.layoutParams = layoutParams
            }
            startHosp()
        }
        et_search?.addTextChangedListener(this)

        city_search_delete?.setOnClickListener {
            et_search?.setText("")
        }

        ll_all_depar.setOnClickListener {
            SoftInputUtils.hideKeyboard(this)
            // While the hospital label still reads all hospitals, the department list is cut back
            // to the single all-departments entry, so departments from an earlier hospital are not
            // offered.
            if (common_tv_center_tip.text == resources.getString(R.string.string_all_h)) {
                dataDepart.clear()
                dataDepart.add(
                    DepartData(
                        getString(R.string.string_all_k), "", "",
                        arrayListOf(DepartList(getString(R.string.string_all_k), "", "", null)), ""
                    )
                )
            }
            startHostPicker()
        }
    }

    /**
     * With no area chosen, the hospital list is cleared and a choose-area-first state is shown,
     * but the popup still opens.
     */
    private fun startHosp() {
        //隐藏软键盘
        SoftInputUtils.hideKeyboard(this)

        if (earTv?.text == resources.getString(R.string.choosearea)) {
            hosptionData.clear()
            hospEmpty?.setState(EmptyView.LOAD_NO_AREA_HOSP)
        }
        openCommonBottomHosp()
    }

    private fun startCityPicker() {
        startAllArea()
    }

    //城市选择完成，上面文字切换
    private fun startCityChange() {
        hideProgressDialog()
        errorIndex = 0
        // 尚未选择城市且未点击选择时不请求医院列表
        if (TextUtils.isEmpty(earTv?.text) || resources.getString(R.string.choosearea) == earTv?.text) {
            if (!isClick) return
        }
        // A province with children takes its ids from the child at optionsAddress_2; a blank child
        // id leaves areaId null, and hospId changes only when that id is non-null.
        if (options1Items[optionsAddress_1].child != null && !(options1Items[optionsAddress_1].child!!.isNullOrEmpty())) {
            areaId =
                if (TextUtils.isEmpty(options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id)) null else options1Items[optionsAddress_1].child?.get(
                    optionsAddress_2
                )?.id?.toInt()
            options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id?.let { hospId = it }
        } else {
            areaId = options1Items[optionsAddress_1].id?.toInt()
            hospId = options1Items[optionsAddress_1].id!!
        }

        // When the province name equals R.string.beijin, tianjin, shanghai or chongqin, the label
        // shows the province name instead of the child name.
        if (resources.getString(R.string.beijin) == options1Items[optionsAddress_1].name || resources.getString(
                R.string.tianjin
            ) == options1Items[optionsAddress_1].name || resources.getString(R.string.shanghai) == options1Items[optionsAddress_1].name || resources.getString(
                R.string.chongqin
            ) == options1Items[optionsAddress_1].name
        ) {
            earTv?.text = options1Items[optionsAddress_1].name
        } else {
            if (options1Items[optionsAddress_1].child != null && !(options1Items[optionsAddress_1].child!!.isNullOrEmpty())) {
                if (earTv != null) {
                    earTv?.text =
                        options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.name
                }
            } else {

                earTv?.text = options1Items[optionsAddress_1].name
            }

        }

        // An empty label or R.string.choose keeps the plain #242424 style; any chosen place is
        // bold in #00CECC.
        if (TextUtils.isEmpty(earTv?.text) || resources.getString(R.string.choose) == earTv?.text) {
            earTv?.setTextColor(
                Color.parseColor(
                    "#242424"
                )
            )
            earTv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            earTv?.setTextColor(
                Color.parseColor(
                    "#00CECC"
                )
            )
            earTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        // Sends the current search keyword, so an open search stays applied after the area
        // changes.
        presenter.getNewHospital2(hospId, hospKeyword, 0)
    }

    private fun startHostPicker() {
        if (dataDepart.isEmpty()) return
        startAllDepart()
    }

    /**
     * Marks the current hospital row and shows the shared popup under ll_top, switching the arrow
     * icon while it is open.
     */
    private fun openCommonBottomHosp() {
        common_tv_center_tip.resetBagBitmap(resources.getDrawable(R.mipmap.icon_down_blue))
        resetData()
        commonPopupWindow?.showPopupWindow(ll_top)
        commonPopupWindow?.setOnDismissListener {
            common_tv_center_tip.resetBagBitmap(resources.getDrawable(R.mipmap.icon_down))
        }
    }

    /**
     * Builds the one hospital popup reused for the whole screen and caches its side bar, empty
     * view and list as fields.
     */
    private fun openCommonBottom() {
        commonPopupWindow = CommonPopupWindow(this, R.layout.all_hosp_layout)
        sidebar = commonPopupWindow?.contentView?.findViewById<SideBar>(R.id.right_side)
        hospEmpty = commonPopupWindow?.contentView?.findViewById<EmptyView>(R.id.empty)

        commonPopupWindow?.contentView?.findViewById<LinearLayout>(R.id.ly_count)?.visibility =
            View.GONE
        val rlRoot = commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)

        val layoutParams = rlRoot?.layoutParams
        // Full screen height here; the ll_all_hosp handler shrinks it to 75%.
        layoutParams?.height = (DeviceUtil.getHeight(this))
        if (rlRoot != null) {
            rlRoot.layoutParams = layoutParams
        }

        sidebar?.setOnSideBarTouchListener(this)
        sidebar?.setSelectedIndexTextView(commonPopupWindow?.contentView?.findViewById(R.id.cp_overlay))

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        hospRecyclerView = commonPopupWindow?.contentView?.findViewById(R.id.recycler_view)
        hospRecyclerView?.layoutManager = layoutManager
        hospRecyclerView?.setHasFixedSize(true)
        hospRecyclerView?.addItemDecoration(
            PickerDividerItemDecoration(
                this@AddressInnerActivity,
                DeviceUtil.dp2px(this@AddressInnerActivity, 0F),
                DeviceUtil.dp2px(this@AddressInnerActivity, 24F)
            )
        )

        // The adapter starts with the initialList object; later rows come through updateData in
        // successNewHospatil.
        mAdapter = HosptionListAdapter(this, initialList)
        hospRecyclerView?.adapter = mAdapter
        mAdapter?.setInnerListener(this)
        mAdapter?.setLayoutManager(layoutManager)
        layoutManager.scrollToPositionWithOffset(hospIndex, 0)
        // Closing the popup drops the search keyword, so the next hospital load is unfiltered.
        commonPopupWindow?.setOnDismissListener { hospKeyword = "" }
        hospEmpty?.setOnClick(this)


        commonPopupWindow?.setOutsideTouchable(false)
        commonPopupWindow?.setFocusable(false)

    }

    /**
     * Reopens the picker matching the empty state the user tapped: 0 the area picker, 1 the
     * hospital popup, any other value the department picker; the value is also kept as errorIndex.
     */
    override fun onClickToPosition(position: Int) {
        errorIndex = position
        when (position) {
            0 -> {
                SoftInputUtils.hideKeyboard(this)
                // The hospital popup is closed first so the area popup does not open on top of it.
                commonPopupWindow?.dismiss()

                startCityPicker()
            }
            1 -> {
                SoftInputUtils.hideKeyboard(this)

                if (earTv?.text == resources.getString(R.string.string_all_area)) {
                    hosptionData.clear()
                    hospEmpty?.setState(EmptyView.LOAD_NO_AREA_HOSP)
                }
                openCommonBottomHosp()
            }
            else -> {
                SoftInputUtils.hideKeyboard(this)

                if (common_tv_center_tip.text == resources.getString(R.string.string_all_h)) {
                    dataDepart.clear()
                    dataDepart.add(
                        DepartData(
                            getString(R.string.string_all_k), "", "",
                            arrayListOf(DepartList(getString(R.string.string_all_k), "", "", null)), ""
                        )
                    )
                }
                startHostPicker()
            }

        }

    }

    //区域弹窗
    private fun startAllArea() {
        resetLeftBagColor(optionsAddress_1)
        resetRightBagColor(optionsAddress_2)

        val commonPopupWindow = CommonPopupWindow(this, R.layout.all_area_layout)
        commonPopupWindow.showPopupWindow(ll_top)
        earTv!!.resetBagBitmap(resources.getDrawable(R.mipmap.icon_down_blue))

        val contentView = commonPopupWindow.contentView
        commonPopupWindow.setOnDismissListener { earTv!!.resetBagBitmap(resources.getDrawable(R.mipmap.icon_down)) }

        val recyclerViewLeft =
            contentView.findViewById<RecyclerView>(R.id.recycler_view_left)// 左边recyclerView
        val recyclerViewRight =
            contentView.findViewById<RecyclerView>(R.id.recycler_view_right)//右边recyclerView
        val rlRoot = contentView.findViewById<LCardView>(R.id.rl_root)
        val layoutParams = rlRoot.layoutParams
        // Example with a screen height of 2000 px: the popup is 1500 px tall and the left column,
        // sized from the same height, is 800 px wide.
        layoutParams.height = (DeviceUtil.getHeight(this) * 0.75).toInt()
        rlRoot.layoutParams = layoutParams


        recyclerViewLeft.isNestedScrollingEnabled = false
        recyclerViewLeft.setHasFixedSize(false)
        recyclerViewLeft.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val layoutParamsleft = recyclerViewLeft.layoutParams
        layoutParamsleft.width = (DeviceUtil.getHeight(this) * 0.4).toInt()
        recyclerViewLeft.layoutParams = layoutParamsleft
        val adapterLeft = CommonLeftAdapter(options1Items, this)
        recyclerViewLeft.adapter = adapterLeft

        recyclerViewRight.isNestedScrollingEnabled = false
        recyclerViewRight.setHasFixedSize(false)
        recyclerViewRight.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Reads options1Items at optionsAddress_1, which must be in range when the popup opens.
        val adapterRight = CommonRightAdapter(options1Items[optionsAddress_1].child, this)
        recyclerViewRight.adapter = adapterRight

        recyclerViewRight.addItemDecoration(
            PickerDividerItemDecoration(
                this@AddressInnerActivity,
                DeviceUtil.dp2px(this@AddressInnerActivity, 21F), 0
            )
        )

        // A province tap only changes the right column; it resets the city and hospital choices
        // but requests nothing.
        adapterLeft.setOnItemClickListener { adapter, view, position ->
            isLeftClick = true
            optionsAddress_1 = position
            optionsAddress_2 = 0
            hospIndex = 0
            resetLeftBagColor(optionsAddress_1)
            if (options1Items[optionsAddress_1].child != null) {
                adapterRight.setNewData(options1Items[optionsAddress_1].child)
            }
            adapter?.notifyDataSetChanged()
        }

        // A city tap commits the area: it requests hospitals, closes the popup and sets the
        // hospital and department labels back to their all values.
        adapterRight.setOnItemClickListener { adapter, view, position ->
            isClick = true
            optionsAddress_2 = position
            resetRightBagColor(optionsAddress_2)
            resetLeftBagColor(optionsAddress_1)
            adapter.notifyDataSetChanged()
            currentPage = 1
            startCityChange()
            commonPopupWindow.dismiss()
            hospIndex = 0
            common_tv_center_tip.text = resources.getString(R.string.string_all_h)
            common_tv_center_tip.setTextColor(Color.parseColor("#242424"))
            resetDataHosp()
        }

        recyclerViewRight.scrollToPosition(optionsAddress_2) // 滚动到指定位置
        recyclerViewLeft.scrollToPosition(optionsAddress_1)
    }

    /**
     * Leaves exactly one province flagged isRead, the one at position.
     */
    private fun resetLeftBagColor(position: Int) {
        if (!isLeftClick) return
        for (option in options1Items.indices) {
            options1Items[option].isRead = false
        }
        options1Items[position].isRead = true
    }

    /**
     * Leaves exactly one city of the chosen province flagged isRead.
     */
    private fun resetRightBagColor(position: Int) {
        if (!isClick) return
        if (options1Items[optionsAddress_1].child != null) {
            for (option in options1Items[optionsAddress_1].child!!.indices) {
                options1Items[optionsAddress_1].child?.get(option)?.isRead = false
            }
        }
        options1Items[optionsAddress_1].child?.get(position)?.isRead = true
    }

    /**
     * Builds the department popup like the area popup, anchored at ll_root and listing dataDepart.
     */
    private fun startAllDepart() {
        common_tv_right_desc.resetBagBitmap(resources.getDrawable(R.mipmap.icon_down_blue))
        resetLeftBagDepColor(optionsDepart_1)
        resetRightBagDepColor(optionsDepart_2)

        val commonPopupWindow = CommonPopupWindow(this, R.layout.all_area_layout)
        commonPopupWindow.showPopupWindow(ll_root)
        commonPopupWindow.setOnDismissListener { common_tv_right_desc.resetBagBitmap(resources.getDrawable(R.mipmap.icon_down)) }

        val rlRoot = commonPopupWindow.contentView.findViewById<LCardView>(R.id.rl_root)
        val layoutParams = rlRoot.layoutParams
        layoutParams.height = (DeviceUtil.getHeight(this) * 0.75).toInt()
        rlRoot.layoutParams = layoutParams

        val contentView = commonPopupWindow.contentView
        val depleft =
            contentView.findViewById<RecyclerView>(R.id.recycler_view_left)// 左边recyclerView
        val depRight =
            contentView.findViewById<RecyclerView>(R.id.recycler_view_right)//右边recyclerView

        depleft.isNestedScrollingEnabled = false
        depleft.setHasFixedSize(false)
        depleft.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val layoutParams1 = depleft.layoutParams
        layoutParams1.width = (DeviceUtil.getHeight(this) * 0.4).toInt()
        depleft.layoutParams = layoutParams1
        val adapterLeft = CommonLeftDepartAdapter(dataDepart, this)
        depleft.adapter = adapterLeft

        depRight.isNestedScrollingEnabled = false
        depRight.setHasFixedSize(false)
        depRight.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The right column starts from the chosen department's child list; the non-null assertion
        // depends on every entry carrying a child list, as the all-departments entry does.
        val adapterRight = CommonRightDepartAdapter(dataDepart[optionsDepart_1].childList!!, this)
        depRight.adapter = adapterRight

        depRight.addItemDecoration(
            PickerDividerItemDecoration(
                this@AddressInnerActivity,
                DeviceUtil.dp2px(this@AddressInnerActivity, 21F), 0
            )
        )

        adapterLeft.setOnItemClickListener { adapter, view, position ->
            optionsDepart_1 = position
            optionsDepart_2 = 0
            resetLeftBagDepColor(optionsDepart_1)
            if (dataDepart[optionsDepart_1].childList != null) {
                adapterRight.setNewData(dataDepart[optionsDepart_1].childList)
            }
            adapter?.notifyDataSetChanged()
        }

        // A child tap sets departId and reloads doctors with errorIndex 2 so an empty page shows
        // the no-department state.
        adapterRight.setOnItemClickListener { adapter, view, position ->
            optionsDepart_2 = position
            resetRightBagDepColor(optionsDepart_2)
            adapter.notifyDataSetChanged()
            currentPage = 1

            // The all-departments entry clears the department filter; a department with an empty
            // child list uses its own id; otherwise the tapped child's id is used.
            if (resources.getString(R.string.string_all_k) == dataDepart[optionsDepart_1].name) {
                common_tv_right_desc.text = resources.getString(R.string.string_all_k)
                common_tv_right_desc.setTextColor(Color.parseColor("#242424"))
                common_tv_right_desc.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                departId = null
            } else {
                common_tv_right_desc.setTextColor(Color.parseColor("#00CECC"))
                common_tv_right_desc.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                if (dataDepart[optionsDepart_1].childList!!.isEmpty()) {
                    common_tv_right_desc.text = dataDepart[optionsDepart_1].name
                    departId = dataDepart[optionsDepart_1].departmentid!!.toInt()
                } else {
                    common_tv_right_desc.text = dataDepart[optionsDepart_1].childList?.get(position)?.name
                    departId =
                        dataDepart[optionsDepart_1].childList!![position].departmentid!!.toInt()
                }
            }

            errorIndex = 2
            startNetData()

            commonPopupWindow.dismiss()
        }
        depRight.scrollToPosition(optionsDepart_2) // 滚动到指定位置
        depleft.scrollToPosition(optionsDepart_1)

    }

    /**
     * Flags only the department at position; an empty list is left alone.
     */
    private fun resetLeftBagDepColor(position: Int) {
        if (dataDepart.size == 0) return
        for (option in dataDepart.indices) {
            dataDepart[option].isRead = false
        }
        dataDepart[position].isRead = true
    }

    /**
     * Flags only the tapped child of the chosen department.
     */
    private fun resetRightBagDepColor(position: Int) {
        if (dataDepart[optionsDepart_1].childList != null) {
            for (option in dataDepart[optionsDepart_1].childList!!.indices) {
                dataDepart[optionsDepart_1].childList?.get(option)?.isRead = false
            }
        }
        dataDepart[optionsDepart_1].childList?.get(position)?.isRead = true
    }

    /**
     * Flags only the row at hospIndex in hosptionData; an empty list is left as it is.
     */
    private fun resetData() {
        if (hosptionData.size == 0) return
        for (option in hosptionData) {
            if (option == null) {
                continue
            }
            option?.isRead = false
        }
        hosptionData[hospIndex]?.isRead = true
    }

    /**
     * Used whenever the hospital changes, since the department choice belongs to the previous
     * hospital.
     */
    private fun resetDataHosp() {
        common_tv_right_desc.text = resources.getString(R.string.string_all_k)
        common_tv_right_desc.setTextColor(Color.parseColor("#242424"))
        optionsDepart_1 = 0
        optionsDepart_2 = 0
    }

    /**
     * Commits the tapped hospital, requests its departments unless it is the all-hospitals row,
     * and returns all choices to the caller before finishing.
     */
    override fun dismissHosp(position: Int, data: CNPinyin<HosptionData>?) {
        resetDataHosp()
        hospIndex = position
        common_tv_center_tip.text = data?.data?.name
        resetData()
        commonPopupWindow?.dismiss()

        // Position 0 is the all-hospitals row when no search is active, so it keeps the plain
        // style.
        if (position == 0) {
            common_tv_center_tip.setTextColor(Color.parseColor("#242424"))
            common_tv_center_tip.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            common_tv_center_tip.setTextColor(Color.parseColor("#00CECC"))
            common_tv_center_tip.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        currentPage = 1
        if (data?.data?.name == resources.getString(R.string.string_all_h)) {
            hospitalId = null
        } else {
            hospitalId = data?.data?.hospitalid
            presenter.getHospitalDepartment(data?.data?.hospitalid)
        }
        errorIndex = 1
        startNetData()
        // Every setResult below reuses this one Intent, so the last call returns all extras:
        // result, position, optionsAddress_1, optionsAddress_2 and requestData.
        val returnIntent = Intent()
        val gson = Gson()
        setResult(
            101,
            returnIntent.putExtra(
                "result",
                gson.toJson(
                    HosptionData(
                        data!!.data.isRead,
                        data.data.hospitalid,
                        data.data.name,
                        data.data.areaId,
                        ""
                    )
                )
            )
        )
        setResult(101, returnIntent.putExtra("position", position))
        // Sent one higher than the internal index.
        setResult(101, returnIntent.putExtra("optionsAddress_1", optionsAddress_1 + 1))
        setResult(101, returnIntent.putExtra("optionsAddress_2", optionsAddress_2))
        val gson2 = Gson()
        setResult(
            101,
            returnIntent.putExtra(
                "requestData",
                gson2.toJson(
                    RequestData(
                        currentPage, totalPage,
                        areaId, departId, hospitalId, isSpecialist, keyword, sex, consultable
                    )
                )
            )
        )
        finish()
    }

    private fun TextView.resetBagBitmap(drawable: Drawable) {
    }

    private fun skillAction(item: DoctorList) {
    }

    private fun startNetData() {
    }

    /**
     * Scrolls the hospital list to the section of the touched side bar letter.
     */
    override fun onTouch(text: String, position: Int) {
        mAdapter?.scrollToSection(text)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Each keystroke stores the keyword, shows the clear button only while text is present, and
     * reloads hospitals for the current hospId.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s!!.length > 0) {
            hospKeyword = s.toString()
            city_search_delete?.visibility = View.VISIBLE
        } else {
            hospKeyword = ""
            city_search_delete?.visibility = View.GONE
        }
        presenter.getNewHospital2(hospId, hospKeyword, 0)
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
