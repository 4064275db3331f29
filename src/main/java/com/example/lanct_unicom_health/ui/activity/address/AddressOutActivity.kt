/*
 * Shows a paged list of doctors that the user narrows by area, hospital and department, each
 * chosen in its own popup, and lets a doctor row open a detail screen or start a consultation.
 * Every filter choice writes into the nullable filter fields and resets currentPage, then
 * startNetData asks the presenter for doctors, which answers through getDoctor or errorDoctor.
 * Startup order matters: onCreate wires the presenter, the doctor adapter and the reusable
 * hospital popup before it requests area data. successAreaData then restores the saved city and
 * calls startCityChange, which fires the first doctor request and the hospital list request.
 * Picking a hospital requests its departments into dataDepart, and errorIndex remembers which
 * filter changed last so that an empty first page shows the matching empty message.
 */
package com.example.lanct_unicom_health.ui.activity.address

import android.content.ComponentName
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
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.CommonLeftAdapter
import com.example.lanct_unicom_health.adapter.CommonLeftDepartAdapter
import com.example.lanct_unicom_health.adapter.CommonRightAdapter
import com.example.lanct_unicom_health.adapter.CommonRightDepartAdapter
import com.example.lanct_unicom_health.adapter.HosptionListAdapter
import com.example.lanct_unicom_health.bean.City
import com.example.lanct_unicom_health.bean.CommonCityData
import com.example.lanct_unicom_health.bean.CommonItemBean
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
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.BaseResponse
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.LastOrderBean
import com.example.lib_network.bean.LocationCity
import com.example.lib_network.cn.CN
import com.example.lib_network.cn.CNPinyin
import com.example.lib_network.cn.CNPinyinFactory
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.SoftInputUtils
import com.example.lib_network.util.ToastUtil
import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit

import java.io.Serializable

import kotlinx.android.synthetic.main.common_banner_activity2.*
import www.linwg.org.lib.LCardView

/**
 * Acts as the presenter's view and also as the listener for the empty view, the hospital list
 * adapter (InnerListener), the hospital popup's letter sidebar and the hospital search field, so
 * all of those callbacks land on this one object and share its filter state.
 */
