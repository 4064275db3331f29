/*
 * Lets the user search doctors by keyword, page through the results and pick one, then hand that
 * pick to CreateFileActivity. A search from the keyboard's search action resets to page 1 and asks
 * SearchDcotorPresenter for 10 doctors per page. The presenter answers through getDoctor or
 * onFailure, which replace or extend bottom_list, the list the result adapter shows. Past keywords
 * are stored as JSON in SPUtils under one key, loaded into data and drawn as tags by FlowAdapter.
 * Tapping a doctor toggles a single selection held in doctorBean, and the confirm button posts it
 * on EventBus before bringing CreateFileActivity forward.
 */
package com.example.lanct_unicom_health.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.CommonBottomTwoListAdapter
import com.example.lanct_unicom_health.bean.DoctorBeanSpe
import com.example.lanct_unicom_health.bean.DoctorList
import com.example.lanct_unicom_health.bean.SearchHotwords
import com.example.lanct_unicom_health.ui.contract.CommonBannerContract
import com.example.lanct_unicom_health.ui.contract.SearchDcotorPresenter
import com.example.lanct_unicom_health.ui.dialog.OperateDialog
import com.example.lanct_unicom_health.widget.EmptyView
import com.example.lib_network.bean.AppointmentExpertEvent
import com.example.lib_network.bean.SearchHistoryBean
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.SoftInputUtils
import com.google.gson.Gson
import com.netease.nim.uikit.common.ToastHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import org.greenrobot.eventbus.EventBus

class SearchDoctorActivity : BaseActivity(), CommonBannerContract.SearchView {
    /**
     * Runs when the presenter reports a failed search. It shows the history panel again, shows the
     * typed text in the empty view, and stops both the refresh and load-more spinners so the list
     * can be pulled again.
     */
    override fun onFailure(msg: String?){
        findViewById<RelativeLayout>(R.id.ll_hot_word)?.visibility=View.VISIBLE
        findViewById<EmptyView>(R.id.search_empty).setState(EmptyView.LOAD_SEARCH_NO_AREA,findViewById<EditText>(R.id.et_search).text.toString())
        findViewById<SmartRefreshLayout>(R.id.rel_refresh).finishLoadmore(true)
        findViewById<SmartRefreshLayout>(R.id.rel_refresh).finishRefresh()
    }
    /**
     * This is the 1-based page index sent to the presenter. A new search or pull-to-refresh resets
     * it to 1, and each load-more raises it by one.
     */
    private var currentPage = 1
    private var totalPage = 1
    private var keyword: String? = null
    /**
     * Holds the total number of matches reported by the last successful page. Load-more stops once
     * the adapter holds this many rows.
     */
    private var totalData: Int? = 0
    private var departId: Int? = null
    private var hospitalId: Int? = null
    private var areaId: Int? = null
    private var isSpecialist: Boolean? = null
    private var sex: Int? = null
    /**
     * Backing list handed to adapterBottomTwo. getDoctor clears it for page 1 and appends to it
     * for later pages.
     */
    private val bottom_list = ArrayList<DoctorList>()

    /**
     * Any answer hides the history panel. If page 1 comes back null or empty, the list is cleared
     * and the empty view shows the typed text. An empty later page leaves the loaded rows
     * untouched. Otherwise page 1 replaces the rows and later pages append to them; for example,
     * 10 rows from page 1 plus 10 from page 2 give 20 rows.
     */
    override fun getDoctor(data: DoctorBeanSpe?) {
        findViewById<RelativeLayout>(R.id.ll_hot_word)?.visibility=View.GONE
        findViewById<SmartRefreshLayout>(R.id.rel_refresh).finishLoadmore(true)
        findViewById<SmartRefreshLayout>(R.id.rel_refresh).finishRefresh()
        if (data == null || data.list == null || data.list.size == 0) {
            if (currentPage == 1) {
                bottom_list.clear()
                adapterBottomTwo.setNewData(bottom_list)
                findViewById<EmptyView>(R.id.search_empty).setState(EmptyView.LOAD_SEARCH_NO_AREA,findViewById<EditText>(R.id.et_search).text.toString())
            }
            return
        }
        findViewById<EmptyView>(R.id.search_empty).setState(EmptyView.SETGONE)
        totalPage = data.totalPage
        if (currentPage == 1){
            findViewById<SmartRefreshLayout>(R.id.rel_refresh).finishRefresh()
            bottom_list.clear()
        }
        totalData = data.total
        bottom_list.addAll(data.list)
        adapterBottomTwo.setNewData(bottom_list)
        if (bottom_list.size == 0) {
            findViewById<SmartRefreshLayout>(R.id.rel_refresh).visibility = View.GONE
        } else {
            findViewById<SmartRefreshLayout>(R.id.rel_refresh).visibility = View.VISIBLE
        }
    }

