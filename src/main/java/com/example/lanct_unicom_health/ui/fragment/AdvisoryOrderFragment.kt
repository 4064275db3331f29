/*
 * Shows a paged list of advisory orders filtered by a status taken from the fragment's "position"
 * argument, and lets the user chat with a doctor, pay, or close an order. initView reads the
 * position, creates the presenter and wires the RecyclerView and refresh listeners. The presenter
 * and adapter are lateinit, so initView must run before any request. onResume, becoming visible,
 * pull-to-refresh and load-more all go through startNetwork with the current pageNum. Results come
 * back through advisoryOrderSuccess, which replaces or appends to allList, or through
 * advisoryOrderError, which rolls back a failed load-more page.
 */
package com.example.lanct_unicom_health.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.AdvisoryOrderAdapter
import com.example.lanct_unicom_health.util.OpenActivityUtils
import com.example.lanct_unicom_health.widget.EmptyView
import com.example.lib_network.bean.BaseResponse
import com.example.lib_network.bean.OrderIdInfo2
import com.example.lib_network.bean.OrderIdInfoItem2
import com.example.lib_network.dialog.OrderDialog
import com.example.lib_network.mvp.me.AdvisoryOrderContanct
import com.example.lib_network.util.NoFastClickUtils
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil
import com.alvovan.network.mvp.order.AdvisoryOrderPresenter
import com.netease.nim.uikit.api.NimUIKit
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AdvisoryOrderFragment : BaseFragment(), AdvisoryOrderContanct.View {
    private lateinit var adapter: AdvisoryOrderAdapter
    /**
     * Tab index parsed from the arguments; startNetwork turns it into status.
     */
    private var position = 0
    lateinit var presenter: AdvisoryOrderPresenter
    /**
     * null means the request carries no status filter.
     */
    private var status: Int? = null
    /**
     * The adapter is built over this same list and re-given it on every success, so it holds every
     * page loaded since the last page-1 reload.
     */
    private val allList = ArrayList<OrderIdInfoItem2>()
    private var pageNum = 1
    /**
     * Set only while a load-more request is pending, so that advisoryOrderError knows to undo the
     * pageNum increment.
     */
    private var loadingMore = false
    private var pageSize = 20

    override fun onSuccess(msg: BaseResponse) {
    }

    /**
     * Both refresh and load-more spinners are stopped whatever the data holds. The empty state is
     * shown only when page 1 comes back empty. An empty later page, such as page 3 returning no
     * items, leaves the current items on screen.
     */
    override fun advisoryOrderSuccess(data: OrderIdInfo2?) {
        loadingMore = false
        if (view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh) != null) {
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadmore(true)
        }
        if (data != null && data.list != null && !data.list!!.isEmpty()) {
            if (view!!.findViewById<EmptyView>(R.id.ev_empty) != null) {
                view!!.findViewById<EmptyView>(R.id.ev_empty).setState(EmptyView.SETGONE)
            }
        } else if (view!!.findViewById<EmptyView>(R.id.ev_empty) != null && pageNum == 1) view!!.findViewById<EmptyView>(R.id.ev_empty).setState(EmptyView.NO_HOSTORY)
        // Page 1 replaces the accumulated items, and later pages are appended.
        if (pageNum == 1) {
            allList.clear()
        }
        if (!(data == null || data.list == null)) {
            allList.addAll(data.list!!)
        }
        adapter.setNewData(allList)
    }

    override fun onFailure(msg: String?) {}

    override fun advisoryOrderError(msg: String?) {
        // For example, a failed load-more of page 3 sets pageNum back to 2, so the next load-more
        // asks for page 3 again.
        if (loadingMore) pageNum--
        loadingMore = false
        view!!.findViewById<EmptyView>(R.id.ev_empty).setState(EmptyView.NO_HOSTORY)
        if (view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh) != null) {
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadmore(true)
        }
    }

    /**
     * Reloads from page 1 with the current status filter.
     */
    override fun advisoryOrderInfoSuccess() {
        pageNum = 1
        presenter.getOrdersData2(pageNum, pageSize, status)
    }

    override fun getLayout(): Int {
        return R.layout.advisory_order_layout
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The argument is stored as a string by newInstance and parsed here, so a missing or
        // non-numeric value throws.
        position = Integer.valueOf(arguments!!.getString("position")!!).toInt()
        presenter = AdvisoryOrderPresenter()
        // The presenter reports back through this reference.
        presenter.vm = this@AdvisoryOrderFragment
        val linearLayoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        this.view!!.findViewById<RecyclerView>(R.id.recycle_view).layoutManager = linearLayoutManager
        this.view!!.findViewById<RecyclerView>(R.id.recycle_view).setHasFixedSize(false)
        this.view!!.findViewById<RecyclerView>(R.id.recycle_view).isNestedScrollingEnabled=false
        adapter = AdvisoryOrderAdapter(allList, requireActivity())
        this.view!!.findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
        initOnClick()
        adapter.setImOnClick(object : AdvisoryOrderAdapter.imOnClick {
            override fun onClick(item: OrderIdInfoItem2) {
                if (NoFastClickUtils.isFastClick()) {
                    return
                } else {
                    // Stores the doctor photo under a fixed key, and hospitalId_doctorId (for
                    // example "12_7") under the doctor's account id, before opening the chat with
                    // that account.
                    SPUtils.put("SP_HEADER_IMG_LEFT", item.doctorPhoto)
                    SPUtils.put(item.doctorAccId, item.hospitalId.toString()+"_"+item.doctorId.toString())
                    NimUIKit.startP2PSession(getActivity(), item.doctorAccId, null)

                    return
                }
            }

            override fun toPay(item: OrderIdInfoItem2, textView: TextView) {
                // This uses a different fast-click check than the chat and close actions.
                if (NoFastClickUtils.isFastOneClick()) {
                    return
                }
                // Payment opens checkoutUrl in a web page, and a missing URL only shows a retry
                // toast.
                if (TextUtils.isEmpty(item.checkoutUrl)) {
                    ToastUtil.showCenterToast("请重新尝试")
                } else {
                    OpenActivityUtils.startH5tAc(context!!, item.checkoutUrl!!)
                }
            }

            override fun toClosedOrder(item: OrderIdInfoItem2) {
                if (NoFastClickUtils.isFastClick()) {
                    return
                }
                // The close request is sent only after the user confirms in the dialog, only if
                // orderNo is non-null, and only if the tap is not a fast click.
                val orderDialog = OrderDialog(activity!!, 0)
                orderDialog.show()
                orderDialog.setOnClickListener(object : OrderDialog.OnClickListener {
                    override fun clickOk() {
                        if (!NoFastClickUtils.isFastClick()) {
                            if (item.orderNo != null) presenter.getClosedOrder2(item.orderNo.toString())
                        }
                    }
                })
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume discards paging and reloads from page 1.
        pageNum = 1
        startNetwork()
    }

    /**
     * This fires on both hide and show; showing reloads from page 1.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            pageNum = 1
            startNetwork()
        }
    }

    private fun initOnClick() {
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            pageNum = 1
            startNetwork()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnLoadmoreListener {
            // pageNum is advanced before the request and stepped back if the request fails.
            pageNum++
            loadingMore = true
            startNetwork()
        }
    }

    private fun startNetwork() {
        // The mapping is: position 0 sends no status, positions 1 to 4 send status 0 to 3, and any
        // other position sends 4. For example, position 3 sends status 2.
        if (position == 0) {
            status = null
        } else if (position == 1) {
            status = Integer.valueOf(0)
        } else if (position == 2) {
            status = Integer.valueOf(1)
        } else if (position == 3) {
            status = Integer.valueOf(2)
        } else if (position == 4) {
            status = Integer.valueOf(3)
        } else {
            status = Integer.valueOf(4)
        }
        presenter.getOrdersData2(pageNum, pageSize, status)
    }

    companion object {
        /**
         * str must be an integer string, because initView parses it as the tab position.
         */
        fun newInstance(str: String): AdvisoryOrderFragment {
            val advisoryOrderFragment = AdvisoryOrderFragment()
            val bundle = Bundle()
            bundle.putString("position", str)
            advisoryOrderFragment.arguments = bundle
            return advisoryOrderFragment
        }
    }
}
