/*
 * Shows a paged, filterable list of doctors and lets the user pick one, then reports the pick
 * through an EventBus AppointmentExpertEvent and closes. onCreate sets the title and filter flags
 * from the "common_type" extra, builds the doctor list and the hospital popup, and asks the
 * presenter for areas. successAreaData chooses an initial area, and startCityChange turns the
 * picked indices into filter fields and fetches doctors and hospitals. The area, hospital and
 * department pickers each update their filter field, reset the fields that depend on it, and
 * refetch page 1 through startNetData. The presenter's callbacks (getDoctor, successNewHospatil,
 * successDepart and the error methods) fill the lists and choose which empty state to show.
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
import android.view.ViewGroup
import android.widget.Button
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
import com.example.lanct_unicom_health.bean.CommonItemBean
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
import com.example.lib_network.bean.AppointmentExpertEvent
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

import org.greenrobot.eventbus.EventBus

import www.linwg.org.lib.LCardView

/**
 * The activity is its own presenter view, the empty-view click handler, the hospital adapter's
 * InnerListener (registered through setInnerListener), the side-bar touch listener and the
 * TextWatcher of the hospital search box.
 */
class CommonBannerActivity : BaseActivity(), CommonBannerContract.View, EmptyView.OnEmptyClick, InnerListener,
    SideBar.OnSideBarTouchListener, TextWatcher {
    /**
     * Backing list for the child list of the synthetic "all area" entry; successAreaData clears it
     * and refills it with one City.
     */
    private val cityList = java.util.ArrayList<City>()
    private lateinit var presenter: CommonBannerPresenter

    /**
     * Read from the "common_type" extra and also passed to CommonBottomOneListAdapter; only "0"
     * and "1" get their own title and flags.
     */
    private var type: String = "0"

    private val list: ArrayList<CommonItemBean> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_banner_activity)
        type = intent.getStringExtra("common_type")
        val name = resources.getStringArray(R.array.common_name)
        presenter = CommonBannerPresenter()
        presenter.setVM(this)
        // Both known types hide ll_all_desc and leave isSpecialist null; they differ only in
        // consultable, which is null for "0" and false for "1".
        if (type == "0") {
            findViewById<TextView>(R.id.toolbar_center_title).text = resources.getString(R.string.zhuanjiayuyue)
            findViewById<LinearLayout>(R.id.ll_all_desc).visibility = View.GONE
            isSpecialist = null
            consultable = null
        } else if (type == "1") {
            findViewById<TextView>(R.id.toolbar_center_title).text = resources.getString(R.string.zhaoyisheng)
            findViewById<LinearLayout>(R.id.ll_all_desc).visibility = View.GONE
            isSpecialist = null
            consultable = false
        }
        // Adds one CommonItemBean to list for each entry of the common_name string array.
        name.forEach {
            list.add(CommonItemBean(it))
        }
        initViewData()
        initViewClick()
        openCommonBottom()
        // decoration must be assigned before any hospital result arrives, because
        // successNewHospatil removes and re-adds it; it is set here before getAreaData starts that
        // chain.
        decoration =
            HospSectionItemDecoration(this@CommonBannerActivity, hosptionData, DeviceUtil.dp2px(this@CommonBannerActivity, 0f))
        // Starts the load chain: successAreaData calls startCityChange, which requests both the
        // first doctor page and the hospital list.
        presenter.getAreaData()
    }

    /**
     * Sets up the doctor list over bottom_list. A row click opens DoctorDescActivity with the
     * DoctorList in the "doctorInfo" extra. The "to see" click keeps at most one row selected, and
     * that row becomes doctorBean.
     */
    private fun initViewData() {

        findViewById<RecyclerView>(
            R.id.common_recycle_view_bottom
        ).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.common_recycle_view_bottom).setHasFixedSize(false)
        findViewById<RecyclerView>(R.id.common_recycle_view_bottom).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapterBottomOne = CommonBottomOneListAdapter(
            bottom_list,
            this,
            type,
            R.layout.home_common_bottom_two_item_layout
        )
        findViewById<RecyclerView>(R.id.common_recycle_view_bottom).adapter = adapterBottomOne
        adapterBottomOne.setOnItemClickListener { adapter, view, position ->
            intent = Intent(activity, DoctorDescActivity::class.java)
            val item = adapter.data[position] as DoctorList
            intent.putExtra("doctorInfo", item)
            startActivity(intent)
        }
        adapterBottomOne.setOnClick(object : CommonBottomOneListAdapter.OnClick {
            // Toggles a single selection. Example: if row 2 is selected and row 2 is clicked,
            // every row is cleared and doctorBean becomes null; if row 4 is clicked instead, row 2
            // is cleared and row 4 becomes selected and doctorBean.
            override fun onClickToSee(item: DoctorList) {
                val body = adapterBottomOne.data as List<DoctorList>
                // One pass finds the clicked row by doctorid and the currently selected row. If
                // several rows are flagged, the last one found counts.
                var select_position = -1;
                var click_position = -1;
                var hasSelect = false;
                for(i in body.indices){
                    if (body[i].doctorid==item.doctorid){
                        click_position = i
                    }
                    if (body[i].select){
                        hasSelect = true
                        select_position = i;
                    }
                }
                if (hasSelect){
                    if (select_position==click_position){
                        for(k in body.indices){
                            body[k].select = false
                        }
                        doctorBean = null
                    }else{
                        for(k in body.indices){
                            body[k].select = false
                        }
                        body[click_position].select = true
                        doctorBean = body[click_position]
                    }
                }else{
                    body[click_position].select = true
                    doctorBean = body[click_position]
                }
                // Hands the same list back to the adapter so the changed select flags are redrawn.
                adapterBottomOne.setNewData(body)


            }
        })
    }

    private fun initViewClick() {

        findViewById<EmptyView>(R.id.empty).setOnClick(this)
        // Pull-to-refresh goes back to page 1 and keeps every current filter.
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            currentPage=1
            startNetData()
        }
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnLoadmoreListener {
            // When the adapter already holds totalData rows, only the indicators are stopped;
            // otherwise the next page is requested. Example: with total 45 and 40 rows loaded,
            // currentPage goes up by one and startNetData runs.
            val size = adapterBottomOne.data.size
            if (size == totalData) {
                findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadmore(true)
            } else {
                currentPage++
                startNetData()
            }
        }
        findViewById<TextView>(R.id.common_tv_search_right).setOnClickListener {
            // The typed text is stored in keyword, so later refreshes and page loads keep using it
            // until the next search.
            keyword = findViewById<EditText>(R.id.common_center_search).text.toString()
            currentPage = 1
            startNetData()
        }
        findViewById<ImageView>(R.id.iv_common_left_two).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_common_right).setOnClickListener {
            startActivity(Intent(activity, SearchDoctorActivity::class.java))
        }
        // The area picker opens only after successAreaData has filled options1Items.
        findViewById<LinearLayout>(R.id.ll_era).setOnClickListener {
            SoftInputUtils.hideKeyboard(this)
            if (options1Items.isEmpty()) return@setOnClickListener
            startCityPicker()
        }
        findViewById<Button>(R.id.tvSure).setOnClickListener {
            // With no doctor selected, an event with empty strings and zero ids is posted;
            // otherwise the event carries the selected doctor's head image, area, hospital, name,
            // id and department. The activity closes in both cases.
            if (doctorBean == null) {
                EventBus.getDefault()
                    .post(AppointmentExpertEvent("", "", 0, "", 0, "", "0", "", 0))
            } else {
                EventBus.getDefault()
                    .post(
                        AppointmentExpertEvent(
                            doctorBean!!.headImg, doctorBean!!.areaName, doctorBean!!.areaId,
                            doctorBean!!.hospitalName, doctorBean!!.hospitalId, doctorBean!!.doctorName,
                            doctorBean!!.doctorid.toString(), doctorBean!!.departmentName,
                            doctorBean!!.departmentId
                        )
                    )
            }
            finish()
        }
        commonPopupWindow?.contentView?.findViewById<TextView>(R.id.left_tip)?.setOnClickListener {
            SoftInputUtils.hideKeyboard(this)
            if (options1Items.isEmpty()) return@setOnClickListener
            startCityPicker()
        }
        findViewById<LinearLayout>(R.id.ll_all_hosp).setOnClickListener {
            // Sets the hospital popup to 75% of DeviceUtil.getHeight before showing it; for
            // example, 2000 gives 1500.
            val rlRoot: ViewGroup.LayoutParams? =
                commonPopupWindow?.contentView?.findViewById<LCardView>(
                    R.id.rl_root
                )?.layoutParams
            rlRoot?.height =
                (DeviceUtil.getHeight(this@CommonBannerActivity) * 0.75).toInt()
            commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)?.layoutParams = rlRoot
            startHosp()
        }

        findViewById<LinearLayout>(R.id.ll_all_depar).setOnClickListener {
            SoftInputUtils.hideKeyboard(this)
            // While the hospital label still reads "all hospitals", the department list is
            // replaced by the single "all departments" entry, so the picker offers only that
            // choice.
            if (findViewById<TextView>(R.id.common_tv_center_tip).text == resources.getString(R.string.string_all_h)) {
                dataDepart.clear()
                dataDepart.add(
                    DepartData(
                        resources.getString(R.string.string_all_k),
                        "",
                        "",
                        arrayListOf(DepartList(resources.getString(R.string.string_all_k), "", "", null)),
                        ""
                    )
                )
            }
            startHostPicker()
        }


    }

    /**
     * When the area label reads "all area", startHosp clears hosptionData and puts hospEmpty into
     * state 259 before the popup opens.
     */
    private fun startHosp() {
        SoftInputUtils.hideKeyboard(this)
        if (findViewById<TextView>(R.id.common_tv_left_tip).text == resources.getString(R.string.string_all_area)) {
            hosptionData.clear()
            hospEmpty?.setState(
                259
            )
        }
        openCommonBottomHosp()
    }

    private fun startCityPicker() {
        startAllArea()
    }

    /**
     * Turns the current picker indices into filters. If the chosen province has a non-empty child
     * list, the child at optionsAddress_2 supplies the ids; otherwise the province itself does.
     * errorIndex returns to 0, so an empty first page shows the area empty state.
     */
    private fun startCityChange() {
        hideProgressDialog()
        errorIndex = 0
        // areaId becomes null when the chosen child's id is empty; otherwise it is the id parsed
        // with toInt. A province with no children gives its own id.
        areaId =
            if (options1Items[optionsAddress_1].child != null && options1Items[optionsAddress_1].child?.size != 0) {
                if (TextUtils.isEmpty(options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id)) {
                    null
                } else {
                    options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id?.toInt()
                }
            } else {
                options1Items[optionsAddress_1].id?.toInt()
            }
        hospId = if (options1Items[optionsAddress_1].child != null && options1Items[optionsAddress_1].child?.size != 0) {
            // a city without an id keeps the previous hospital filter
            options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.id ?: hospId
        } else {
            // A province with no children must carry a non-null id here, or the !! throws.
            options1Items[optionsAddress_1].id!!
        }

        // For the four names held in these string resources the label shows the province name.
        // Otherwise it shows the chosen child's name, or the province name when the province has
        // no children.
        if (resources.getString(R.string.beijin) == options1Items[optionsAddress_1].name ||
            resources.getString(R.string.tianjin) == options1Items[optionsAddress_1].name ||
            resources.getString(R.string.shanghai) == options1Items[optionsAddress_1].name ||
            resources.getString(R.string.chongqin) == options1Items[optionsAddress_1].name) {
            findViewById<TextView>(R.id.common_tv_left_tip).text = options1Items[optionsAddress_1].name
        } else {
            findViewById<TextView>(R.id.common_tv_left_tip).text =
                if (options1Items[optionsAddress_1].child != null && options1Items[optionsAddress_1].child?.size != 0) {
                    options1Items[optionsAddress_1].child?.get(optionsAddress_2)?.name
                } else {
                    options1Items[optionsAddress_1].name
                }
        }
        // Any label other than empty or "all area" is drawn in the accent color and bold; the
        // default gets the dark color and normal weight.
        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.common_tv_left_tip).text) &&
            (resources.getString(R.string.string_all_area) != findViewById<TextView>(R.id.common_tv_left_tip).text)) {
            findViewById<TextView>(R.id.common_tv_left_tip).setTextColor(Color.parseColor("#00CECC"))
            findViewById<TextView>(R.id.common_tv_left_tip).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            findViewById<TextView>(R.id.common_tv_left_tip).setTextColor(Color.parseColor("#242424"))
            findViewById<TextView>(R.id.common_tv_left_tip).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        // Requests doctors with the new areaId, then asks for page 1 of hospitals for hospId with
        // the current hospKeyword.
        startNetData()
        presenter.getNewHospital(hospId, hospKeyword, 1)
    }

    /**
     * dataDepart stays empty until successDepart runs or a department click resets it, and until
     * then the department picker does not open.
     */
    private fun startHostPicker() {
        if (dataDepart.isEmpty()) return
        startAllDepart()
    }

    /**
     * Opens the shared hospital popup. resetData marks the remembered row first. Until a hospital
     * has been picked (isFirst), the popup is anchored at ll_line, and after that at ll_root.
     */
    private fun openCommonBottomHosp() {
        findViewById<TextView>(R.id.common_tv_center_tip).resetBagBitmap(
            resources.getDrawable(R.mipmap.icon_down_blue)
        )
        resetData()
        if (isFirst) {
            commonPopupWindow?.showPopupWindow(
                findViewById<View>(R.id.ll_line)
            )
        } else {
            commonPopupWindow?.showPopupWindow(findViewById<LinearLayout>(R.id.ll_root))
        }
        commonPopupWindow?.setOnDismissListener {
            findViewById<TextView>(R.id.common_tv_center_tip).resetBagBitmap(
                resources.getDrawable(R.mipmap.icon_down)
            )
        }
    }

    /**
     * Builds the single hospital popup that commonPopupWindow keeps for the activity's lifetime.
     * It caches the side bar, search box, empty view and delete button, and fills the popup to the
     * full DeviceUtil.getHeight. It also wires the list to HosptionListAdapter over initialList.
     */
    private fun openCommonBottom() {
        commonPopupWindow = CommonPopupWindow(this@CommonBannerActivity, R.layout.all_hosp_layout)
        sidebar = commonPopupWindow?.contentView?.findViewById(R.id.right_side)
        allhpspsearch = commonPopupWindow?.contentView?.findViewById(R.id.allhpspsearch)
        hospEmpty = commonPopupWindow?.contentView?.findViewById(R.id.empty)
        search_delete = commonPopupWindow?.contentView?.findViewById(R.id.search_delete)
        val rlRoot: ViewGroup.LayoutParams? =
            commonPopupWindow?.contentView?.findViewById<LCardView>(
                R.id.rl_root
            )?.layoutParams
        rlRoot?.height = DeviceUtil.getHeight(this@CommonBannerActivity)
        commonPopupWindow?.contentView?.findViewById<LCardView>(R.id.rl_root)?.layoutParams =
            rlRoot
        sidebar?.setOnSideBarTouchListener(this)
        sidebar?.selectedIndexTextView =
            (commonPopupWindow?.contentView?.findViewById<TextView>(R.id.cp_overlay))
        val mLayoutManager = LinearLayoutManager(this@CommonBannerActivity, LinearLayoutManager.VERTICAL, false)
        hospRecyclerView = (commonPopupWindow?.contentView?.findViewById(R.id.recycler_view))
        //设置RecyclerView管理器
        hospRecyclerView?.layoutManager = mLayoutManager
        hospRecyclerView?.setHasFixedSize(true)
        hospRecyclerView?.addItemDecoration(
            PickerDividerItemDecoration(
                this@CommonBannerActivity,
                DeviceUtil.dp2px(this@CommonBannerActivity, 0f),
                DeviceUtil.dp2px(this@CommonBannerActivity, 24f)
            )
        )
        //设置RecyclerView Adapter
        mAdapter = HosptionListAdapter(this@CommonBannerActivity, initialList)
        hospRecyclerView?.adapter = mAdapter
        mAdapter?.setInnerListener(this)
        mAdapter?.setLayoutManager(mLayoutManager)
        // hospIndex is 0 at this point, so the list starts at the top.
        mLayoutManager.scrollToPositionWithOffset(hospIndex, 0)
        // Every edit of the search box runs onTextChanged, which queries hospitals again.
        allhpspsearch?.addTextChangedListener(this)
        search_delete?.setOnClickListener {
            // Clearing the text also fires onTextChanged, which reloads the hospital list with an
            // empty keyword.
            allhpspsearch?.setText("")
        }
        // Closing the popup forgets the hospital keyword, so the next query made without typing is
        // not filtered by it.
        commonPopupWindow?.setOnDismissListener {
            hospKeyword = ""
        }
        hospEmpty?.setOnClick(this)
    }

    /**
     * Sends every filter field to the presenter. totalPage goes along with currentPage and is also
     * the count getDoctor compares a returned page against.
     */
    private fun startNetData() {
        presenter.getDoctor(
            currentPage, totalPage, areaId, departId, hospitalId, isSpecialist, keyword, sex,
            consultable
        )
    }

    override fun onFailure(msg: String?) {
        ToastUtil.showCenterToast(msg)
    }

    /**
     * Called by an EmptyView click. Position 0 reopens the area picker, 1 the hospital popup and
     * anything else the department picker. The position is kept in errorIndex, so the next empty
     * first page shows the matching state.
     */
    override fun onClickToPosition(position: Int) {
        errorIndex =
            position
        if (position == 0) {
            SoftInputUtils.hideKeyboard(this)
            commonPopupWindow?.dismiss()
            startCityPicker()
        } else if (position == 1) {
            SoftInputUtils.hideKeyboard(this)
            if (findViewById<TextView>(R.id.common_tv_left_tip).text == resources.getString(R.string.string_all_area)) {
                hosptionData.clear()
                hospEmpty?.setState(EmptyView.NO_DOCTOR_DATA)
                // Builds the hint from the current hospital search text.
                hospEmpty?.findViewById<TextView>(R.id.tv_hint)?.text =
                    "\u672a\u627e\u5230${"\"" + allhpspsearch?.text + "\"的相关医院"}"
            }
            openCommonBottomHosp()
        } else {
            SoftInputUtils.hideKeyboard(this)
            if (findViewById<TextView>(R.id.common_tv_center_tip).text == resources.getString(R.string.string_all_h)) {
                dataDepart.clear()
                dataDepart.add(
                    DepartData(
                        resources.getString(R.string.string_all_k),
                        "",
                        "",
                        arrayListOf(DepartList(resources.getString(R.string.string_all_k), "", "", null)),
                        ""
                    )
                )
            }
            startHostPicker()
        }
    }

    /**
     * Area tree; once loaded, index 0 is always the synthetic "all area" entry added by
     * successAreaData.
     */
    private val options1Items = ArrayList<CommonCityData>()

    /**
     * Indices of the chosen province and of its chosen child. They are set from the saved city,
     * from picker clicks or from an activity result, and startCityChange reads them.
     */
    private var optionsAddress_1 = 0
    private var optionsAddress_2 = 0

    /**
     * Builds a new two-column area popup on each call. The left column lists provinces and the
     * right column lists the children of the province at optionsAddress_1. The highlight flags are
     * reset to the current indices before the adapters are built.
     */
    private fun startAllArea() {
        resetLeftBagColor(optionsAddress_1)
        resetRightBagColor(optionsAddress_2)
        val popupWindow =
            CommonPopupWindow(this@CommonBannerActivity, R.layout.all_area_layout)
        popupWindow.showPopupWindow(findViewById<LinearLayout>(R.id.ll_root))
        findViewById<TextView>(R.id.common_tv_left_tip).resetBagBitmap(
            resources.getDrawable(R.mipmap.icon_down_blue)
        )
        val contentView = popupWindow.contentView
        popupWindow.setOnDismissListener {
            findViewById<TextView>(R.id.common_tv_left_tip).resetBagBitmap(
                resources.getDrawable(R.mipmap.icon_down)
            )
        }
        val optionsLeft = contentView.findViewById<RecyclerView>(R.id.recycler_view_left)
        val optionsRight = contentView.findViewById<RecyclerView>(R.id.recycler_view_right)
        val rlRoot =
            contentView.findViewById<LCardView>(
                R.id.rl_root
            ).layoutParams
        rlRoot.height =
            (DeviceUtil.getHeight(this@CommonBannerActivity) * 0.75).toInt()
        contentView.findViewById<LCardView>(R.id.rl_root).layoutParams =
            rlRoot
        //一级框
        optionsLeft.isNestedScrollingEnabled = false
        optionsLeft.setHasFixedSize(false)
        optionsLeft.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val layoutParams = optionsLeft.layoutParams
        // The left column width is 40% of the value DeviceUtil.getHeight returns.
        layoutParams.width =
            (DeviceUtil.getHeight(this@CommonBannerActivity) * 0.4).toInt()
        optionsLeft.layoutParams = layoutParams
        val leftAdapter = CommonLeftAdapter(options1Items, this)
        optionsLeft.adapter = leftAdapter
        //二级框
        optionsRight.isNestedScrollingEnabled = false
        optionsRight.setHasFixedSize(false)
        optionsRight.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        optionsRight.addItemDecoration(
            PickerDividerItemDecoration(
                this@CommonBannerActivity,
                DeviceUtil.dp2px(this@CommonBannerActivity, 21f),
                0
            )
        )
        // The right list starts with the current province's children; the !! requires that list to
        // be non-null.
        val rightAdapter = CommonRightAdapter(
            options1Items[optionsAddress_1].child!!,
            this
        )
        optionsRight.adapter = rightAdapter
        // A province click only updates the columns: the child index and hospIndex go back to 0
        // and the right list switches to the new children. No request is made until a child is
        // clicked.
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            optionsAddress_1 = position
            optionsAddress_2 = 0
            hospIndex = 0
            resetLeftBagColor(position)
            if (options1Items[optionsAddress_1].child != null) {
                rightAdapter.setNewData(options1Items[optionsAddress_1].child)
            }
            adapter.notifyDataSetChanged()
        }
        // A child click commits the area. It goes back to page 1, runs startCityChange, which
        // requests doctors and hospitals, closes the popup and resets the hospital label and the
        // department filter.
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            optionsAddress_2 = position
            resetRightBagColor(position)
            adapter.notifyDataSetChanged()
            currentPage = 1
            // A new area invalidates the chosen hospital and department, so both are reset
            // to "all".
            hospitalId = null
            departId = null
            startCityChange()
            popupWindow.dismiss()
            hospIndex = 0
            findViewById<TextView>(R.id.common_tv_center_tip).text = resources.getString(R.string.string_all_h)
            findViewById<TextView>(R.id.common_tv_center_tip).setTextColor(Color.parseColor("#242424"))
            resetDataHosp()
        }
        // Scrolls both columns so that the current selection is visible.
        optionsRight.scrollToPosition(optionsAddress_2)
        optionsLeft.scrollToPosition(optionsAddress_1)
    }

    /**
     * Leaves exactly one province, the one at position, with isRead true. A position out of range
     * throws.
     */
    private fun resetLeftBagColor(position: Int) {
        for (m in options1Items.indices) {
            options1Items[m].isRead = false
        }
        options1Items[position].isRead = true
    }

    /**
     * Clears isRead on every child of the current province, then sets it on the child at position.
     */
    private fun resetRightBagColor(position: Int) {
        if (options1Items[optionsAddress_1].child != null) {
            for (m in 0 until options1Items[optionsAddress_1].child!!.size) {
                options1Items[optionsAddress_1].child?.get(m)?.isRead = false
            }
        }
        options1Items[optionsAddress_1].child?.get(position)?.isRead = true
    }

    /**
     * Rebuilds the area tree with an "all area" entry at index 0 whose only child is an "all"
     * City, so index 0 always has a right-hand list. Then it picks the initial indices and applies
     * them.
     */
    override fun successAreaData(data: List<CommonCityData>) {
        options1Items.clear()
        cityList.clear()
        cityList.add(0, City(resources.getString(R.string.string_all_area), "", "", null))
        options1Items.add(0, CommonCityData(resources.getString(R.string.string_all_area), "", "", cityList))
        options1Items.addAll(data)
        showProgressDialog("")
        // When a city name is saved under "sp_user_city", a province with that name sets
        // optionsAddress_1, and a child with that name sets both indices. With no match, the
        // indices keep their current values.
        if (!TextUtils.isEmpty(SPUtils.getString("sp_user_city"))) {
            for (m in options1Items.indices) {
                if (SPUtils.getString("sp_user_city") == options1Items[m].name) {
                    optionsAddress_1 = m
                    break
                } else {
                    if (options1Items[m].child != null) {
                        for (n in 0 until options1Items[m].child?.size!!) {
                            if (SPUtils.getString("sp_user_city") == options1Items[m].child?.get(n)?.name) {
                                optionsAddress_2 = n
                                optionsAddress_1 = m
                                break
                            }
                        }
                    }
                }
            }
        }
        // The progress dialog shown above is hidden inside startCityChange.
        startCityChange()
    }

    /**
     * Leaves the area tree empty, so the area picker clicks return early.
     */
    override fun errorAreaData(msg: String) {
        options1Items.clear()
        cityList.clear()
    }

    /**
     * Total count reported by the last doctor response; the load-more handler compares it with the
     * loaded row count.
     */
    private var totalData: Int? = 0

    /**
     * Stops both refresh indicators first. An empty first page shows one of three empty states
     * chosen by errorIndex; otherwise rows replace the list on page 1 or are appended on later
     * pages.
     */
    override fun getDoctor(data: DoctorBeanSpe?) {
        if (findViewById<SmartRefreshLayout>(R.id.srl_refresh) != null) {
            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadmore(true)
        }
        // A null response, or one with an empty list, shows the empty view only on page 1.
        if (data == null || (data.list != null && data.list?.size == 0)) {
            if (currentPage == 1) {
                when (errorIndex) {
                    0 -> findViewById<EmptyView>(R.id.empty).setState(
                        255
                    )
                    1 -> findViewById<EmptyView>(R.id.empty).setState(
                        256
                    )
                    else -> findViewById<EmptyView>(R.id.empty).setState(
                        257
                    )
                }
                return
            }
        }
        findViewById<EmptyView>(R.id.empty).setState(EmptyView.SETGONE)
        totalData = data?.total
        // Example: page 1 with 20 rows gives 20 rows, and page 2 with 8 more gives 28.
        if (currentPage == 1) {
            bottom_list.clear()
            adapterBottomOne.setNewData(data?.list)
            bottom_list.addAll(data?.list!!)
        } else {
            bottom_list.addAll(data?.list!!)
            adapterBottomOne.setNewData(bottom_list)
        }
        // Load more stays enabled only while a page is at least totalPage long. Example: with
        // totalPage 20, a page of 20 keeps it on and a page of 12 turns it off.
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).setEnableLoadmore(
            if (totalPage > data.list!!.size)
                false
            else
                true
        )
    }

    /**
     * Shows the no-doctor empty state and stops both refresh indicators.
     */
    override fun errorDoctor() {
        findViewById<EmptyView>(R.id.empty).setState(EmptyView.NO_DOCTOR_DATA)
        if (findViewById<SmartRefreshLayout>(R.id.srl_refresh) != null) {
            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadmore(true)
        }
    }

    /**
     * Row list given to the doctor adapter in initViewData; later pages append to it and are
     * passed back through setNewData.
     */
    private val bottom_list = arrayListOf<DoctorList>()

    override fun locate() {

    }

    override fun dismiss(position: Int, data: LocationCity?) {

    }

    /**
     * Doctor filters sent by startNetData. Each "all" choice in the pickers sets its field to
     * null.
     */
    private var sex: Int? = null
    private var departId: Int? = null
    private var hospitalId: Int? = null
    private var keyword: String? = null
    private var isSpecialist: Boolean? = null
    private var consultable: Boolean? = null
    private var areaId: Int? = null

    private lateinit var adapterBottomOne: CommonBottomOneListAdapter

    /**
     * Hospital popup created once in openCommonBottom and shown again by openCommonBottomHosp.
     */
    private var commonPopupWindow: CommonPopupWindow? = null

    /**
     * Doctor chosen through the "to see" toggle; tvSure reports it, or empty values when it is
     * null.
     */
    private var doctorBean: DoctorList? = null

    private var sidebar: SideBar? = null

    private var allhpspsearch: EditText? = null
    private var hospEmpty: EmptyView? = null
    private var search_delete: ImageView? = null
    private var hospRecyclerView: RecyclerView? = null
    /**
     * Section decoration of the hospital list; successNewHospatil attaches it only when the "all
     * hospitals" header row is present.
     */
    private lateinit var decoration: HospSectionItemDecoration
    private var mAdapter: HosptionListAdapter? = null
    /**
     * Hospital rows shown by mAdapter, sorted by first character, with an optional "all hospitals"
     * row at index 0.
     */
    private var initialList = arrayListOf<CNPinyin<HosptionData>>()
    private var hosptionData = arrayListOf<HosptionData>()
    /**
     * Distinct first characters for the side bar, in the same order as initialList.
     */
    private var sideBarList = ArrayList<String>()
    private var dataSort = arrayListOf<HosptionData>()

    /**
     * Department tree; once filled, index 0 is always the synthetic "all departments" entry.
     */
    private var dataDepart = arrayListOf<DepartData>()

    /**
     * currentPage is 1-based and every filter change resets it to 1.
     */
    private var currentPage = 1
    private var totalPage = 20

    /**
     * Clears the hospital lists, then shows one empty state when the area label reads "all area"
     * and a keyword-based state otherwise.
     */
    override fun errorHospatil() {
        hosptionData.clear()
        sideBarList.clear()
        if (findViewById<TextView>(R.id.common_tv_left_tip).text == resources.getString(R.string.string_all_area)) {
            hospEmpty?.setState(EmptyView.LOAD_NO_AREA, resources.getString(R.string.tips10))
        } else {
            hospEmpty?.setState(EmptyView.LOAD_SEARCH_NO_AREA, hospKeyword)
        }
    }

    /**
     * True until the first hospital pick; it chooses the anchor view of the hospital popup.
     */
    private var isFirst = true

    /**
     * Rebuilds the hospital list. For the "all area" entry (optionsAddress_1 == 0) the popup shows
     * an empty state and the side bar is cleared. Otherwise the rows are sorted by the first
     * character of their pinyin.
     */
    override fun successNewHospatil(data: List<HosptionData>) {
        hospEmpty?.setState(EmptyView.SETGONE)
        hosptionData.clear()
        sideBarList.clear()
        initialList.clear()
        if (optionsAddress_1 == 0) {
            hospEmpty?.setState(
                255
            )
            sidebar?.setData(null)
        } else {
            initialList = CNPinyinFactory.createCNPinyinList(data)
            initialList.clear()
            // Sorts a freshly built pinyin list by first character, then fills initialList with
            // it.
            val sortedBy = CNPinyinFactory.createCNPinyinList(data).sortedBy { it.getFirstChar() }
            initialList.addAll(sortedBy)
            // Keeps the first occurrence of each letter. Example: B, B, C gives [B, C]; without a
            // keyword the R.string.quan entry is then added in front, giving three entries.
            for (m in initialList.indices) {
                if (!sideBarList.contains(initialList[m].getFirstChar().toString())) {
                    sideBarList.add(initialList[m].getFirstChar().toString())
                }
            }
            // The decoration is removed before it may be added again, so it is never attached
            // twice.
            if (null != hospRecyclerView) hospRecyclerView?.removeItemDecoration(decoration)
            // Only an unfiltered list gets the "all hospitals" row, the matching side-bar entry
            // and the section decoration; a keyword search hides the side bar.
            if (TextUtils.isEmpty(hospKeyword)) {
                initialList.add(
                    0,
                    CNPinyin(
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
                if (null != hospRecyclerView) hospRecyclerView?.addItemDecoration(decoration, 0)
                sidebar?.setData(sideBarList)
            } else {
                sidebar?.setData(null)
            }
        }
        mAdapter?.updateData(initialList)
    }

    /**
     * hospId is the area id used for hospital queries, and hospKeyword is the text of the hospital
     * search box.
     */
    private var hospId = ""
    private var hospKeyword = ""
    override fun errorDepart() {

    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Stores the text as hospKeyword, shows the delete button only while there is text, and
     * requests page 1 of hospitals for hospId.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s?.length!! > 0) {
            hospKeyword = s.toString()
            search_delete?.visibility = View.VISIBLE
        } else {
            hospKeyword = ""
            search_delete?.visibility = View.GONE
        }
        presenter.getNewHospital(hospId, hospKeyword, 1)
    }

    /**
     * Puts the "all departments" entry, which has one child, in front of the hospital's
     * departments, so index 0 always has a right-hand list.
     */
    override fun successDepart(data: List<DepartData>) {
        dataDepart.clear()
        dataDepart.add(
            DepartData(
                resources.getString(R.string.string_all_k),
                "",
                "",
                arrayListOf(DepartList(resources.getString(R.string.string_all_k), "", "", null)),
                ""
            )
        )
        dataDepart.addAll(data)
    }

    /**
     * Row of the chosen hospital in initialList; resetData uses it to mark the read row.
     */
    private var hospIndex = 0
    /**
     * Side-bar letters are handed to the adapter, which scrolls to that section.
     */
    override fun onTouch(text: String?, position: Int) {
        /* 使用锚点计算，移动到指定位置 */
        mAdapter?.scrollToSection(text)
    }

    /**
     * Resets the department filter to "all": the label, its color, both picker indices and
     * departId.
     */
    private fun resetDataHosp() {
        findViewById<TextView>(R.id.common_tv_right_desc).text = resources.getString(R.string.string_all_k)
        findViewById<TextView>(R.id.common_tv_right_desc).setTextColor(Color.parseColor("#242424"))
        optionsDepart_1 = 0
        optionsDepart_2 = 0
        departId = null
    }

    /**
     * Applies a hospital pick. It clears the department filter, updates and colors the label, and
     * goes back to page 1. Picking "all hospitals" clears hospitalId; any other pick sets it and
     * requests that hospital's departments. The doctors are then fetched again.
     */
    override fun dismissHosp(
        position: Int,
        data: CNPinyin<HosptionData>?
    ) {
        resetDataHosp()
        hospIndex = position
        findViewById<TextView>(R.id.common_tv_center_tip).text = data?.data?.name
        resetData()
        commonPopupWindow?.dismiss()
        if (position == 0) {
            findViewById<TextView>(R.id.common_tv_center_tip).setTextColor(Color.parseColor("#242424"))
            findViewById<TextView>(R.id.common_tv_center_tip).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            findViewById<TextView>(R.id.common_tv_center_tip).setTextColor(Color.parseColor("#00CECC"))
            findViewById<TextView>(R.id.common_tv_center_tip).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        currentPage = 1
        // Matches on the row's name, not on its position.
        if (data?.data?.name == resources.getString(R.string.string_all_h)) {
            hospitalId = null
        } else {
            hospitalId = data?.data?.hospitalid
            presenter.getHospitalDepartment(data?.data?.hospitalid)
        }
        // From now on an empty first page shows the hospital empty state, and later popups anchor
        // at ll_root.
        errorIndex = 1
        startNetData()
        isFirst = false
    }

    /**
     * Indices of the chosen department and its chosen child in dataDepart.
     */
    private var optionsDepart_1 = 0
    private var optionsDepart_2 = 0

    /**
     * Same two-column layout as the area picker, built over dataDepart. The !! requires the entry
     * at optionsDepart_1 to have a child list.
     */
    private fun startAllDepart() {
        findViewById<TextView>(R.id.common_tv_right_desc).resetBagBitmap(
            resources.getDrawable(R.mipmap.icon_down_blue)
        )
        resetLeftBagDepColor(optionsDepart_1)
        resetRightBagDepColor(optionsDepart_2)
        val popupWindow =
            CommonPopupWindow(this@CommonBannerActivity, R.layout.all_area_layout)
        popupWindow.showPopupWindow(findViewById<LinearLayout>(R.id.ll_root))
        popupWindow.setOnDismissListener {
            findViewById<TextView>(R.id.common_tv_right_desc).resetBagBitmap(
                resources.getDrawable(R.mipmap.icon_down)
            )
        }
        val rlRoot =
            popupWindow.contentView.findViewById<LCardView>(
                R.id.rl_root
            ).layoutParams
        rlRoot.height =
            (DeviceUtil.getHeight(this@CommonBannerActivity) * 0.75).toInt()
        popupWindow.contentView.findViewById<LCardView>(R.id.rl_root).layoutParams =
            rlRoot
        val contentView = popupWindow.contentView
        val optionsLeft = contentView.findViewById<RecyclerView>(R.id.recycler_view_left)
        val optionsRight = contentView.findViewById<RecyclerView>(R.id.recycler_view_right)
        //一级框
        optionsLeft.isNestedScrollingEnabled = false
        optionsLeft.setHasFixedSize(false)
        optionsLeft.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val layoutParams = optionsLeft.layoutParams
        layoutParams.width =
            (DeviceUtil.getHeight(this@CommonBannerActivity) * 0.4).toInt()
        optionsLeft.layoutParams = layoutParams
        val leftAdapter = CommonLeftDepartAdapter(
            dataDepart,
            this
        )
        optionsLeft.adapter = leftAdapter
        //二级框
        optionsRight.isNestedScrollingEnabled = false
        optionsRight.setHasFixedSize(false)
        optionsRight.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val rightDepart =
            CommonRightDepartAdapter(dataDepart[optionsDepart_1].childList!!, this)
        optionsRight.adapter = rightDepart
        optionsRight.addItemDecoration(
            PickerDividerItemDecoration(
                this@CommonBannerActivity,
                DeviceUtil.dp2px(this@CommonBannerActivity, 21f),
                0
            )
        )
        // A parent click only switches the right column and resets the child index to 0; no
        // request is made.
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            optionsDepart_1 = position
            optionsDepart_2 = 0
            resetLeftBagDepColor(position)
            if (dataDepart[optionsDepart_1].childList != null) {
                rightDepart.setNewData(dataDepart[optionsDepart_1].childList)
            }
            adapter.notifyDataSetChanged()
        }
        // A child click commits the department, goes back to page 1, fetches doctors and closes
        // the popup.
        rightDepart.setOnItemClickListener { adapter, view, position ->
            optionsDepart_2 = position
            resetRightBagDepColor(position)
            adapter.notifyDataSetChanged()
            currentPage = 1
            // The "all departments" parent clears departId whatever child is clicked.
            if (resources.getString(R.string.string_all_k) == dataDepart[optionsDepart_1].name) {
                findViewById<TextView>(R.id.common_tv_right_desc).text = resources.getString(R.string.string_all_k)
                findViewById<TextView>(R.id.common_tv_right_desc).setTextColor(Color.parseColor("#242424"))
                findViewById<TextView>(R.id.common_tv_right_desc).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                departId = null
            } else {
                findViewById<TextView>(R.id.common_tv_right_desc).setTextColor(Color.parseColor("#00CECC"))
                findViewById<TextView>(R.id.common_tv_right_desc).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // A parent with an empty child list is used itself; otherwise the clicked child's
                // departmentid is used. toInt throws on text that is not a number.
                if (dataDepart[optionsDepart_1].childList!!.isEmpty()) {
                    findViewById<TextView>(R.id.common_tv_right_desc).text = dataDepart[optionsDepart_1].name
                    departId = dataDepart[optionsDepart_1].departmentid.toInt()
                } else {
                    findViewById<TextView>(R.id.common_tv_right_desc).text =
                        dataDepart[optionsDepart_1].childList?.get(position)?.name
                    departId = dataDepart[optionsDepart_1].childList!![position].departmentid.toInt()
                }
            }
            // From now on an empty first page shows the department empty state.
            errorIndex = 2
            startNetData()
            popupWindow.dismiss()
        }
        optionsRight.scrollToPosition(optionsDepart_2)
        optionsLeft.scrollToPosition(optionsDepart_1)
    }

    /**
     * Which filter changed last: 0 area, 1 hospital, 2 department. getDoctor uses it to choose the
     * empty state.
     */
    private var errorIndex = 0

    override fun onSuccess(msg: BaseResponse) {
    }

    /**
     * Any result code other than 101, or a 101 with an empty "result", closes the screen.
     * Otherwise the filters from "requestData" are restored and the hospital from "result" is
     * applied.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 101) {
            if (null != data) {
                if (TextUtils.isEmpty(data.getStringExtra("result"))) {
                    finish()
                } else {
                    val result = Gson().fromJson(data.getStringExtra("result"), HosptionData::class.java)
                    val requestData = Gson().fromJson(data.getStringExtra("requestData"), RequestData::class.java)
                    val position = data.getIntExtra("position", 0)
                    optionsAddress_1 = data.getIntExtra("optionsAddress_1", 0)
                    optionsAddress_2 = data.getIntExtra("optionsAddress_2", 0)
                    // The !! requires requestData to carry a page.
                    currentPage = requestData.page!!
                    areaId = requestData.areaId
                    departId = requestData.departId
                    hospitalId = requestData.hospitalId
                    isSpecialist = requestData.isSpecialist
                    sex = requestData.sex
                    // startCityChange fetches with the restored filters. dismissHosp then clears
                    // departId, sets page 1 and fetches again with the returned hospital.
                    startCityChange()
                    dismissHosp(position, CNPinyin(result))
                }
            }
        } else {
            finish()
        }
    }

    /**
     * Leaves exactly one department entry flagged as read, and does nothing when the list is
     * empty.
     */
    private fun resetLeftBagDepColor(position: Int) {
        if (dataDepart.size == 0) {
            return
        }
        for (m in dataDepart.indices) {
            dataDepart[m].isRead = false
        }
        dataDepart[position].isRead = true
    }

    /**
     * Clears isRead on every child of the current department, then sets it on the child at
     * position.
     */
    private fun resetRightBagDepColor(position: Int) {
        if (dataDepart[optionsDepart_1].childList != null) {
            for (m in 0 until dataDepart[optionsDepart_1].childList!!.size) {
                dataDepart[optionsDepart_1].childList?.get(m)?.isRead = false
            }
        }
        dataDepart[optionsDepart_1].childList?.get(position)?.isRead = true
    }

    /**
     * Marks only the row at hospIndex as read, and returns early when hosptionData is empty.
     */
    private fun resetData() {
        if (hosptionData.size == 0) {
            return
        }
        for (m in hosptionData.indices) {
            hosptionData[m]?.isRead = false
        }
        hosptionData[hospIndex]?.isRead = true
    }

    private fun TextView.resetBagBitmap(drawable: Drawable) {
    }

    private fun skillAction(item: DoctorList) {
    }
}
