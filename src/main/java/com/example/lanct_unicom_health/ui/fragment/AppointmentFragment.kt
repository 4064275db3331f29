/*
 * Shows health-check appointment orders for one status tab as a paged list with pull-to-refresh
 * and load-more. Each load goes through startNetwork, which sends the tab's status, the stored
 * pay_id and pageNum to the presenter. The presenter answers through applyOrderSuccess or
 * applyOrderFailed, which merge the page into allList, close the refresh indicators and set the
 * empty view. pageNum is shared state: resume, hide or show, and a successful cancel reset it to
 * 1, load-more raises it, and a failure lowers it again.
 */
package com.example.lanct_unicom_health.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.ApplicationOrderAdapter
import com.example.lanct_unicom_health.ui.activity.AppointmentFormActivity
import com.example.lanct_unicom_health.ui.dialog.OperateDialog
import com.example.lib_network.bean.ApplicationFormBean
import com.example.lib_network.bean.BaseResponse
import com.example.lib_network.bean.OrderBean
import com.example.lib_network.mvp.doc.AppointmentContanct
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil
import com.alvovan.network.mvp.order.ApponimentPresenter
import kotlinx.android.synthetic.main.advisory_order_layout.view.*
import com.example.lanct_unicom_health.widget.EmptyView

/**
 * 健检预约订单fragment
 */
class AppointmentFragment : BaseFragment(), AppointmentContanct.View {

    companion object {
        /**
         * The tab index is stored as a string under "position", and initView parses it back to an
         * int, so it must be numeric.
         */
        fun newInstance(position: String): AppointmentFragment {
            val fragment = AppointmentFragment()
            val args = Bundle()
            args.putString("position", position)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 全部数据
     */
    private val allList = ArrayList<ApplicationFormBean.ListData>()
    /**
     * Page cursor sent with each request; page 1 replaces allList, while later pages are appended
     * to it.
     */
    private var pageNum = 1
    private var pageSize = 20
    private lateinit var adapter: ApplicationOrderAdapter
    /**
     * Last reply, which load-more reads to see whether a next page exists; it stays null until the
     * first successful reply.
     */
    private var bean: ApplicationFormBean? = null
    private lateinit var presenter: ApponimentPresenter
    private var position = 0
    private var status: Int? = null

    override fun getOrderSuccess(t: OrderBean?) {
    }

    /**
     * 预约单数据
     */
    override fun applyOrderSuccess(data: ApplicationFormBean?) {
        if (view?.srl_refresh != null) {
            view!!.srl_refresh.finishRefresh()
            view!!.srl_refresh.finishLoadmore(true)
        }
        bean = data
        val list = data?.list
        if (list != null && list.size > 0) {
            if (view?.ev_empty != null) {
                view?.ev_empty?.setState(EmptyView.SETGONE)
            }
        } else {
            // The no-history state is shown only for page 1, so an empty later page leaves the
            // rows already loaded visible.
            if (view?.ev_empty != null && pageNum == 1) {
                view?.ev_empty?.setState(EmptyView.NO_HOSTORY)
            }

        }
        if (pageNum == 1) {//首页清空数据
            allList.clear()
        }
        if (list != null) {
            allList.addAll(list)
        }
        // Load-more stops once every row is held: with row_count 45 and pageSize 20, the pages
        // bring the total to 20, 40 and then 45, which matches.
        if (data != null && allList.size == data.row_count) {//全部加载完毕
            adapter.loadMoreComplete()
        }
        adapter.setNewData(allList)
    }

    override fun applyOrderFailed(t: String?) {
        // Undoes the load-more increment so the next attempt asks for the same page; pageNum is
        // never lowered below 1.
        if (pageNum > 1) {
            pageNum--
        }
        // The empty state is set only when nothing has been loaded, so a failed later page keeps
        // the earlier rows.
        if (allList.isEmpty()) {
            view?.ev_empty?.setState(EmptyView.NO_HOSTORY)
        }
        if (view?.srl_refresh != null) {
            view!!.srl_refresh.finishRefresh()
            view!!.srl_refresh.finishLoadmore(true)
        }
    }

    override fun cancelSuccess() {
        ToastUtil.showCenterToast("取消成功")
        loadData()
    }

    override fun onFailure(msg: String?) {
        ToastUtil.showCenterToast(msg)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Throws if the argument is missing or not a number, so the fragment has to be built
        // through newInstance with a numeric string.
        position = arguments?.getString("position")!!.toInt()
        presenter = ApponimentPresenter()
        presenter.setVM(this)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.recycle_view.layoutManager = layoutManager
        view.recycle_view.setHasFixedSize(false)
        view.recycle_view.isNestedScrollingEnabled = false
        adapter = ApplicationOrderAdapter()
        view.recycle_view.adapter = adapter

        initOnClick()
        adapter.setOnClick(object : ApplicationOrderAdapter.OnClick {
            override fun cancel(id: String) {//取消预约
                try {
                    // The lambda is the confirm action: it cancels the order by id under the
                    // stored pay_id, and cancelSuccess then reloads page 1.
                    OperateDialog.build(
                        activity,
                        resources.getString(R.string.app_sms_dialog_tip),
                        resources.getString(R.string.ensure_cancel_apply),
                        resources.getString(R.string.sure)
                    ) { presenter.cancelApplyOrder(SPUtils.getString("pay_id").toString(), id) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            override fun checkDetail(data: String?) {
                AppointmentFormActivity.goIntent(activity, data)
            }
        })

    }

    override fun getLayout(): Int {
        return R.layout.advisory_order_layout
    }

    /**
     * Every return to the foreground reloads from page 1, which drops any pages fetched by
     * load-more.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    fun loadData() {
        pageNum = 1
        startNetwork()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This fires on both hide and show, and reloads from page 1.
        loadData()
    }

    private fun initOnClick() {
        view?.srl_refresh?.setOnRefreshListener {
            pageNum = 1
            startNetwork()
        }

        view?.srl_refresh?.setOnLoadmoreListener {
            // Before the first reply bean is null, so the page still advances; after that,
            // isHas_next_page decides whether to fetch or close load-more.
            if (bean != null) {
                if (bean!!.isHas_next_page) {
                    pageNum++
                    startNetwork()
                } else {
                    adapter.loadMoreComplete()
                    view?.srl_refresh?.finishLoadmore()
                }
            } else {
                pageNum++
                startNetwork()
            }
        }

    }

    /**
     * 网络请求
     */
    private fun startNetwork() {
        // Positions 0 to 3 pass through unchanged as the status, and any other value, such as 7,
        // becomes 4.
        status = when (position) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 4
        }
        presenter.getApplyOrderList(SPUtils.getString("pay_id").toString(), pageNum, pageSize, status)
    }

    override fun onSuccess(msg: BaseResponse) {

    }

}
