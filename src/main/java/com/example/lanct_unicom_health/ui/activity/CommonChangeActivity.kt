/*
 * Drives a screen for choosing a city, a hospital and a department that filter a paged doctor
 * list. The list is loaded through CommonBannerPresenter, whose callbacks (getDoctor,
 * successAreaData, successNewHospatil, successDepart and the error variants) write back into this
 * activity's shared fields. Loading the area list may restore a saved city through SPUtils;
 * startCityChange then turns the picker indices into areaId and hospId and requests hospitals.
 * Hospitals are sorted by the first character of their pinyin and shown in a popup with a letter
 * side bar. Picking a hospital sets result code 101 with JSON extras and finishes the activity.
 * The city and department pickers are two-column popups that are rebuilt each time they open.
 */
package com.example.lanct_unicom_health.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import www.linwg.org.lib.LCardView

/**
 * 常规医院选择医院
 */
class CommonChangeActivity : BaseActivity(), CommonBannerContract.View, EmptyView.OnEmptyClick, InnerListener, SideBar.OnSideBarTouchListener, TextWatcher {

    /**
     * Assigned and bound to this view in onCreate before any request is made; every network call
     * and callback goes through it.
     */
    private lateinit var presenter: CommonBannerPresenter
    private var commonPopupWindow : CommonPopupWindow?=null
    private var areaTv : TextView?=null//选取城市
    /**
     * optionsAddress_1 indexes options1Items and optionsAddress_2 indexes that entry's child list;
     * successNewHospatil treats optionsAddress_1 == 0 as no area chosen.
     */
    private var optionsAddress_1 : Int = 0
    private var optionsAddress_2 : Int = 0
    /**
     * Indices into dataDepart and the selected entry's childList; resetDataHosp sets both back to
     * 0 whenever the hospital or city changes.
     */
    private var optionsDepart_1 : Int = 0
    private var optionsDepart_2 : Int = 0
    /**
     * Position of the last picked hospital row; resetData uses it to mark hosptionData, and
     * openCommonBottom uses it for the initial scroll.
     */
    private var hospIndex : Int = 0
    /**
     * Set when a city is picked in the right column or a saved city is found. It lets
     * startCityChange continue while the label still shows the choose-area text, and enables
     * resetRightBagColor.
     */
    private var isClick : Boolean = false
    /**
     * Stays false until the left city column is tapped, so resetLeftBagColor does nothing before
     * that.
     */
    private var isLeftClick : Boolean = false
    private val cityList: MutableList<City> = ArrayList()
    /**
     * areaId, departId and hospitalId are nullable filters passed with the paging values to
     * presenter.getDoctor, and they are also copied into the requestData result; the pickers set
     * them to null for the all entries.
     */
    private var areaId : Int? = null
    private var departId : Int? = null
    private var hospitalId : Int? = null
    private var isSpecialist : Boolean? = null
    private var keyword : String? = null // 搜索关键字
    private var sex : Int? = null
    private var type : String = "0"
    private var consultable : Boolean? =null
    /**
     * Holds every page of doctors loaded so far: page 1 replaces its contents and later pages
     * append to it.
     */
    private val bottom_list = arrayListOf<DoctorList>()
    private lateinit var adapterBottomOne: CommonBottomOneListAdapter//预约医生
    private var options1Items = arrayListOf<CommonCityData>()//城市数据集合
    private var hospRecyclerView : RecyclerView?=null//预选择医院的
    private var sideBarList = ArrayList<String>()//筛选条件
    private var hosptionData = arrayListOf<HosptionData>()//医院数据集合
    /**
     * successNewHospatil replaces this reference with the factory's new list, so the adapter gets
     * each new list through updateData and does not rely on the reference given in
     * openCommonBottom.
     */
    private var initialList: java.util.ArrayList<CNPinyin<HosptionData>> = arrayListOf<CNPinyin<HosptionData>>()//排序过后的list集合
    private var mAdapter: HosptionListAdapter? = null//预选择医院的适配器
    /**
     * 0 means area, 1 means hospital, anything else means department; getDoctor reads it to pick
     * the empty-state message when page 1 comes back empty.
     */
    private var errorIndex : Int = 0//用于判断现在由什么引起的刷新
    private var sidebar : SideBar?=null//右侧的那排A-Z的条目，全A-Z的条目
    private lateinit var decoration: HospSectionItemDecoration//分割线
    private var hospEmpty : EmptyView?=null//为空视图
    /**
     * When successDepart or the department click handlers fill it, element 0 is always the
     * synthetic all-departments entry, whose child list holds one matching all entry.
     */
    private var dataDepart : ArrayList<DepartData> = ArrayList<DepartData>()//科室数据