class AddressOutActivity : BaseActivity(), CommonBannerContract.View, EmptyView.OnEmptyClick, InnerListener,
    SideBar.OnSideBarTouchListener, TextWatcher {
    /**
     * Left empty; hospital picks from the popup arrive through dismissHosp instead.
     */
    override fun dismiss(position: Int, data: LocationCity?) {
    }

    /**
     * Doctor filters passed straight to getDoctor2, where a null value means that filter is not
     * applied; isSpecialist and sex change only in onActivityResult, and consultable stays null.
     */
    private var areaId: Int? = null
    private var departId: Int? = null
    private var hospitalId: Int? = null
    private var sex: Int? = null
    private var isSpecialist: Boolean? = null
    private var consultable: Boolean? = null
    /**
     * Doctor search text, read from the search box only when the search button is tapped, not
     * while typing.
     */
    private var keyword: String? = null
    /**
     * Created in onCreate before any request; every network call below except the last-order
     * lookup goes through it.
     */
    private lateinit var presenter: CommonBannerPresenter

    /**
     * Single-entry child list for the placeholder first area row; successAreaData clears and
     * refills it so that row has a non-null child list for the picker's right column.
     */
    private val cityList = ArrayList<City>()
    /**
     * Total doctor count from the last non-empty response; the load-more listener stops asking
     * once the adapter already holds this many rows.
     */
    private var totalData: Int? = 0

    /**
     * Presenter callback for a doctor page. It first stops both refresh spinners, then either
     * shows an empty state or merges the page into bottom_list.
     */
    override fun getDoctor(data: DoctorBeanSpe?) {
        if (srl_refresh != null) {
            srl_refresh.finishRefresh()
            srl_refresh.finishLoadmore(true)
        }
        // Only an empty first page shows an empty state; errorIndex picks the message by the last
        // filter changed: 0 after an area pick, 1 after a hospital pick, anything else (2) after a
        // department pick.
        if ((data == null || data.list?.isEmpty() == true) && currentPage == 1) {
            when (errorIndex) {
                0 -> {
                    empty.state = EmptyView.LOAD_NO_AREA
                }

                1 -> {
                    empty.state = EmptyView.LOAD_NO_HOSP
                }

                else -> {
                    empty.state = EmptyView.LOAD_NO_DEP
                }
            }
        } else {
            totalData = data?.total
            empty.state = EmptyView.SETGONE

            // Page 1 replaces the rows and hands the response list to the adapter; later pages
            // append to bottom_list and hand the whole accumulated list back, so rows keep growing
            // across pages.
            if (currentPage == 1) {
                bottom_list.clear()
                adapterBottomOne.setNewData(data?.list)
                bottom_list.addAll(data?.list!!)
            } else {
                bottom_list.addAll(data?.list!!)
                adapterBottomOne.setNewData(bottom_list)
            }
            // Load-more stays on only while a page comes back full: with a page size of 20, a
            // 20-row page enables it and a 7-row page disables it.
            srl_refresh.setEnableLoadmore(totalPage <= data?.list!!.size)
        }
    }

    /**
     * Any failed doctor request shows the no-doctor state, whatever errorIndex holds, and stops
     * the spinners.
     */
    override fun errorDoctor() {
        empty.state = EmptyView.NO_DOCTOR_DATA
        if (srl_refresh != null) {
            srl_refresh.finishRefresh()
            srl_refresh.finishLoadmore(true)
        }
    }

    override fun errorDepart() {
    }

    override fun locate() {
    }

    /**
     * Area tree for the picker; once successAreaData has run, index 0 holds the placeholder row.
     */
    private var options1Items = ArrayList<CommonCityData>()
    /**
     * Selected province and child indices into options1Items; an optionsAddress_1 of 0 is the
     * placeholder, meaning no area.
     */
    private var optionsAddress_1 = 0
    private var optionsAddress_2 = 0
    /**
     * Selected left and right indices into dataDepart; resetDataHosp puts both back to 0 whenever
     * the area or hospital changes, because dataDepart is rebuilt then.
     */
    private var optionsDepart_1 = 0
    private var optionsDepart_2 = 0
    /**
     * Which filter changed last (0 area, 1 hospital, 2 department), read by getDoctor to choose
     * the empty message; onClickToPosition also writes the tapped empty-view position here.
     */
    private var errorIndex = 0


    /**
     * Rebuilds the department list for the chosen hospital with an "all" row at index 0 whose
     * single child is also "all", so index 0 in both picker columns means no department filter.
     * dismissHosp already reset the indices to 0 before the request, so they stay inside the new
     * list.
     */
    override fun successDepart(data: MutableList<DepartData>) {
        dataDepart.clear()
        dataDepart.add(
            DepartData(
                resources.getString(R.string.string_all_k), "", "",
                arrayListOf<DepartList>(DepartList(resources.getString(R.string.string_all_k), "", "", null)), ""
            )
        )
        dataDepart.addAll(data)
    }

    /**
     * Views inside the shared hospital popup, looked up once in openCommonBottom; they stay null
     * until then.
     */
    private var search_delete: ImageView? = null
    private var hospRecyclerView: RecyclerView? = null
    private var allhpspsearch: EditText? = null
    private var hospEmpty: EmptyView? = null
    private var sidebar: SideBar? = null
    /**
     * Row picked in the hospital list; dismissHosp sets it, area changes reset it to 0 and
     * resetData highlights it.
     */
    private var hospIndex = 0
    /**
     * Passed to the section decoration and cleared when the area or search result changes;
     * resetData reads it by hospIndex.
     */
    private var hosptionData = ArrayList<HosptionData>()
    /**
     * Sidebar letters in list order, built from the sorted hospital list.
     */
    private var sideBarList = ArrayList<String>()
    /**
     * The one hospital popup built in openCommonBottom and reused on every open; the area and
     * department popups are built fresh on each open instead.
     */
    private var commonPopupWindow: CommonPopupWindow? = null
    /**
     * Department picker data; index 0 is the "all" row once successDepart or the department tab
     * has filled it.
     */
    private var dataDepart = ArrayList<DepartData>()

    /**
     * 医院检索结果
     */
    override fun successNewHospatil(data: MutableList<HosptionData>) {
        hospEmpty?.state = EmptyView.SETGONE
        hosptionData.clear()
        sideBarList.clear()
        initialList.clear()
        if (optionsAddress_1 == 0) {
            hospEmpty?.state = EmptyView.LOAD_NO_AREA
            sidebar?.setData(null)
        } else {
            initialList = CNPinyinFactory.createCNPinyinList(data)
            initialList = CNPinyinFactory.createCNPinyinList(data)
            // sortedBy is stable, so hospitals that share a first character keep their response
            // order; the sorted copy is poured back into initialList because that is the list
            // updateData receives at the end.
            val sortedList = initialList.sortedBy { it.firstChar }
            initialList.clear()
            initialList.addAll(sortedList)
            // Collects each first character once in sorted order; for first characters B, A, B the
            // list becomes A, B, B and the letters become A, B.
            for (i in 0..initialList.size - 1) {
                if (!sideBarList.contains(initialList.get(i).firstChar.toString())) {
                    sideBarList.add(initialList.get(i).firstChar.toString())
                }
            }

            // Removed before the branch so the section decoration is attached at most once, and
            // only when the full list is shown.
            hospRecyclerView?.removeItemDecoration(decoration)
            // While a search keyword is active the list shows matches only: no sidebar, no section
            // headers and no "all hospitals" row.
            if (!TextUtils.isEmpty(hospKeyword)) {
                sidebar?.setData(null)
            } else {
                // Without a keyword an "all hospitals" row goes to position 0 and the sidebar gets
                // a matching first entry, so the earlier letters become the R.string.quan text, A,
                // B; dismissHosp recognises this row by name and applies no hospital filter.
                initialList.add(
                    0, CNPinyin(
                        HosptionData(
                            false,
                            0,
                            resources.getString(R.string.string_all_h),
                            0,
                            resources.getString(R.string.string_all_h)
                        )
                    )
                )
                sideBarList.add(0, resources.getString(R.string.quan))
                hospRecyclerView?.addItemDecoration(decoration, 0)
                sidebar?.setData(sideBarList)
            }
        }
        // Runs on every path, so the no-area and search paths also refresh the adapter with the
        // cleared or unprefixed list.
        mAdapter?.updateData(initialList)
    }


    /**
     * The failure message depends on the visible area label: the placeholder text means no area
     * has been chosen, otherwise it shows a no-result message for the current search keyword.
     */
    override fun errorHospatil() {
        hosptionData.clear()
        sideBarList.clear()
        if (common_tv_left_tip.text == resources.getString(com.example.lanct_unicom_health.R.string.choosearea)) {
            hospEmpty?.setState(EmptyView.LOAD_NO_AREA, resources.getString(R.string.tips10))
        } else {
            hospEmpty?.setState(EmptyView.LOAD_SEARCH_NO_AREA, hospKeyword)
        }
    }

    override fun onSuccess(msg: BaseResponse) {
    }

    /**
     * Leaving options1Items empty keeps the area picker shut, because the area tab opens it only
     * when the list is non-empty.
     */
    override fun errorAreaData(msg: String) {
        options1Items.clear()
        cityList.clear()
    }

    /**
     * Builds the area tree with the placeholder at index 0, restores the saved city and applies
     * it, which starts the first doctor and hospital requests.
     */
    override fun successAreaData(data: MutableList<CommonCityData>) {
        options1Items.clear()
        cityList.clear()
        // The placeholder gets one child so options1Items[0].child is not null; startAllArea and
        // startCityChange read the child list of the selected row.
        cityList.add(
            City(resources.getString(R.string.choosearea), "", "", null)
        )
        options1Items.add(
            CommonCityData(
                resources.getString(R.string.choosearea),
                "",
                "",
                cityList
            )
        )
        options1Items.addAll(data)
        // This dialog is hidden at the start of startCityChange.
        showProgressDialog("")
        // Matches the saved city first against province names, then against each province's
        // children. A province match ends the search, but a child match leaves only the inner
        // loop, so a later match in another province overwrites the indices. With no match both
        // indices keep their values, which on first load is 0, the placeholder.
        if (!TextUtils.isEmpty(SPUtils.getString("sp_user_city"))) {
            for (i in 0..options1Items.size - 1) {
                if (SPUtils.getString("sp_user_city") == options1Items[i].name) {
                    optionsAddress_1 = i
                    break
                } else {
                    if (options1Items[i].child != null)
                        for (m in 0..options1Items[i].child!!.size - 1) {
                            if (SPUtils.getString("sp_user_city") == options1Items[i].child?.get(m)?.name) {
                                optionsAddress_2 = m
                                optionsAddress_1 = i
                                break
                            }
                        }
                }
            }
        }
        startCityChange()
    }

    /**
     * Shared error path for presenter failures and the consult request: shows the message as a
     * centred toast.
     */
    override fun onFailure(msg: String?) {
        ToastUtil.showCenterToast(msg)
    }

    /**
     * Order matters here: the presenter gets its view before any call, then the doctor list, the
     * click handlers and the hospital popup are set up. The section decoration is created before
     * getAreaData because the area response leads to successNewHospatil, which uses the lateinit
     * decoration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_banner_activity2)
        var typeList = resources.getStringArray(R.array.common_name)
        presenter = CommonBannerPresenter()
        presenter.setVM(this)
        toolbar_center_title.text = resources.getString(R.string.zaixianzixun)
        ll_all_desc.visibility = View.GONE
        // Left null so that the doctor request does not filter on these.
        isSpecialist = null
        consultable = null

        // Wraps each entry of the R.array.common_name string array into list.
        for (item in typeList) {
            list.add(CommonItemBean(item))
        }
        initViewData()
        initViewClick()
        openCommonBottom()
        //指示条
        decoration = HospSectionItemDecoration(this, hosptionData, DeviceUtil.dp2px(this, 0f))
        presenter.getAreaData()//获取城市数据
    }

    /**
     * Doctor rows shown so far; the adapter is built on this list and getDoctor replaces or
     * extends it per page.
     */
    private val bottom_list = mutableListOf<DoctorList>()
    private lateinit var adapterBottomOne: DoctorAdapter
    /**
     * Sets up the doctor list. A row tap opens DoctorActivity2 with the row passed as a
     * Serializable "doctorInfo" extra, and the consult button asks the server for the last order
     * between this patient and doctor before deciding where to go.
     */
    private fun initViewData() {
        common_recycle_view_bottom.isNestedScrollingEnabled = false
        common_recycle_view_bottom.setHasFixedSize(false)
        common_recycle_view_bottom.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapterBottomOne = DoctorAdapter(bottom_list, this, R.layout.item_doctor)

        common_recycle_view_bottom.adapter = adapterBottomOne
        adapterBottomOne.setOnItemClickListener { adapter, view, position ->
            intent = Intent(BaseActivity.activity, DoctorActivity2::class.java)
            var item = adapter.data[position] as DoctorList
            intent.putExtra("doctorInfo", item as Serializable)
            startActivity(intent)
        }

        // The last-order lookup sends the doctor's id and the SP_main_ID user id from SPUtils; the
        // progress dialog shown here is hidden in onCompleted.
        adapterBottomOne.setOnClick(object : DoctorAdapter.OnClick {
            override fun zixun(item: DoctorList) {
                showProgressDialog("")
                Network.getInstance()
                    .getPatientDoctorLastOrder("https://api.health.example/api/takeWith/getPatientDoctorLastOrder?doctorId=" + item.doctorId + "&userId=" + SPUtils.getInt("SP_main_ID"))
                    .compose(RxSchedulersUtils.io_main())
                    .subscribe(object : HttpResultSubscriber<LastOrderBean>() {
                        override fun success(t: HttpResult<LastOrderBean>) {
                            // Routes by the returned status: 0 and 3 open
                            // CreateConsultOrderInfoActivity for the doctor, 1 opens the web view
                            // screen with checkoutUrl, 2 opens a chat session, and any other
                            // status does nothing. A response without data shows its msg instead.
                            if (t.data != null) {
                                if (t.data?.status == 0) {
                                    CreateConsultOrderInfoActivity.goIntent(BaseActivity.activity, item)
                                } else if (t.data?.status == 1) {
                                    // The web view screen is started by explicit component name,
                                    // with the URL in the "url" extra.
                                    val componentName = ComponentName(
                                        "com.example.lanct_unicom_health",
                                        "com.example.lanct_unicom_health.ui.web.CommonWebViewActivity"
                                    )
                                    val intent = Intent().apply {
                                        component = componentName
                                        putExtra("url", t.data?.checkoutUrl)
                                    }
                                    startActivity(intent)
                                } else if (t.data?.status == 2) {
                                    // Before opening the NimUIKit peer-to-peer session, the
                                    // doctor's icon is stored along with a key under the doctor's
                                    // account id that joins the hospital and doctor ids; for
                                    // example, hospitalId 12 and doctorId 34 give "12_34".
                                    SPUtils.put("SP_HEADER_IMG_LEFT", item.iconUrl)
                                    SPUtils.put(item.doctorAccId, item.hospitalId.toString() + "_" + item.doctorId)
                                    NimUIKit.startP2PSession(BaseActivity.activity, item.doctorAccId, null)
                                } else if (t.data?.status == 3) {
                                    CreateConsultOrderInfoActivity.goIntent(BaseActivity.activity, item)
                                }
                            } else {
                                this@AddressOutActivity.onFailure(t.msg)
                            }
                        }

                        // Network and server errors reuse the same toast as the other failures.
                        override fun onError(code: Int, msg: String) {
                            this@AddressOutActivity.onFailure(msg)
                        }

                        override fun onCompleted() {
                            super.onCompleted()
                            hideProgressDialog()
                        }
                    })
            }
        })
    }

    /**
     * 1-based page index sent with every doctor request; every filter change, refresh and search
     * sets it back to 1.
     */
    private var currentPage = 1 //页数
    /**
     * Used as the page size argument of getDoctor2 and as the full-page threshold in getDoctor,
     * not as a count of pages.
     */
    private var totalPage = 20 //默认页面显示的总数据

    /**
     * Wires the refresh, load-more, search, back, search-screen and filter-tab handlers.
     */
    private fun initViewClick() {
        empty.setOnClick(this)

        srl_refresh.setOnRefreshListener {
            currentPage = 1
            startNetData()
        }

        // Load-more is skipped once the adapter holds totalData rows; otherwise the next page is
        // requested, so with 40 of 45 rows loaded it moves from page 2 to page 3.
        srl_refresh.setOnLoadmoreListener {
            if (adapterBottomOne.data.size == totalData) {
                srl_refresh.finishRefresh()
                srl_refresh.finishLoadmore(true)
            } else {
                currentPage += 1
                startNetData()
            }
        }

        // Searching keeps the area, hospital and department filters and only restarts from page 1
        // with the new keyword.
        common_tv_search_right.setOnClickListener {
            keyword = common_center_search.text.toString()
            currentPage = 1
            startNetData()
        }

        iv_common_left_two.setOnClickListener {
            finish()
        }
        iv_common_right.setOnClickListener {
            startActivity(Intent(BaseActivity.activity, SearchDoctorActivity2::class.java))
        }

        // The area picker opens only after successAreaData has filled options1Items.
        ll_era.setOnClickListener {
            SoftInputUtils.hideKeyboard(this)
            if (!options1Items.isNullOrEmpty())
                startCityPicker()
        }

        commonPopupWindow?.contentView?.findViewById<TextView>(R.id.left_tip)?.setOnClickListener {
            SoftInputUtils.hideKeyboard(this)
            if (!options1Items.isNullOrEmpty())
                startCityPicker()
        }

        // openCommonBottom creates the hospital popup at full screen height; this handler shrinks
        // it to 75% of the screen height before showing it.
        ll_all_hosp.setOnClickListener {
            val mLlRoot = commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)
            var paramsTwo = mLlRoot?.layoutParams
            paramsTwo?.height = (DeviceUtil.getHeight(this) * 0.75).toInt()
            mLlRoot?.setLayoutParams(paramsTwo)

            startHosp()
        }
        // With no hospital chosen the department picker offers only the "all" entry; after a
        // hospital pick it shows the list from successDepart.
        ll_all_depar.setOnClickListener {
            SoftInputUtils.hideKeyboard(this)
            if (common_tv_center_tip.text == resources.getString(R.string.string_all_h)) {
                //不是按照医院筛选的过来的话
                dataDepart.clear()
                dataDepart.add(
                    DepartData(
                        resources.getString(R.string.string_all_k),
                        "",
                        "",
                        arrayListOf<DepartList>(DepartList(resources.getString(R.string.string_all_k), "", "", null)), ""
                    )
                )
            }
            startHostPicker()
        }
    }

    /**
     * Area id sent to getNewHospital2; startCityChange sets it from the chosen child or province
     * id.
     */
    private var hospId = ""
    /**
     * Current hospital search text; onTextChanged sets it and the hospital popup's dismiss
     * listener clears it.
     */
    private var hospKeyword = ""
    /**
     * True until the first hospital pick, and chooses which view the hospital popup is anchored
     * to.
     */
    private var isFirst = true
    /**
     * Created in onCreate; successNewHospatil attaches or removes it depending on whether a
     * keyword is active.
     */
    private lateinit var decoration: HospSectionItemDecoration

    /**
     * With no area chosen the popup opens in the no-area state instead of showing stale results.
     */
    private fun startHosp() {
        SoftInputUtils.hideKeyboard(this)
        if (common_tv_left_tip.text == resources.getString(R.string.choosearea)) {
            hosptionData.clear()
            hospEmpty?.state = EmptyView.LOAD_NO_AREA_HOSP
        }
        openCommonBottomHosp()
    }


    private fun startCityPicker() {
        startAllArea()
    }

    /**
     * 选中了省市区的数据以后的回调
     */
    private fun startCityChange() {
        hideProgressDialog()
        errorIndex = 0
        if (options1Items.get(optionsAddress_1).child != null && !options1Items.get(optionsAddress_1).child.isNullOrEmpty()) {
            areaId = if (TextUtils.isEmpty(options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id))
                null
            else
                options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id?.toInt()

            options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id?.let { hospId = it }
        } else {
            areaId = options1Items[optionsAddress_1].id?.toInt()
            hospId = options1Items.get(optionsAddress_1).id!!
        }
        // For the provinces whose names are held in R.string.beijin, tianjin, shanghai and
        // chongqin, the label shows the province name even when a child is selected; other
        // provinces show the child's name when they have children.
        if (resources.getString(R.string.beijin) == options1Items.get(optionsAddress_1).name
            || resources.getString(R.string.tianjin) == options1Items.get(optionsAddress_1).name
            || resources.getString(R.string.shanghai) == options1Items.get(optionsAddress_1).name
            || resources.getString(R.string.chongqin) == options1Items.get(optionsAddress_1).name
        ) {
            common_tv_left_tip.text = options1Items.get(optionsAddress_1).name
        } else {
            if (options1Items.get(optionsAddress_1).child != null && !options1Items.get(optionsAddress_1).child.isNullOrEmpty()) {
                common_tv_left_tip.text = options1Items.get(optionsAddress_1).child?.get(optionsAddress_2)?.name
            } else {
                common_tv_left_tip.text = options1Items.get(optionsAddress_1).name
            }
        }
        // The placeholder or an empty label gets the normal style; a real area gets the highlight
        // color in bold.
        if (TextUtils.isEmpty(common_tv_left_tip.text) || resources.getString(R.string.choosearea) == common_tv_left_tip.text) {
            common_tv_left_tip.setTextColor(Color.parseColor("#242424"))
            common_tv_left_tip.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            common_tv_left_tip.setTextColor(Color.parseColor("#00CECC"))
            common_tv_left_tip.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        startNetData()
        presenter.getNewHospital2(hospId, hospKeyword, 0)
    }

    /**
     * 科室选择
     */
    private fun startHostPicker() {
        if (dataDepart.isEmpty()) return
        startAllDepart()
    }

    /**
     * 打开医院数据
     */
    private fun openCommonBottomHosp() {
        // resetData marks the current hospital row before the popup shows. Before the first
        // hospital pick the popup is anchored to ll_line, and afterwards to ll_root.
        resetBagBitmap(common_tv_center_tip, resources.getDrawable(R.mipmap.icon_down_blue))
        resetData()

        if (isFirst)
            commonPopupWindow?.showPopupWindow(ll_line)//医院弹框位置
        else
            commonPopupWindow?.showPopupWindow(ll_root)
        // Set on every open; restores the tab arrow when the popup closes.
        commonPopupWindow?.setOnDismissListener {
            resetBagBitmap(common_tv_center_tip, resources.getDrawable(R.mipmap.icon_down))
        }
    }


    /**
     * initialList is the sorted hospital list; successNewHospatil may replace it with a new list,
     * so the adapter is refreshed through updateData rather than through the list it was built
     * with.
     */
    private var mAdapter: HosptionListAdapter? = null
    private var initialList = ArrayList<CNPinyin<HosptionData>>()

    /**
     * Filled in onCreate from R.array.common_name.
     */
    private val list = ArrayList<CommonItemBean>()
    /**
     * Builds the reusable hospital popup once from all_hosp_layout and looks up its views. The
     * card starts at full screen height, the sidebar drives scrolling through onTouch, and the
     * search field reports every change through this activity's TextWatcher methods.
     */
    private fun openCommonBottom() {
        commonPopupWindow = CommonPopupWindow(this, R.layout.all_hosp_layout)
        sidebar = commonPopupWindow?.contentView?.findViewById<SideBar>(R.id.right_side)
        allhpspsearch = commonPopupWindow?.contentView?.findViewById(R.id.allhpspsearch)
        hospEmpty = commonPopupWindow?.contentView?.findViewById(R.id.empty)
        search_delete = commonPopupWindow?.contentView?.findViewById(R.id.search_delete)
        var mLlRoot = commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)
        var params = mLlRoot?.layoutParams
        params?.height = DeviceUtil.getHeight(this)
        mLlRoot?.setLayoutParams(params)

        sidebar?.onSideBarTouchListener = this
        sidebar?.selectedIndexTextView = commonPopupWindow?.contentView?.findViewById(R.id.cp_overlay)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        hospRecyclerView = commonPopupWindow?.contentView?.findViewById(R.id.recycler_view)
        hospRecyclerView?.layoutManager = layoutManager
        hospRecyclerView?.setHasFixedSize(true)
        hospRecyclerView?.addItemDecoration(
            PickerDividerItemDecoration(
                this, DeviceUtil.dp2px(this, 0f), DeviceUtil.dp2px(this, 24f)
            )
        )
        mAdapter = HosptionListAdapter(this, initialList)
        hospRecyclerView?.adapter = mAdapter
        mAdapter?.setInnerListener(this)
        mAdapter?.setLayoutManager(layoutManager)
        layoutManager.scrollToPositionWithOffset(hospIndex, 0)
        allhpspsearch?.addTextChangedListener(this)
        // Clearing the field goes through onTextChanged, which requests the hospitals again with
        // an empty keyword.
        search_delete?.setOnClickListener {
            allhpspsearch?.setText("")
        }

        // Only the keyword is dropped on dismiss; the field keeps its text.
        commonPopupWindow?.setOnDismissListener {
            hospKeyword = ""
        }
        hospEmpty?.setOnClick(this)
    }

    /**
     * Sends every filter with the current page; the answer arrives in getDoctor or errorDoctor.
     */
    private fun startNetData() {
        presenter.getDoctor2(currentPage, totalPage, areaId, departId, hospitalId, isSpecialist, keyword, sex, consultable)
    }


    /**
     * Handles taps on an empty view and stores the position in errorIndex: 0 closes the hospital
     * popup and opens the area picker, 1 opens the hospital popup, and any other value opens the
     * department picker.
     */
    override fun onClickToPosition(position: Int) {
        errorIndex = position
        when (position) {
            0 -> {
                SoftInputUtils.hideKeyboard(this)
                commonPopupWindow?.dismiss()
                startCityPicker()
            }

            1 -> {
                SoftInputUtils.hideKeyboard(this)
                // Without an area, the hospital popup shows the no-data state with a hint built
                // from the current search text.
                if (common_tv_left_tip.text == resources.getString(R.string.choosearea)) {
                    hosptionData.clear()
                    hospEmpty?.state = EmptyView.NO_DOCTOR_DATA
                    hospEmpty?.findViewById<TextView>(R.id.tv_hint)?.text =
                        "未找到\"" + allhpspsearch?.text + "\"的相关医院"
                }
                openCommonBottomHosp()
            }

            else -> {
                SoftInputUtils.hideKeyboard(this)
                if (common_tv_center_tip.text == resources.getString(R.string.string_all_h)) {
                    //不是按照医院筛选的过来的话
                    dataDepart.clear()
                    dataDepart.add(
                        DepartData(
                            resources.getString(R.string.string_all_k),
                            "",
                            "",
                            arrayListOf<DepartList>(DepartList(resources.getString(R.string.string_all_k), "", "", null)), ""
                        )
                    )
                }
                startHostPicker()
            }

        }

    }

    /**
     * Builds a new two-column area popup on each call, with provinces on the left and the selected
     * province's children on the right. A left tap only changes which children are shown; a right
     * tap applies the choice.
     */
    private fun startAllArea() {
        resetLeftBagColor(optionsAddress_1)
        resetRightBagColor(optionsAddress_2)
        val commonPopupWindow = CommonPopupWindow(this, R.layout.all_area_layout)
        commonPopupWindow.showPopupWindow(ll_root)
        resetBagBitmap(common_tv_left_tip, resources.getDrawable(R.mipmap.icon_down_blue))
        commonPopupWindow.setOnDismissListener {
            resetBagBitmap(common_tv_left_tip, resources.getDrawable(R.mipmap.icon_down))
        }
        val contentView = commonPopupWindow.contentView
        var recycle_view_left = contentView?.findViewById<RecyclerView>(R.id.recycler_view_left)
        var recycle_view_right = contentView?.findViewById<RecyclerView>(R.id.recycler_view_right)
        var mLlRoot = commonPopupWindow.contentView?.findViewById<LCardView>(R.id.rl_root)
        var params = mLlRoot?.layoutParams
        params?.height = (DeviceUtil.getHeight(this) * 0.75).toInt()
        mLlRoot?.setLayoutParams(params)

        recycle_view_left?.setNestedScrollingEnabled(false)
        recycle_view_left?.setHasFixedSize(false)
        recycle_view_left?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

        // The left column's width is set to 40% of the value DeviceUtil.getHeight returns.
        var mLlRoot_left = recycle_view_left?.layoutParams
        mLlRoot_left?.width = (DeviceUtil.getHeight(this) * 0.4).toInt()
        recycle_view_left?.setLayoutParams(mLlRoot_left)

        val cityAdapter = CommonLeftAdapter(options1Items, this)
        recycle_view_left?.adapter = cityAdapter

        recycle_view_right?.setNestedScrollingEnabled(false)
        recycle_view_right?.setHasFixedSize(false)
        recycle_view_right?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // Needs a non-null child list at optionsAddress_1; the placeholder at index 0 provides
        // one.
        val cityAdapterRight =
            CommonRightAdapter(options1Items.get(optionsAddress_1).child!!, this)
        recycle_view_right?.adapter = cityAdapterRight
        recycle_view_right?.addItemDecoration(PickerDividerItemDecoration(this, DeviceUtil.dp2px(this, 21f), 0))

        // Picking a province resets the child index and hospIndex to 0 and swaps the right
        // column's data; if the province has no children, the right column keeps its old rows.
        cityAdapter.setOnItemClickListener { adapter, view, position ->
            optionsAddress_1 = position
            optionsAddress_2 = 0
            hospIndex = 0
            resetLeftBagColor(optionsAddress_1)
            if (options1Items.get(optionsAddress_1).child != null) {
                cityAdapterRight.setNewData(options1Items.get(optionsAddress_1).child as MutableList<City>?)
            }
            adapter.notifyDataSetChanged()
        }

        // Applying an area clears the hospital and department filters, restarts at page 1 and runs
        // startCityChange, which requests doctors and hospitals; the hospital and department
        // labels return to their "all" text.
        cityAdapterRight.setOnItemClickListener { adapter, view, position ->
            optionsAddress_2 = position

            resetRightBagColor(optionsAddress_2)

            adapter.notifyDataSetChanged()
            currentPage = 1
            hospitalId = null
            departId = null
            startCityChange()

            commonPopupWindow.dismiss()
            hospIndex = 0
            common_tv_center_tip.text = resources.getString(R.string.string_all_h)
            common_tv_center_tip.setTextColor(Color.parseColor("#242424"))
            resetDataHosp()
        }
        // Scrolls both columns to the current selection.
        recycle_view_right?.scrollToPosition(optionsAddress_2)
        recycle_view_left?.scrollToPosition(optionsAddress_1)
    }

    /**
     * Sets isRead on exactly the province at position and clears it on every other one; position
     * must be a valid index.
     */
    private fun resetLeftBagColor(position: Int) {
        for (i in 0..options1Items.size - 1) {
            options1Items[i].isRead = false
        }
        options1Items[position].isRead = true
    }

    /**
     * Does the same for the children of the selected province; position must fall within that
     * child list.
     */
    private fun resetRightBagColor(position: Int) {
        if (options1Items[optionsAddress_1].child != null) {
            for (i in 0..options1Items[optionsAddress_1].child!!.size - 1) {
                options1Items[optionsAddress_1].child?.get(i)?.isRead = false
            }
        }
        options1Items[optionsAddress_1].child?.get(position)?.isRead = true
    }

    /**
     * Department counterpart of startAllArea, built on dataDepart and the optionsDepart indices.
     */
    private fun startAllDepart() {
        resetBagBitmap(common_tv_right_desc, resources.getDrawable(R.mipmap.icon_down_blue))
        resetLeftBagDepColor(optionsDepart_1)
        resetRightBagDepColor(optionsDepart_2)

        val commonPopupWindow = CommonPopupWindow(this, R.layout.all_area_layout)
        commonPopupWindow.showPopupWindow(ll_root)
        commonPopupWindow.setOnDismissListener {
            resetBagBitmap(common_tv_right_desc, resources.getDrawable(R.mipmap.icon_down))
        }
        var mLlRoot = commonPopupWindow.contentView?.findViewById<LCardView>(R.id.rl_root)
        var params = mLlRoot?.layoutParams
        params?.height = (DeviceUtil.getHeight(this) * 0.75).toInt()
        mLlRoot?.setLayoutParams(params)
        val contentView = commonPopupWindow.contentView
        var recycle_view_left = contentView?.findViewById<RecyclerView>(R.id.recycler_view_left)
        var recycle_view_right = contentView?.findViewById<RecyclerView>(R.id.recycler_view_right)

        recycle_view_left?.setNestedScrollingEnabled(false)
        recycle_view_left?.setHasFixedSize(false)
        recycle_view_left?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

        var mLlRoot_left = recycle_view_left?.layoutParams
        mLlRoot_left?.width = (DeviceUtil.getHeight(this) * 0.4).toInt()
        recycle_view_left?.setLayoutParams(mLlRoot_left)

        val cityAdapter = CommonLeftDepartAdapter(dataDepart, this)
        recycle_view_left?.adapter = cityAdapter

        recycle_view_right?.setNestedScrollingEnabled(false)
        recycle_view_right?.setHasFixedSize(false)
        recycle_view_right?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // Requires a non-null childList at optionsDepart_1; the "all" row built for index 0 has
        // one.
        val cityAdapterRight = CommonRightDepartAdapter(dataDepart.get(optionsDepart_1).childList!!, this)
        recycle_view_right?.adapter = cityAdapterRight
        recycle_view_right?.addItemDecoration(PickerDividerItemDecoration(this, DeviceUtil.dp2px(this, 21f), 0))

        // Picking a left entry resets the right index to 0 and shows that entry's children; if its
        // childList is null, the right column keeps its rows.
        cityAdapter.setOnItemClickListener { adapter, view, position ->
            optionsDepart_1 = position
            optionsDepart_2 = 0
            resetLeftBagDepColor(optionsDepart_1)
            if (dataDepart.get(optionsDepart_1).childList != null)
                cityAdapterRight.setNewData(dataDepart.get(optionsDepart_1).childList as MutableList<DepartList>?)

            adapter.notifyDataSetChanged()
        }

        // Applying a department: the "all" entry clears departId, an entry with an empty child
        // list uses its own departmentid, and otherwise the tapped child's departmentid is used.
        // errorIndex becomes 2 so an empty first page shows the no-department message.
        cityAdapterRight.setOnItemClickListener { adapter, view, position ->
            optionsDepart_2 = position

            resetRightBagDepColor(optionsDepart_2)

            adapter.notifyDataSetChanged()
            currentPage = 1//页数
            if (resources.getString(R.string.string_all_k) == dataDepart.get(optionsDepart_1).name) {
                common_tv_right_desc.text = resources.getString(R.string.string_all_k)
                common_tv_right_desc.setTextColor(Color.parseColor("#242424"))
                common_tv_right_desc.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                departId = null
            } else {
                common_tv_right_desc.setTextColor(Color.parseColor("#00CECC"))
                common_tv_right_desc.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                if (dataDepart.get(optionsDepart_1).childList!!.isEmpty()) {
                    common_tv_right_desc.text = dataDepart.get(optionsDepart_1).name
                    departId = dataDepart.get(optionsDepart_1).departmentid.toInt()
                } else {
                    common_tv_right_desc.text = dataDepart.get(optionsDepart_1).childList?.get(position)?.name
                    departId = dataDepart.get(optionsDepart_1).childList!!.get(position).departmentid.toInt()
                }
            }
            errorIndex = 2
            startNetData()
            commonPopupWindow.dismiss()
        }
        recycle_view_right?.scrollToPosition(optionsDepart_2)
        recycle_view_left?.scrollToPosition(optionsDepart_1)
    }


    /**
     * Marks only the department at position; returns early on an empty list.
     */
    private fun resetLeftBagDepColor(position: Int) {
        if (dataDepart.size == 0) {
            return
        }
        for (i in 0..dataDepart.size - 1) {
            dataDepart[i].isRead = false
        }
        dataDepart.get(position).isRead = true
    }


    /**
     * Marks only the child at position within the department at optionsDepart_1.
     */
    private fun resetRightBagDepColor(position: Int) {
        if (dataDepart.get(optionsDepart_1).childList != null) {
            for (i in 0..dataDepart.get(optionsDepart_1).childList!!.size - 1) {
                dataDepart.get(optionsDepart_1).childList?.get(i)?.isRead = false
            }
        }
        dataDepart.get(optionsDepart_1).childList?.get(position)?.isRead = true
    }

    /**
     * Sets isRead only on the hospital at hospIndex, skipping null entries; returns early when the
     * list is empty.
     */
    private fun resetData() {
        if (hosptionData.size == 0) {
            return
        }
        hosptionData.forEach {
            if (it == null) {
                return@forEach
            }
            it.isRead = false
        }
        hosptionData.get(hospIndex)?.isRead = true
    }

    /**
     * Puts the department filter and its picker indices back to "all", because dataDepart is
     * replaced whenever the area or hospital changes.
     */
    private fun resetDataHosp() {
        common_tv_right_desc.text = resources.getString(R.string.string_all_k)
        common_tv_right_desc.setTextColor(Color.parseColor("#242424"))
        departId = null
        optionsDepart_1 = 0
        optionsDepart_2 = 0
    }

    /**
     * 医院弹框选中
     */
    override fun dismissHosp(position: Int, data: CNPinyin<HosptionData>?) {
        // Applies a hospital pick from the popup list or from onActivityResult. The department
        // filter is reset first because a real hospital triggers a new department request.
        // Position 0 gets the default style, and the "all hospitals" row, recognised by name,
        // clears hospitalId.
        resetDataHosp()
        hospIndex = position
        common_tv_center_tip.text = data?.data?.name
        resetData()
        commonPopupWindow?.dismiss()
        if (position == 0) {
            common_tv_center_tip.setTextColor(Color.parseColor("#242424"))
            common_tv_center_tip.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            common_tv_center_tip.setTextColor(Color.parseColor("#00CECC"))
            common_tv_center_tip.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        currentPage = 1//页数
        if (data?.data?.name == resources.getString(R.string.string_all_h)) {
            hospitalId = null
        } else {
            hospitalId = data?.data?.hospitalid
            presenter.getHospitalDepartment(data?.data?.hospitalid)
        }
        // errorIndex 1 makes an empty first page show the no-hospital message; setting isFirst to
        // false switches later popups to the ll_root anchor.
        errorIndex = 1
        startNetData()
        isFirst = false
    }

    /**
     * sidebar点击
     */
    override fun onTouch(text: String?, position: Int) {
        // Scrolls the hospital list to the section for the letter touched in the sidebar.
        mAdapter?.scrollToSection(text)
    }

    private fun resetBagBitmap(textView: TextView, drawable: Drawable) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Every change requests the hospitals for hospId again with the new text; a non-empty keyword
     * makes successNewHospatil show plain matches without the sidebar or "all" row, and the clear
     * icon shows only while there is text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s!!.length > 0) {
            hospKeyword = s.toString()
            search_delete?.visibility = View.VISIBLE
        } else {
            hospKeyword = ""
            search_delete?.visibility = View.GONE
        }
        presenter.getNewHospital2(hospId, hospKeyword, 0)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun skillAction(item: DoctorList) {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 101 with a non-empty "result" extra keeps this screen open; any other
        // result code, or an empty result, finishes it. The hospital arrives as JSON in "result"
        // and the filters as JSON in "requestData", both parsed with Gson.
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 101) {
            data?.let {
                if (TextUtils.isEmpty(it.getStringExtra("result"))) {
                    finish()
                } else {
                    val result = Gson().fromJson<HosptionData>(
                        it.getStringExtra("result"),
                        HosptionData::class.java
                    )
                    val requestData: RequestData = Gson().fromJson<RequestData>(
                        it.getStringExtra("requestData"),
                        RequestData::class.java
                    )
                    // Restores the picker indices and filters, then startCityChange rebuilds the
                    // area filter and requests doctors and hospitals. dismissHosp then applies the
                    // hospital at position, which resets the department filter to none and
                    // requests doctors again.
                    val position = it.getIntExtra("position", 0)
                    optionsAddress_1 = it.getIntExtra("optionsAddress_1", 0)
                    optionsAddress_2 = it.getIntExtra("optionsAddress_2", 0)
                    // requestData.page must be non-null here.
                    currentPage = requestData.page!!
                    areaId = requestData.areaId
                    departId = requestData.departId
                    hospitalId = requestData.hospitalId
                    isSpecialist = requestData.isSpecialist
                    sex = requestData.sex
                    startCityChange()

                    dismissHosp(position, CNPinyin(result))
                }
            }
        } else {
            finish()
        }
    }
}