    override fun getHotwords(list: ArrayList<SearchHotwords>) {

    }

    private lateinit var dcotorPresenter: SearchDcotorPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity_layout)
        // The presenter gets this activity as its view before any search, so results can come back
        // through getDoctor and onFailure.
        dcotorPresenter = SearchDcotorPresenter()
        dcotorPresenter.setVM(this)
        mImmersionBar.fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .init()
        initView()
        initOnClick()
        // Loads stored keywords into data before FlowAdapter is built below, so the first tags
        // drawn are the saved history.
        getHistory()
        // Clearing history goes through a confirm dialog, and only its positive action wipes the
        // stored keywords.
        findViewById<ImageView>(R.id.imgDelete).setOnClickListener {
            OperateDialog.build(
                activity as Activity,
                resources.getString(R.string.app_sms_dialog_tip),
                resources.getString(R.string.clear_history),
                resources.getString(R.string.sure)
            ) {
                clearHistory()
            }
        }

        flowAdapter = FlowAdapter()
        findViewById<TagFlowLayout>(R.id.flow_layout).adapter = flowAdapter

        // A tapped tag only copies its keyword into the search box and opens the keyboard. The
        // search itself waits for the keyboard's search action.
        findViewById<TagFlowLayout>(R.id.flow_layout).setOnTagClickListener { view, i, flowLayout ->
            findViewById<EditText>(R.id.et_search).setText(data[i].content)
            SoftInputUtils.showKeyBoard(findViewById<EditText>(R.id.et_search))
            true
        }
        // Registers the selection handler again, after the rest of the screen is set up, with the
        // same logic as the one set in initView.
        adapterBottomTwo.setOnClick {
            val list = adapterBottomTwo.data as List<DoctorList>
            var index = -1
            var selectIndex = -1
            var hasSelect = false
            for (i in list.indices) {
                if (list[i].doctorid == it.doctorid) {
                    index = i
                }
                if (list[i].select) {
                    hasSelect = true
                    selectIndex = i
                }
            }

            // Selection is single and toggled. Tapping the selected doctor clears every flag and
            // doctorBean, tapping another doctor moves the flag to it, and tapping with nothing
            // selected selects the tapped doctor. For example, with row 2 selected, tapping row 2
            // leaves nothing selected, and tapping row 0 then selects row 0.
            if (hasSelect) {
                if (selectIndex == index) {
                    for (i in list.indices) {
                        list[i].select = false
                    }
                    doctorBean = null
                } else {
                    for (i in list.indices) {
                        list[i].select = false
                    }
                    list[index].select = true
                    doctorBean = list[index]
                }
            } else {
                list[index].select = true
                doctorBean = list[index]
            }
            // The same list is passed back so the adapter redraws the changed select flags.
            adapterBottomTwo.setNewData(list)
        }
        // Confirm posts the chosen doctor's image, area, hospital, doctor and department fields as
        // an AppointmentExpertEvent. With nothing chosen, it posts an event of empty strings and
        // zero ids instead.
        findViewById<Button>(R.id.tvSure).setOnClickListener {
            if (doctorBean == null) {
                EventBus.getDefault()
                    .post(AppointmentExpertEvent("", "", 0,
                        "", 0, "", "0",
                        "",0))
            } else {
                EventBus.getDefault()
                    .post(
                        AppointmentExpertEvent(doctorBean!!.headImg, doctorBean!!.areaName,
                            doctorBean!!.areaId, doctorBean!!.hospitalName, doctorBean!!.hospitalId,
                            doctorBean!!.doctorName, doctorBean!!.doctorid,
                            doctorBean!!.departmentName,doctorBean!!.departmentId))
            }
            // The form that asked for the doctor has received the event; it is brought back to the
            // top instead of opening a new, empty one.
            startActivity(Intent(this@SearchDoctorActivity, CreateFileActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }

    /**
     * Doctor currently selected in the list, or null when none is; the confirm button reads it.
     */
    private var doctorBean: DoctorList? = null

    /**
     * Appends word to the JSON history stored under SP_IS_VIP_SEARCH_HISTORY. A new
     * SearchHistoryBean is built when nothing is stored or the stored JSON parses to null, and a
     * new list is built when the stored list is null. Afterwards data is reloaded from storage.
     */
    private fun setHistory(word: SearchHotwords) {
        val history = SPUtils.getString("SP_IS_VIP_SEARCH_HISTORY")
        if (TextUtils.isEmpty(history)) {
            val bean = SearchHistoryBean()
            val array = ArrayList<SearchHotwords>()
            array.add(word)
            bean.searchHotwordsList = array
            val json = Gson().toJson(bean)
            SPUtils.put("SP_IS_VIP_SEARCH_HISTORY", json)
        } else {
            val bean = Gson().fromJson(history, SearchHistoryBean::class.java)
            if (bean != null) {
                if (bean.searchHotwordsList != null) {
                    bean.searchHotwordsList.add(word)
                    val json = Gson().toJson(bean)
                    SPUtils.put("SP_IS_VIP_SEARCH_HISTORY", json)
                } else {
                    val array = ArrayList<SearchHotwords>()
                    array.add(word)
                    bean.searchHotwordsList = array
                    val json = Gson().toJson(bean)
                    SPUtils.put("SP_IS_VIP_SEARCH_HISTORY", json)
                }
            } else {
                val bean = SearchHistoryBean()
                val array = ArrayList<SearchHotwords>()
                array.add(word)
                bean.searchHotwordsList = array
                val json = Gson().toJson(bean)
                SPUtils.put("SP_IS_VIP_SEARCH_HISTORY", json)
            }
        }
        getHistory()
    }

    /**
     * Keywords shown as tags. FlowAdapter is built on this very list, so it is refilled in place
     * rather than replaced.
     */
    private val data = ArrayList<SearchHotwords>()
    /**
     * Rebuilds data from storage. An empty stored string, as written by clearHistory, leaves data
     * empty.
     */
    private fun getHistory() {
        data.clear()
        val history = SPUtils.getString("SP_IS_VIP_SEARCH_HISTORY")
        if (!TextUtils.isEmpty(history)) {
            val bean = Gson().fromJson(history, SearchHistoryBean::class.java)
            if (bean != null && bean.searchHotwordsList != null) {
                data.addAll(bean.searchHotwordsList)
            }
        }
    }


    /**
     * Writes an empty string rather than removing the key, and both setHistory and getHistory read
     * that as no history. It then attaches a fresh FlowAdapter so the tag layout redraws without
     * the old tags.
     */
    private fun clearHistory() {
        data.clear()
        SPUtils.put("SP_IS_VIP_SEARCH_HISTORY", "")
        data.trimToSize()
        flowAdapter = FlowAdapter()
        findViewById<TagFlowLayout>(R.id.flow_layout).adapter = flowAdapter
    }


    private lateinit var adapterBottomTwo: CommonBottomTwoListAdapter
    /**
     * 初始化View
     */
    private fun initView() {
        findViewById<RecyclerView>(R.id.search_recycle_view).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.search_recycle_view).setHasFixedSize(false)
        findViewById<RecyclerView>(R.id.search_recycle_view).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        // The adapter is built on bottom_list, the same list that getDoctor later fills.
        adapterBottomTwo = CommonBottomTwoListAdapter(bottom_list, this)
        findViewById<RecyclerView>(R.id.search_recycle_view).setAdapter(adapterBottomTwo)
        adapterBottomTwo.setOnClick {
            val list = adapterBottomTwo.data as List<DoctorList>
            var index = -1
            var selectIndex = -1
            var hasSelect = false
            for (i in list.indices) {
                // Rows are matched by doctorid, so the tapped item is found by its id rather than
                // by object identity.
                if (list[i].doctorid == it.doctorid) {
                    index = i
                }
                if (list[i].select) {
                    hasSelect = true
                    selectIndex = i
                }
            }

            if (hasSelect) {
                if (selectIndex == index) {
                    for (i in list.indices) {
                        list[i].select = false
                    }
                    doctorBean = null
                } else {
                    for (i in list.indices) {
                        list[i].select = false
                    }
                    list[index].select = true
                    doctorBean = list[index]
                }
            } else {
                list[index].select = true
                doctorBean = list[index]
            }
            adapterBottomTwo.setNewData(list)
        }
        data.add(SearchHotwords())
        // With no rows yet, the refresh container starts out hidden.
        if (bottom_list.size == 0) {
            findViewById<SmartRefreshLayout>(R.id.rel_refresh).visibility = View.GONE
        } else {
            findViewById<SmartRefreshLayout>(R.id.rel_refresh).visibility = View.VISIBLE
        }
    }

    private fun initOnClick() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        // Pull-to-refresh reloads from page 1 with the current text, and getDoctor then replaces
        // the rows.
        findViewById<SmartRefreshLayout>(R.id.rel_refresh).setOnRefreshListener {
            currentPage = 1
            startNetData()
        }
        // Load-more stops once the adapter already holds totalData rows. For example, with 23
        // matches at 10 per page, pages 1 to 3 bring 23 rows, and a fourth pull only closes the
        // spinner.
        findViewById<SmartRefreshLayout>(R.id.rel_refresh).setOnLoadmoreListener {
            val size = adapterBottomTwo.data.size
            if (totalData != null && size == totalData) {
                findViewById<SmartRefreshLayout>(R.id.rel_refresh)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.rel_refresh).finishLoadmore(true)
            } else {
                currentPage++
                startNetData()
            }
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        // Only the keyboard's search action is handled and consumed. Any other action returns
        // false so the default handling still runs.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v?.getText().toString().trim()
                    // A blank keyword shows a toast and returns early. No request is made, the
                    // keyboard stays open and nothing is saved to history.
                    if (TextUtils.isEmpty(keyword)) {
                        ToastHelper.showToast(activity, resources.getString(R.string.qingshurusousuoxinxi))
                        return true;
                    } else {
                        currentPage = 1
                        startNetData()
                    }
                    SoftInputUtils.hideKeyboard(this@SearchDoctorActivity)

                    // Only store the keyword in history if it is not there yet
                    var isHave = false
                    for (i in data.indices) {
                        if (TextUtils.equals(data[i].content, findViewById<EditText>(R.id.et_search).text)) {
                            isHave = true
                            break
                        }
                    }
                    if(!isHave){
                        setHistory(SearchHotwords(0, findViewById<EditText>(R.id.et_search).text.toString(), 0))
                    }
                    return true
                }
               return false
            }
        })
    }

    private fun startNetData() {
        // Requests page currentPage with 10 rows. It sends the box's current text along with the
        // area, department, hospital, specialist and sex values held in fields.
        dcotorPresenter.getDoctor(currentPage,10,areaId,departId,hospitalId,isSpecialist,findViewById<EditText>(R.id.et_search).text.toString(),sex,false)
    }
    lateinit var flowAdapter: FlowAdapter
    /**
     * Declared as an inner class so it can draw tags straight from the activity's data list. Each
     * keyword is inflated from search_tv with flow_layout as parent but is not attached, leaving
     * TagFlowLayout to add the returned view.
     */
    inner class FlowAdapter : TagAdapter<SearchHotwords>(data) {

        override fun getView(parent: FlowLayout, position: Int, s: SearchHotwords): View {
            val tv = LayoutInflater.from(this@SearchDoctorActivity)
                .inflate(R.layout.search_tv, findViewById<TagFlowLayout>(R.id.flow_layout), false) as TextView
            tv.text = s.content
            return tv
        }
    }
}
