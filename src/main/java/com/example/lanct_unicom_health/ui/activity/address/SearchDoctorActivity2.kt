/*
 * Drives a paged doctor search from the text field. Every request goes through
 * SearchDcotorPresenter.getDoctor2, with a keyword read fresh from the field, and results come
 * back through the SearchView callbacks. Three paths share currentPage, list and total: a new
 * search and pull-to-refresh restart at page 1, while load-more asks for the next page only until
 * the rows reach the reported total. The consult button fetches the patient's last order with that
 * doctor and branches on its status.
 */
package com.example.lanct_unicom_health.ui.activity.address

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.bean.DoctorBeanSpe
import com.example.lanct_unicom_health.bean.DoctorList
import com.example.lanct_unicom_health.bean.SearchHotwords
import com.example.lanct_unicom_health.ui.contract.CommonBannerContract
import com.example.lanct_unicom_health.ui.contract.SearchDcotorPresenter
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity
import com.example.lanct_unicom_health.widget.EmptyView
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.LastOrderBean
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.SoftInputUtils
import com.example.lib_network.util.ToastUtil
import com.netease.nim.uikit.api.NimUIKit
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Keyword search over the online-consultation doctors (pages of 10). A row opens the doctor's
 * page; its consult button goes where the patient's last order with that doctor leads, as on the
 * doctor list.
 */
class SearchDoctorActivity2 : BaseActivity(), CommonBannerContract.SearchView {
    private val presenter = SearchDcotorPresenter()
    /**
     * The same instance is given to the adapter, so clearing or adding rows here changes what the
     * adapter shows.
     */
    private val list = ArrayList<DoctorList>()
    private lateinit var adapter: SearchAdapter
    /**
     * Starts at 1. A new search and refresh reset it to 1, and load-more raises it by one.
     */
    private var currentPage = 1
    /**
     * The total the last response reported, or null when no data came.
     */
    private var total: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity_layout)
        presenter.setVM(this)
        // Hot words and the confirm button are not used here; getHotwords ignores its list.
        findViewById<View>(R.id.ll_hot_word).visibility = View.GONE
        findViewById<View>(R.id.tvSure).visibility = View.GONE
        adapter = SearchAdapter(list, this)
        val recyclerView = findViewById<RecyclerView>(R.id.search_recycle_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // list and the adapter share rows, so the position picks the tapped doctor.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, DoctorActivity2::class.java).putExtra("doctorInfo", list[position]))
        }
        adapter.setOnClick(object : SearchAdapter.OnClick {
            override fun zixun(item: DoctorList) = consult(item)
        })
        findViewById<View>(R.id.tv_cancel).setOnClickListener { finish() }
        val refresh = findViewById<SmartRefreshLayout>(R.id.rel_refresh)
        refresh.setOnRefreshListener { currentPage = 1; search() }
        refresh.setOnLoadmoreListener {
            // With a total of 23, pages 1 and 2 give 20 rows, so load-more asks for page 3. Once
            // there are 23 rows, load-more just ends without a request.
            if (list.size == total) refresh.finishLoadmore(true) else { currentPage++; search() }
        }
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            // A blank keyword only shows a toast; no request is made and the rows stay.
            if (TextUtils.isEmpty(v.text.toString().trim())) {
                ToastUtil.showToast(resources.getString(R.string.qingshurusousuoxinxi))
            } else {
                currentPage = 1
                SoftInputUtils.hideKeyboard(this)
                search()
            }
            true
        }
    }

    /**
     * Read on every request, so refresh and load-more use the field's current text, not the text
     * of the first search.
     */
    private fun keyword() = findViewById<EditText>(R.id.et_search).text.toString().trim()

    /**
     * Only the page, the page size of 10 and the keyword are given; all other arguments are null.
     */
    private fun search() = presenter.getDoctor2(currentPage, 10, null, null, null, null, keyword(), null, null)

    /**
     * Both finishers are called because one callback ends whichever of refresh or load-more
     * started the request.
     */
    private fun finishLoading() {
        findViewById<SmartRefreshLayout>(R.id.rel_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.rel_refresh).finishLoadmore(true)
    }

    override fun getDoctor(data: DoctorBeanSpe?) {
        finishLoading()
        // Page 1 replaces the rows and later pages append. Null data adds nothing and leaves total
        // null.
        if (currentPage == 1) list.clear()
        data?.list?.let { list.addAll(it) }
        total = data?.total
        adapter.setNewData(list)
        findViewById<EmptyView>(R.id.search_empty).setState(EmptyView.SETGONE)
    }

    /** An empty first page shows "nothing found" for the keyword; a failed later page keeps the rows. */
    override fun onFailure(msg: String?) {
        finishLoading()
        if (currentPage == 1) {
            list.clear()
            adapter.setNewData(list)
            findViewById<EmptyView>(R.id.search_empty).setState(EmptyView.LOAD_SEARCH_NO_AREA, keyword())
        }
    }

    override fun getHotwords(list: ArrayList<SearchHotwords>) {}

    /** Last order status: 0 or 3 opens a new order, 1 its checkout page, 2 the chat. */
    private fun consult(item: DoctorList) {
        // Shown here, hidden in onCompleted after a delivered answer or in onError for a
        // throwable.
        showProgressDialog("")
        // Asks with the doctor's id and the user id stored under "SP_main_ID".
        Network.getInstance()
            .getPatientDoctorLastOrder("https://api.health.example/api/takeWith/getPatientDoctorLastOrder?doctorId=" + item.doctorId + "&userId=" + SPUtils.getInt("SP_main_ID"))
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<LastOrderBean>() {
                override fun success(t: HttpResult<LastOrderBean>) {
                    when (t.data?.status) {
                        // No data or no status: only the server's message is shown.
                        null -> ToastUtil.showCenterToast(t.msg)
                        0, 3 -> CreateConsultOrderInfoActivity.goIntent(this@SearchDoctorActivity2, item)
                        1 -> startActivity(Intent(this@SearchDoctorActivity2, CommonWebViewActivity::class.java).putExtra("url", t.data?.checkoutUrl))
                        2 -> {
                            SPUtils.put("SP_HEADER_IMG_LEFT", item.iconUrl)
                            // Stored under the doctor's chat account id: hospital 12 and doctor
                            // 345 give "12_345".
                            SPUtils.put(item.doctorAccId, item.hospitalId.toString() + "_" + item.doctorId)
                            NimUIKit.startP2PSession(this@SearchDoctorActivity2, item.doctorAccId, null)
                        }
                    }
                }

                override fun onError(code: Int, msg: String) = ToastUtil.showCenterToast(msg)

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideProgressDialog()
                }

                // In Rx a throwable ends the stream without onCompleted, so that path hides the
                // dialog itself.
                override fun onCompleted() = hideProgressDialog()
            })
    }
}