    /**
     * openCommonBottom must build the hospital popup before the area request, because
     * successAreaData goes on to startHosp, which uses commonPopupWindow and hospEmpty. decoration
     * is assigned before the request because successNewHospatil removes and re-adds it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_change_activity)
        presenter = CommonBannerPresenter()
        presenter.setVM(this)
        findViewById<TextView>(R.id.toolbar_center_title).text = resources.getString(R.string.zhuanjiayuyue)
        initViewData()
        initViewClick()
        openCommonBottom()
        decoration = HospSectionItemDecoration(this@CommonChangeActivity, hosptionData, DeviceUtil.dp2px(this@CommonChangeActivity, 0f))
        presenter.getAreaData()
    }

    private fun initViewData() {
        findViewById<RecyclerView>(R.id.common_recycle_view_bottom).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter is built over bottom_list, so getDoctor keeps the list and the adapter in
        // step through setNewData.
        adapterBottomOne = CommonBottomOneListAdapter(bottom_list, this, type, R.layout.home_common_bottom_two_item_layout)
        findViewById<RecyclerView>(R.id.common_recycle_view_bottom).adapter = adapterBottomOne
    }

    /**
     * hospId is the area id string that getNewHospital receives; startCityChange keeps the old
     * value when the selected child has a null id. hospKeyword is the hospital search text and is
     * cleared when the hospital popup is dismissed.
     */
    private var hospId = ""
    private var hospKeyword = ""
    private fun initViewClick() {
        findViewById<EmptyView>(R.id.empty).setOnClick(this)
        areaTv = findViewById<TextView>(R.id.left_tip)
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            // Going back to page 1 makes getDoctor replace the list instead of appending to it.
            currentPage = 1
            startNetData()
        }
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnLoadmoreListener {
            // The page is incremented before the request, and getDoctor appends the result to
            // bottom_list.
            currentPage++
            startNetData()
        }
        //搜索
        findViewById<TextView>(R.id.common_tv_search_right).setOnClickListener {
            // The keyword is read only when this button is pressed, so typing in
            // common_center_search alone does not reload doctors.
            keyword = findViewById<EditText>(R.id.common_center_search).text.toString()
            currentPage = 1
            startNetData()
        }
        toolbarClick()
    }

    private fun toolbarClick() {
        findViewById<ImageView>(R.id.iv_common_left_two).setOnClickListener {
            // Leaving through the back icon still sets result code 101, with an empty result
            // extra.
            setResult(101, Intent().putExtra("result", ""))
            finish()
        }
        //搜索
        findViewById<ImageView>(R.id.iv_common_right).setOnClickListener {
            // Switches the toolbar into search mode: the title and search icon are hidden and the
            // input and its submit button are shown.
            findViewById<EditText>(R.id.common_center_search).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toolbar_center_title).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_common_right).visibility = View.GONE
            findViewById<TextView>(R.id.common_tv_search_right).visibility = View.VISIBLE
        }

        //选取 地址信息
        findViewById<LinearLayout>(R.id.ll_era).setOnClickListener {
            SoftInputUtils.hideKeyboard(this@CommonChangeActivity)
            // Area data has not arrived yet (or failed, since errorAreaData clears it), so there
            // is nothing to show and the tap is ignored.
            if (options1Items.isEmpty()) return@setOnClickListener
            startCityPicker()
        }

        //选取地址信息
        areaTv?.setOnClickListener {
            SoftInputUtils.hideKeyboard(this@CommonChangeActivity)
            if (options1Items.isEmpty()) return@setOnClickListener
            startCityPicker()
        }
        //选择医院信息
        findViewById<LinearLayout>(R.id.ll_all_hosp).setOnClickListener {
            // Shrinks the hospital popup's root card to 75% of DeviceUtil.getHeight (for example
            // 2000 becomes 1500) before opening it; openCommonBottom had set it to the full
            // height.
            val params = commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)?.layoutParams
            params?.height = (DeviceUtil.getHeight(this@CommonChangeActivity) * 0.75).toInt()
            commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)?.layoutParams = params
            startHosp()
        }

        //搜索信息
        val search = findViewById<EditText>(R.id.et_search)
        // The activity is its own TextWatcher, so every edit goes to onTextChanged and sends a new
        // hospital query.
        search?.addTextChangedListener(this)
        val delete = findViewById<ImageView>(R.id.city_search_delete)
        // Setting empty text also fires onTextChanged, which clears hospKeyword, hides this icon
        // and queries again without a keyword.
        delete?.setOnClickListener { findViewById<EditText>(R.id.et_search)?.setText("") }

        //科室信息
        findViewById<LinearLayout>(R.id.ll_all_depar).setOnClickListener {
            SoftInputUtils.hideKeyboard(this@CommonChangeActivity)
            // While the hospital label shows the all-hospitals text, the department list is cut
            // down to the single all-departments entry, so no real department can be picked
            // without a hospital.
            if (findViewById<TextView>(R.id.common_tv_center_tip).text == resources.getString(R.string.string_all_h)) {
                dataDepart.clear()
                dataDepart.add(DepartData(resources.getString(R.string.string_all_k),"","", arrayListOf(DepartList(resources.getString(R.string.string_all_k),"","",null)),""))
            }
            startHostPicker()

        }
    }


    /**
     * 按位置处理点击：0城市，1医院，其他科室
     */
    override fun onClickToPosition(position: Int) {
        // Handles taps coming back through InnerListener. errorIndex is stored first so that an
        // empty doctor result for this kind of change shows the matching message.
        errorIndex = position
        when (position) {
            0 -> {//城市

                SoftInputUtils.hideKeyboard(this@CommonChangeActivity)
                commonPopupWindow?.dismiss()
                startCityPicker()
            }
            1 ->{//医院
                SoftInputUtils.hideKeyboard(this@CommonChangeActivity)
                // If the area label equals the all-hospitals string, the hospital list is emptied
                // and the no-area state is shown before the popup opens.
                if(areaTv?.text == resources.getString(R.string.string_all_h)){
                    hosptionData.clear()
                    hospEmpty?.setState(EmptyView.LOAD_NO_AREA_HOSP)
                }
                openCommonBottomHosp()
            }
            else -> { //科室
                SoftInputUtils.hideKeyboard(this@CommonChangeActivity)
                if (findViewById<TextView>(R.id.common_tv_center_tip).text == resources.getString(R.string.string_all_h)) {
                    dataDepart.clear()
                    dataDepart.add(DepartData(resources.getString(R.string.string_all_k),"","", arrayListOf(DepartList(resources.getString(R.string.string_all_k),"","",null)),""))
                }
                startHostPicker()
            }
        }
    }

    /**
     * 医院
     */
    private fun startHosp() {
        // Unlike onClickToPosition, this path empties the hospital list only when the area label
        // still shows the choose-area text.
        SoftInputUtils.hideKeyboard(this@CommonChangeActivity)
        if (areaTv?.text == resources.getString(R.string.choosearea)) {
            hosptionData.clear()
            hospEmpty?.setState(EmptyView.LOAD_NO_AREA_HOSP)
        }
        openCommonBottomHosp()
    }

    /**
     * 科室
     */
    private fun startHostPicker() {
        // dataDepart stays empty until successDepart or the department click handler fills it, so
        // the picker does not open before then.
        if (dataDepart.isEmpty()) return
        startAllDepart()
    }

    /**
     * 城市
     */
    private fun startCityPicker() {
        startAllArea()
    }

    /**
     * 选择城市后的数据回调
     * */
    private fun startCityChange(){
        // Closes the progress dialog opened in successAreaData. It returns early only when no city
        // is shown and isClick is false, which happens on first load when no saved city exists.
        // Otherwise it derives areaId and hospId, sets the area label and requests the hospital
        // list for page 1.
        hideProgressDialog()
        errorIndex = 0
        // 未选城市且未点击过时不请求
        if ((TextUtils.isEmpty(areaTv?.text) || resources.getString(R.string.choosearea) == areaTv?.text) && !isClick) {
            return
        }
        // Example: if entry 2 has children with ids "" and "57" and optionsAddress_2 is 1, areaId
        // becomes 57. With child id "" areaId becomes null; with no children, the first-level id
        // is used.
        areaId = if(options1Items[optionsAddress_1].child != null && options1Items[optionsAddress_1].child?.size != 0){
            if(TextUtils.isEmpty(options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id)){
                null
            }else{
                options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id?.toInt()
            }
        }else{
            options1Items[optionsAddress_1].id?.toInt()
        }
        // An empty child id gives hospId "" rather than keeping the old value, because only a null
        // id falls back to the old value.
        hospId = if(options1Items[optionsAddress_1].child != null && options1Items[optionsAddress_1].child?.size != 0){
            options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id?: hospId
        }else{
            options1Items[optionsAddress_1].id!!
        }
        // For the first-level names matching the four resources beijin, tianjin, shanghai and
        // chongqin, the label shows the first-level name. Otherwise it shows the selected child's
        // name when children exist.
        if (resources.getString(R.string.beijin) == options1Items[optionsAddress_1].name ||
            resources.getString(R.string.tianjin) == options1Items[optionsAddress_1].name ||
            resources.getString(R.string.shanghai) == options1Items[optionsAddress_1].name ||
            resources.getString(R.string.chongqin) == options1Items[optionsAddress_1].name){
            areaTv?.text = options1Items[optionsAddress_1].name
        }else{
            if(options1Items[optionsAddress_1].child != null && options1Items[optionsAddress_1].child?.size != 0){
                areaTv?.text = options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.name
            }else{
                areaTv?.text = options1Items[optionsAddress_1].name
            }
        }

        // A real city is highlighted in bold; the placeholder or an empty label goes back to the
        // normal style.
        if((!TextUtils.isEmpty(areaTv?.text) && resources.getString(R.string.choosearea) != areaTv?.text)){
            areaTv?.setTextColor(Color.parseColor("#00CECC"))
            areaTv?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)) //设置成粗体
        }else{
            areaTv?.setTextColor(Color.parseColor("#242424"))
            areaTv?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)) //设置成正常

        }
        // Page is always 1 here; the answer arrives in successNewHospatil or errorHospatil.
        presenter.getNewHospital(hospId,hospKeyword,1)
    }

    /**
     * 预选择医院
     * */
    private fun openCommonBottomHosp() {
        // Marks the arrow as open, marks the current hospital through resetData, and shows the
        // popup under ll_top. The dismiss callback set here restores the closed arrow.
        val tips = findViewById<TextView>(R.id.common_tv_center_tip)
        var drawable = resources.getDrawable(R.mipmap.icon_down_blue)
        resetBagBitmap(tips, drawable)
        resetData()
        commonPopupWindow?.showPopupWindow(findViewById(R.id.ll_top))
        commonPopupWindow?.setOnDismissListener {
            drawable = resources.getDrawable(R.mipmap.icon_down)
            val tips = findViewById<TextView>(R.id.common_tv_center_tip)
            resetBagBitmap(tips, drawable)
        }
    }
    /**
     * 选择医院弹窗
     * */
    private fun openCommonBottom() {
        // Builds the hospital popup only once, at startup. It caches the side bar, the empty view
        // and the recycler view, wires the adapter's InnerListener and the letter touch callback,
        // and makes the popup neither focusable nor dismissed by outside taps.
        commonPopupWindow = CommonPopupWindow(this@CommonChangeActivity, R.layout.all_hosp_layout)
        sidebar = commonPopupWindow?.contentView?.findViewById(R.id.right_side)
        hospEmpty = commonPopupWindow?.contentView?.findViewById(R.id.empty)

        // Hides the ll_top row inside the popup's own layout; this is not the activity's ll_top
        // that the popup is anchored to.
        commonPopupWindow?.contentView?.findViewById<LinearLayout>(R.id.ll_top)?.visibility = View.GONE

        val params = commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)?.layoutParams
        params?.height = DeviceUtil.getHeight(this@CommonChangeActivity)
        commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)?.layoutParams = params
        sidebar?.setOnSideBarTouchListener(this)
        sidebar?.setSelectedIndexTextView(commonPopupWindow?.contentView?.findViewById<TextView>(R.id.cp_overlay))//set dialog textview
        val layoutManager =
            LinearLayoutManager(this@CommonChangeActivity, LinearLayoutManager.VERTICAL, false)
        hospRecyclerView = commonPopupWindow?.contentView?.findViewById(R.id.recycler_view)
        hospRecyclerView?.layoutManager = layoutManager
        hospRecyclerView?.setHasFixedSize(true)
        hospRecyclerView?.addItemDecoration(
            PickerDividerItemDecoration(
                this@CommonChangeActivity,
                DeviceUtil.dp2px(this@CommonChangeActivity, 0f),
                DeviceUtil.dp2px(this@CommonChangeActivity, 24f)
            )
        )
        mAdapter = HosptionListAdapter(this@CommonChangeActivity, initialList)
        hospRecyclerView?.adapter = mAdapter
        mAdapter?.setInnerListener(this@CommonChangeActivity)
        mAdapter?.setLayoutManager(layoutManager)
        // hospIndex is 0 when this runs from onCreate, so the list starts at the top.
        layoutManager.scrollToPositionWithOffset(hospIndex, 0)

        // Dismissing clears hospKeyword, so the next hospital query goes out without the old
        // search text.
        commonPopupWindow?.setOnDismissListener {
            hospKeyword = ""
        }
        hospEmpty?.setOnClick(this)
        commonPopupWindow?.isOutsideTouchable = false
        commonPopupWindow?.isFocusable = false
    }

    /**
     * Ends any refresh or load-more first. An empty page 1 shows the empty state chosen by
     * errorIndex and stops. Otherwise the empty view is hidden and the page is merged into
     * bottom_list.
     */
    override fun getDoctor(data: DoctorBeanSpe?) {
        if (findViewById<SmartRefreshLayout>(R.id.srl_refresh) != null) {
            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadmore(true)
        }
        if (data == null || data.list?.size == 0) {
            if (currentPage == 1) {
                when (errorIndex) {
                    0 -> {
                        findViewById<EmptyView>(R.id.empty).setState(EmptyView.LOAD_NO_AREA)

                    }
                    1 -> {
                        findViewById<EmptyView>(R.id.empty).setState(EmptyView.LOAD_NO_HOSP)
                    }
                    else ->{
                        findViewById<EmptyView>(R.id.empty).setState(EmptyView.LOAD_NO_DEP)
                    }
                }
                return
            }
        }
        findViewById<EmptyView>(R.id.empty).setState(EmptyView.SETGONE)
        //成功
        if(currentPage == 1){
            // bottom_list is cleared before setNewData and refilled after it. Page 1 therefore
            // leaves bottom_list holding exactly this page, ready for later pages to be appended.
            bottom_list.clear()
            adapterBottomOne.setNewData(data?.list)
            bottom_list.addAll(data?.list!!)
        }else{
            bottom_list.addAll(data?.list!!)
            adapterBottomOne.setNewData(bottom_list)
        }
        // totalPage is sent as the second paging argument, so load-more stays on only when a page
        // returns at least that many rows. With 20, a page of 20 allows more; a page of 7 does
        // not.
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).setEnableLoadmore(totalPage <= data.list?.size!!)
    }

    override fun errorDoctor() {
        // The error state is set before the refresh spinners are stopped.
        findViewById<EmptyView>(R.id.empty).setState(EmptyView.LOAD_CONTANT_DOACTOR)
        if (findViewById<SmartRefreshLayout>(R.id.srl_refresh) != null) {
            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadmore(true)
        }
    }

    /**
     * Replaces the department list and always puts the all-departments entry first, so
     * optionsDepart_1 == 0 means no department filter.
     */
    override fun successDepart(data: List<DepartData>) {
        dataDepart.clear()
        dataDepart.add(DepartData(resources.getString(R.string.string_all_k),"","", arrayListOf(DepartList(resources.getString(R.string.string_all_k),"","",null)),""))
        dataDepart.addAll(data)
    }

    override fun errorDepart() {

    }

    /**
     * Rebuilds the hospital list from scratch. First-level index 0 is treated as having no area,
     * so a no-area state is shown. Otherwise the entries are sorted by pinyin first character and
     * one side-bar letter is collected per distinct character. An all-hospitals row is added only
     * when there is no search keyword.
     */
    override fun successNewHospatil(data: List<HosptionData>) {
        hospEmpty?.setState(EmptyView.SETGONE)
        hosptionData.clear()
        sideBarList.clear()
        initialList.clear()
        if(optionsAddress_1 == 0){
            hospEmpty?.setState(EmptyView.LOAD_NO_AREA)
            sidebar?.setData(null)
        }else{
            initialList = CNPinyinFactory.createCNPinyinList(data)
            // sortedBy is stable, so hospitals with the same first character keep the factory's
            // order; for example, first characters Z, B, B become B, B, Z.
            val sortedList = initialList.sortedBy { it.firstChar }
            initialList.clear()
            initialList.addAll(sortedList)
            // Collects letters in sorted order without repeats: B, B, Z gives B and Z, and with
            // the all row added the side bar shows the quan label, then B, then Z.
            for (i in initialList.indices)
                if (!sideBarList.contains(initialList.get(i).firstChar.toString())) sideBarList.add(
                    initialList.get(i).firstChar.toString()
                )
            //初始化数据
            hospRecyclerView?.removeItemDecoration(decoration)
            // With a search keyword the side bar is cleared and neither the all row nor the
            // section decoration is added, so search results are a plain list.
            if(!TextUtils.isEmpty(hospKeyword)){
                sidebar?.setData(null)
            }else{
                val cnHos = HosptionData(false, 0 , resources.getString(
                    R.string.string_all_h),0,resources.getString(
                    R.string.string_all_h))
                // The all-hospitals row is always at position 0, which is why dismissHosp styles
                // position 0 as unselected.
                initialList.add(0, CNPinyin<HosptionData>(cnHos))
                sideBarList.add(0, resources.getString(R.string.quan))
                // The decoration is added at index 0 after the earlier remove, so repeated
                // responses never stack more than one copy.
                hospRecyclerView?.addItemDecoration(decoration,0)
                sidebar?.setData(sideBarList)
            }
        }
        // This runs for both branches, so a response with optionsAddress_1 == 0 pushes the emptied
        // list to the adapter.
        mAdapter?.updateData(initialList)//重置数据
    }

    override fun errorHospatil() {
        hosptionData.clear()
        sideBarList.clear()
        // Uses the tips10 message while no area is chosen, and otherwise the search-style empty
        // state built from the current keyword.
        if(areaTv?.text == resources.getString(R.string.choosearea)){
            hospEmpty?.setState(EmptyView.LOAD_NO_AREA,resources.getString(R.string.tips10))
        }else{
            hospEmpty?.setState(EmptyView.LOAD_SEARCH_NO_AREA,hospKeyword)
        }
    }

    /**
     * Clearing options1Items makes the area click handlers ignore taps until a later successful
     * load.
     */
    override fun errorAreaData(msg: String) {
        options1Items.clear()
        cityList.clear()
    }

    /**
     * Shows a progress dialog that startCityChange closes. If a city name was saved, the city
     * lists are searched for it and the matching indices are stored, and isClick is set so
     * startCityChange goes ahead. Without a saved name, the label falls back to the choose-area
     * text.
     */
    override fun successAreaData(data: List<CommonCityData>) {
        options1Items.clear()
        cityList.clear()
        options1Items.addAll(data)
        showProgressDialog("")
        if(!TextUtils.isEmpty(SPUtils.getString("sp_user_city"))){
            isClick = true
            for(i in 0 until options1Items.size){
                if(SPUtils.getString("sp_user_city") == options1Items[i].name){
                    optionsAddress_1 = i
                    break
                }
                if(options1Items[i].child != null){
                    // A match on a child name stores both indices, and the inner break stops only
                    // the child scan.
                    for(j in 0 until options1Items[i].child!!.size){
                        if(SPUtils.getString("sp_user_city") == options1Items[i].child?.get(j)?.name){
                            optionsAddress_1 = i
                            optionsAddress_2 = j
                            break
                        }
                    }
                }
            }
        }else {
            areaTv?.text = resources.getString(R.string.choosearea)
        }
        // The hospital request is made before the popup opens, so the popup may first show the
        // previous state and then update when successNewHospatil runs.
        startCityChange()
        startHosp()
    }

    override fun dismiss(position: Int, data: LocationCity?) {

    }

    override fun locate() {

    }

    override fun onFailure(msg: String) {
        ToastUtil.showCenterToast(msg)
    }

    override fun onSuccess(msg: BaseResponse) {

    }

    /**
     * A-Z
     */
    override fun onTouch(text: String, position: Int) {
        // Scrolls the hospital list to the first row of the touched letter's section.
        mAdapter?.scrollToSection(text)
    }

    /**
     * Clears isRead on every hospital and sets it only on hospIndex; when hosptionData is empty it
     * does nothing.
     */
    private fun resetData(){
        if(hosptionData.size == 0){
            return
        }
        hosptionData.forEach {
            it ?: return@forEach
            it.isRead = false
        }
        hosptionData[hospIndex]?.isRead = true
    }
    /**
     * 点击医院消失
     */
    override fun dismissHosp(position: Int, data: CNPinyin<HosptionData>?) {
        resetDataHosp()
        // resetDataHosp runs first, so choosing any hospital, including the same one, drops the
        // department filter.
        hospIndex = position
        findViewById<TextView>(R.id.common_tv_center_tip).text = data?.data?.name
        resetData()
        commonPopupWindow?.dismiss()
        // Position 0 is the synthetic all-hospitals row, so it gets the normal style instead of
        // the bold selected style.
        if(position == 0){
            findViewById<TextView>(R.id.common_tv_center_tip).setTextColor(Color.parseColor("#242424"))
            findViewById<TextView>(R.id.common_tv_center_tip).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)) //设置成正常
        }else{
            findViewById<TextView>(R.id.common_tv_center_tip).setTextColor(Color.parseColor("#00CECC"))
            findViewById<TextView>(R.id.common_tv_center_tip).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)) //设置成粗体
        }
        currentPage = 1
        // The all-hospitals row clears the hospital filter; any other row sets the filter and
        // fetches that hospital's departments.
        if(data?.data?.name == resources.getString(R.string.string_all_h)){
            hospitalId = null
        }else{
            hospitalId = data?.data?.hospitalid
            presenter.getHospitalDepartment(data?.data?.hospitalid)
        }
        errorIndex = 1
        startNetData()
        val intent = Intent()
        // The result object is built from the picked row with an empty last field. It uses
        // non-null assertions on every field, so the row must carry all of them.
        val re = HosptionData(data?.data?.isRead!!,data?.data?.hospitalid!!,data?.data?.name!!,data?.data?.areaId!!,"")
        setResult(101, intent.putExtra("result", Gson().toJson(re)))
        setResult(101, intent.putExtra("position", position))
        // optionsAddress_1 is sent one higher than the index used on this screen.
        setResult(101, intent.putExtra("optionsAddress_1", optionsAddress_1 + 1))
        setResult(101, intent.putExtra("optionsAddress_2", optionsAddress_2))
        // putExtra returns the same Intent, so each setResult call just refreshes the result with
        // a growing set of extras. The request data records page 1 and the filters as they are
        // after this pick.
        setResult(101, intent.putExtra("requestData", Gson().toJson(RequestData(currentPage,totalPage,areaId,departId,hospitalId,isSpecialist,keyword,sex,consultable))))

        // The activity closes right after startNetData, so the caller gets the filters even if the
        // doctor request is still running.
        finish()
    }

    /**
     * currentPage is the 1-based page sent to getDoctor. totalPage is sent as the second paging
     * argument and is also the load-more threshold in getDoctor.
     */
    private var currentPage : Int = 1
    private var totalPage : Int = 20

    private fun startNetData() {
        // On the first page the empty view is set to the no-area state before the request; a
        // non-empty answer in getDoctor hides it.
        if(currentPage == 1){
            findViewById<EmptyView>(R.id.empty).setState(EmptyView.LOAD_NO_AREA)
        }
        // A null keyword is sent as an empty string; the other nullable filters are passed through
        // as they are.
        presenter.getDoctor(currentPage,totalPage,areaId,departId,hospitalId,isSpecialist,keyword?:""
            ,sex,consultable)
    }

    private fun resetBagBitmap(textView: TextView, drawable: Drawable){
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        // setCompoundDrawables uses the bounds already on the drawable, unlike the
        // WithIntrinsicBounds variant, so the setBounds call above provides the size.
        textView.setCompoundDrawables(null, null, drawable, null);
        // Padding is set in raw pixels, not dp.
        textView.compoundDrawablePadding = 21
    }

    /**
     * Puts the department label, indices and departId back to the all-departments state; it runs
     * whenever the hospital or city changes.
     */
    private fun resetDataHosp() {
        findViewById<TextView>(R.id.common_tv_right_desc).text =
            resources.getString(R.string.string_all_k)
        findViewById<TextView>(R.id.common_tv_right_desc).setTextColor(Color.parseColor("#242424"))
        optionsDepart_1 = 0
        optionsDepart_2 = 0
        departId = null
    }

    /**
     * 全部科室
     */
    private fun startAllDepart() {
        // Builds a new department popup every time, anchored at ll_root, with the same two-column
        // layout as the area picker. Left taps swap the right column's data; a right tap sets
        // departId, reloads doctors with errorIndex 2 and closes the popup.
        val texView = findViewById<TextView>(R.id.common_tv_right_desc)
        val drawable = resources.getDrawable(R.mipmap.icon_down_blue)
        resetBagBitmap(texView,drawable)
        resetLeftBagDepColor(optionsDepart_1)
        resetRightBagDepColor(optionsDepart_2)
        val commonPopupWindow = CommonPopupWindow(this@CommonChangeActivity, R.layout.all_area_layout)
        findViewById<LinearLayout>(R.id.ll_root).run {
            commonPopupWindow.showPopupWindow(this)
        }
        commonPopupWindow.setOnDismissListener {
            val textView = findViewById<TextView>(R.id.common_tv_right_desc)
            val drawable = resources.getDrawable(R.mipmap.icon_down)
            resetBagBitmap(textView,drawable)
        }
        val params = commonPopupWindow.contentView.findViewById<LCardView>(R.id.rl_root).layoutParams
        // The card height is 75% of DeviceUtil.getHeight and the left column width is 40% of the
        // same value; for example, 2000 gives 1500 and 800.
        params.height = (DeviceUtil.getHeight(this@CommonChangeActivity) * 0.75).toInt()
        commonPopupWindow.contentView.findViewById<LCardView>(R.id.rl_root).layoutParams = params
        val recyclerViewLeft = commonPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view_left)
        val recyclerViewRight = commonPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view_right)
        recyclerViewLeft.isNestedScrollingEnabled = false
        recyclerViewLeft.setHasFixedSize(false)
        recyclerViewLeft?.layoutManager = LinearLayoutManager(this@CommonChangeActivity, LinearLayoutManager.VERTICAL, false)
        val params2 = recyclerViewLeft.layoutParams
        params2.width = (DeviceUtil.getHeight(this@CommonChangeActivity) * 0.4).toInt()
        recyclerViewLeft.layoutParams = params2
        val adapterLeft = CommonLeftDepartAdapter(dataDepart, this@CommonChangeActivity)
        recyclerViewLeft.adapter = adapterLeft
        recyclerViewRight.isNestedScrollingEnabled = false
        recyclerViewRight.setHasFixedSize(false)
        recyclerViewRight?.layoutManager = LinearLayoutManager(this@CommonChangeActivity, LinearLayoutManager.VERTICAL, false)
        // Requires the selected department to have a non-null childList; successDepart's all entry
        // always has one.
        val adapterRight = CommonRightDepartAdapter(dataDepart[optionsDepart_1].childList!!, this@CommonChangeActivity)
        recyclerViewRight.adapter = adapterRight
        recyclerViewRight.addItemDecoration(PickerDividerItemDecoration(this@CommonChangeActivity, DeviceUtil.dp2px(this@CommonChangeActivity, 21f), 0))
        adapterLeft.setOnItemClickListener { adapter, _, position ->
            optionsDepart_1 = position
            optionsDepart_2 = 0
            resetLeftBagDepColor(position)
            // A left entry with a null childList leaves the right column showing the previous
            // entry's children.
            dataDepart[position].childList?.let { adapterRight.setNewData(it) }
            adapter.notifyDataSetChanged()
        }

        adapterRight.setOnItemClickListener { adapter, _, position ->

            optionsDepart_2 = position
            resetRightBagDepColor(position)
            adapter.notifyDataSetChanged()
            currentPage = 1
            // Under the all-departments group any right tap clears departId.
            if(resources.getString(R.string.string_all_k) == dataDepart[optionsDepart_1].name){
                findViewById<TextView>(R.id.common_tv_right_desc).text =
                    resources.getString(R.string.string_all_k)
                findViewById<TextView>(R.id.common_tv_right_desc).setTextColor(Color.parseColor("#242424"))
                findViewById<TextView>(R.id.common_tv_right_desc).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)) //设置成正常
                departId = null
            }else{
                findViewById<TextView>(R.id.common_tv_right_desc).setTextColor(Color.parseColor("#00CECC"))
                findViewById<TextView>(R.id.common_tv_right_desc).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)) //设置成粗体
                 // A group with no children uses its own departmentid. Otherwise the tapped
                 // child's departmentid is used, and it must parse as an Int.
                 if (dataDepart[optionsDepart_1].childList?.isEmpty()!!) {
                     findViewById<TextView>(R.id.common_tv_right_desc).text =
                         dataDepart[optionsDepart_1].name
                     departId = dataDepart[optionsDepart_1].departmentid.toInt()
                 }else{
                     findViewById<TextView>(R.id.common_tv_right_desc).text =
                         dataDepart[optionsDepart_1].childList?.get(position)?.name
                     departId = dataDepart[optionsDepart_1].childList!![position].departmentid.toInt()
                 }
            }
            errorIndex = 2
            startNetData()
            commonPopupWindow.dismiss()
        }
        recyclerViewRight.scrollToPosition(optionsDepart_1)
        recyclerViewLeft.scrollToPosition(optionsDepart_2)
    }

    /**
     * 为点击职称添加蓝色背景
     */
    private fun resetLeftBagDepColor(index : Int){
        // Leaves isRead true only on dataDepart[index]; when the list is empty it does nothing.
        if(dataDepart.size == 0){
            return
        }
        for(i in 0 until dataDepart.size){
            dataDepart[i]?.isRead = false
        }
        dataDepart[index]?.isRead = true
    }

    /**
     * 为点击职称添加蓝色背景
     */
    private fun resetRightBagDepColor(index : Int){
        // Works on the children of the current optionsDepart_1, so optionsDepart_1 must already
        // point at the right group.
        if (dataDepart[optionsDepart_1].childList != null) {
            for(i in 0 until dataDepart[optionsDepart_1].childList!!.size){
                dataDepart[optionsDepart_1].childList?.get(i)?.isRead = false
            }
        }
        dataDepart[optionsDepart_1].childList?.get(index)?.isRead = true
    }

    /**
     * 全部地区
     */
    private fun startAllArea() {
        //左、右侧的点击改变背景
        resetLeftBagColor(optionsAddress_1)
        // The highlights are refreshed before the popup is built, but both resets do nothing until
        // isLeftClick or isClick has been set.
        resetRightBagColor(optionsAddress_2)
        // A new area popup is created on every open and anchored at ll_top; only the hospital
        // popup is reused.
        val commonPopupWindow = CommonPopupWindow(this@CommonChangeActivity, R.layout.all_area_layout)
        commonPopupWindow.showPopupWindow(findViewById(R.id.ll_top))
        val drawable = resources.getDrawable(R.mipmap.icon_down_blue)
        resetBagBitmap(areaTv!!,drawable)
        commonPopupWindow.setOnDismissListener {
            val drawable = resources.getDrawable(R.mipmap.icon_down)
            resetBagBitmap(areaTv!!,drawable)
        }
        val params = commonPopupWindow.contentView.findViewById<LCardView>(R.id.rl_root).layoutParams
        params.height = (DeviceUtil.getHeight(this@CommonChangeActivity) * 0.75).toInt()
        commonPopupWindow.contentView.findViewById<LCardView>(R.id.rl_root).layoutParams = params
        val recyclerViewLeft = commonPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view_left)
        val recyclerViewRight = commonPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view_right)
        recyclerViewLeft.isNestedScrollingEnabled = false
        recyclerViewLeft.setHasFixedSize(false)
        recyclerViewLeft?.layoutManager = LinearLayoutManager(this@CommonChangeActivity, LinearLayoutManager.VERTICAL, false)
        val params2 = recyclerViewLeft.layoutParams
        params2.width = (DeviceUtil.getHeight(this@CommonChangeActivity) * 0.4).toInt()
        recyclerViewLeft.layoutParams = params2
        val adapterLeft = CommonLeftAdapter(options1Items, this@CommonChangeActivity)
        recyclerViewLeft.adapter = adapterLeft
        recyclerViewRight.isNestedScrollingEnabled = false
        recyclerViewRight.setHasFixedSize(false)
        recyclerViewRight?.layoutManager = LinearLayoutManager(this@CommonChangeActivity, LinearLayoutManager.VERTICAL, false)
        // The right column starts with the children of the selected first-level entry and may be
        // given null.
        val adapterRight = CommonRightAdapter(options1Items[optionsAddress_1].child, this@CommonChangeActivity)
        recyclerViewRight.adapter = adapterRight
        recyclerViewRight.addItemDecoration(PickerDividerItemDecoration(this@CommonChangeActivity,DeviceUtil.dp2px(this@CommonChangeActivity, 21f), 0))
        // Choosing a province resets the child index and hospIndex to 0 but sends no request; the
        // query waits for a right-column tap.
        adapterLeft.setOnItemClickListener { adapter, _, position ->
            isLeftClick = true
            optionsAddress_1 = position
            optionsAddress_2 = 0
            hospIndex = 0
            resetLeftBagColor(position)
            options1Items[position].child?.let { adapterRight.setNewData(it) }
            adapter.notifyDataSetChanged()
        }
        // Choosing a city clears the hospital and department filters and runs startCityChange to
        // fetch that area's hospitals. It also resets the hospital label and department picker.
        // The doctor list is not reloaded here.
        adapterRight.setOnItemClickListener { adapter, _, position ->
            isClick = true
            optionsAddress_2 = position
            resetRightBagColor(position)
            resetLeftBagColor(optionsAddress_1)
            adapter.notifyDataSetChanged()
            currentPage = 1
            hospitalId = null
            departId = null
            startCityChange()
            commonPopupWindow.dismiss()
            hospIndex = 0
            findViewById<TextView>(R.id.common_tv_center_tip).text =
                resources.getString(R.string.string_all_h)
            findViewById<TextView>(R.id.common_tv_center_tip).setTextColor(Color.parseColor("#242424"))
            resetDataHosp()

        }
        recyclerViewRight.scrollToPosition(optionsAddress_2)
        recyclerViewLeft.scrollToPosition(optionsAddress_1)
    }

    /**
     * 左侧点击后颜色改变
     */
    private fun resetLeftBagColor(index: Int) {
        if(!isLeftClick){
            return
        }
        // Leaves isRead true only on the entry at index.
        for(i in 0 until options1Items.size){
            options1Items[i].isRead = false
        }
        options1Items[index].isRead = true
    }

    /**
     * 右侧点击后颜色改变
     */
    private fun resetRightBagColor(index: Int) {
        if(!isClick){
            return
        }
        // Works on the children of the current optionsAddress_1, so the left index must already be
        // updated.
        if (options1Items[optionsAddress_1].child != null) {
            for(i in 0 until options1Items[optionsAddress_1].child!!.size){
                options1Items[optionsAddress_1].child?.get(i)?.isRead = false
            }
        }
        options1Items[optionsAddress_1].child?.get(index)?.isRead = true
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Each change stores the trimmed-to-nothing or full text as hospKeyword, toggles the clear
     * icon, and re-queries hospitals for the current hospId. An empty keyword brings back the all
     * row and the side bar in successNewHospatil.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if(s?.length!! > 0){
            hospKeyword = s.toString()
            findViewById<ImageView>(R.id.city_search_delete)?.visibility = View.VISIBLE
        }else{
            hospKeyword = ""
            findViewById<ImageView>(R.id.city_search_delete)?.visibility = View.GONE
        }
        presenter.getNewHospital(hospId,hospKeyword,1)
    }

    /**
     * 跳转技能详情
     */
    private fun skillAction(item: DoctorList) {

    }


}
