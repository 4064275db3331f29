/*
 * Shows a paged list of orders for one tab, loading pages through ApponimentPresenter and showing
 * them in OrderAdapter. The tab index comes from the "position" argument that newInstance sets,
 * and startNetwork turns it into a status sent with the stored "pay_id", page number and page
 * size. The presenter answers through getOrderSuccess or applyOrderFailed, which stop the refresh
 * spinners, update the empty view, and replace or extend allList. Refresh, resume, hidden changes
 * and a successful cancel all reload from page 1, while load-more moves pageNum forward.
 */
package com.example.lanct_unicom_health.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.OrderAdapter
import com.example.lanct_unicom_health.ui.activity.DetailOrderInfoActivity
import com.example.lanct_unicom_health.ui.dialog.OperateDialog
import com.example.lanct_unicom_health.widget.EmptyView
import com.example.lib_network.bean.ApplicationFormBean
import com.example.lib_network.bean.BaseResponse
import com.example.lib_network.bean.OrderBean
import com.example.lib_network.mvp.doc.AppointmentContanct
import com.example.lib_network.util.SPUtils
import com.alvovan.network.mvp.order.ApponimentPresenter
import com.netease.nim.uikit.common.ToastHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import android.content.Intent

class OrderFragment : BaseFragment(), AppointmentContanct.View {
    private lateinit var adapter: OrderAdapter
    private lateinit var presenter: ApponimentPresenter
    /**
     * Last successful response, which load-more reads for isHas_next_page; it stays null until the
     * first success.
     */
    private var bean: OrderBean? = null
    private var position = 0
    /**
     * Holds every loaded page; it is cleared only when a page-1 result arrives, so the adapter
     * always gets the whole list.
     */
    private var allList = mutableListOf<OrderBean.ListData>()
    private var pageNum = 1
    private var pageSize = 20
    /**
     * Stays null when position is outside 0..4, and is then sent to the presenter as null.
     */
    private var status: Int? = null


    companion object {
        /**
         * The index is stored as a string and parsed again with toInt in initView.
         */
        fun newInstance(i:String):OrderFragment{
            var fragment = OrderFragment()
            var bundle = Bundle()
            bundle.putString("position",i)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Throws if the arguments or the "position" key are missing, or if the value is not
        // numeric.
        this.position = arguments?.getString("position")!!.toInt()
        presenter = ApponimentPresenter()
        presenter.setVM(this)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycle_view).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycle_view).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.recycle_view).isNestedScrollingEnabled = false
        adapter = OrderAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
        initOnClick()

        adapter.setOnClick(object:OrderAdapter.OnClick{
            @SuppressLint("ResourceType")
            override fun pay(s: String) {
                // pay and checkDetail do the same thing: both open the detail screen with the
                // order code.
                var intent = Intent(requireActivity(), DetailOrderInfoActivity::class.java)
                intent.putExtra("orderCode",s)
                startActivity(intent)
            }

            override fun cancel(s: String) {
                try{
                    // The dialog is built only while the activity is alive, and any exception is
                    // printed instead of crashing the list.
                    if(!requireActivity().isDestroyed){
                        OperateDialog.build(requireActivity(), resources.getString(R.string.app_sms_dialog_tip), resources.getString(R.string.ensure_calcel_order),
                            resources.getString(R.string.sure)){
                            // Runs on confirm; cancelSuccess then reloads from page 1.
                            presenter.cancel(s)
                        } }}catch (e:Exception){
                    e.printStackTrace()
                }

            }

            override fun checkDetail(s: String) {
                var intent = Intent(requireActivity(),DetailOrderInfoActivity::class.java)
                intent.putExtra("orderCode",s)
                startActivity(intent)
            }

        })
    }

    @SuppressLint("ResourceType")
    override fun getOrderSuccess(data: OrderBean?) {
        // Both spinners are closed, whichever gesture started the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh)?.let {
            it.finishRefresh()
            it.finishLoadmore(true)

        }
        this.bean = data
        var list = data?.list
        if (list.isNullOrEmpty()) {
            // 空状态，仅在第一页显示
            if (pageNum == 1) {
                requireView().findViewById<EmptyView>(R.id.ev_empty)?.setState(EmptyView.NO_HOSTORY)
            }
        } else {
            // 有数据
            requireView().findViewById<EmptyView>(R.id.ev_empty)?.setState(EmptyView.SETGONE)
        }
        // Page 1 replaces the list. For example, after three pages of 20, a refresh drops all 60
        // items before the new 20 are added.
        if (pageNum == 1) {
            allList.clear()
        }
        if (data?.list != null) {
            allList.addAll(data.list)
        }

        // The same mutable allList instance is passed on each call.
        adapter.setNewData(allList)

    }

    override fun applyOrderSuccess(data: ApplicationFormBean?) {

    }

    /**
     * The confirmation toast is followed by a full reload, so the cancelled order shows its new
     * state.
     */
    override fun cancelSuccess() {
        ToastHelper.showToast(requireActivity(),resources.getString(R.string.cancel_success))
        loadData()
    }

    override fun applyOrderFailed(t: String?) {
        // Undoes the load-more step, so a failed page 3 goes back to 2 and the next load-more asks
        // for page 3 again; pageNum never drops below 1.
        if (pageNum > 1) {
            pageNum--
        }
        // The empty view is shown only when nothing is listed, so earlier pages stay visible after
        // a failure.
        if (allList.isEmpty()) {
            requireView().findViewById<EmptyView>(R.id.ev_empty).setState(EmptyView.NO_HOSTORY)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh)?.let {
            it.finishRefresh()
            it.finishLoadmore(true)
        }
    }

    public fun loadData(){
        pageNum = 1
        startNetwork()
    }
    /**
     * This fires on both hide and show and reloads the list from page 1.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        loadData()

    }

    /**
     * Together with onHiddenChanged, this can send more than one page-1 request for a single
     * return to the screen.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }
    private fun initOnClick() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            pageNum = 1
            startNetwork()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnLoadmoreListener {
            bean?.let {
                if(it.isHas_next_page){
                    pageNum++
                    startNetwork()
                }else{
                    // With no next page, both the adapter and the refresh layout are told that
                    // load-more is done.
                    adapter.loadMoreComplete()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadmore()
                }
            } ?:kotlin.run{
                // Before any response there is nothing to check, so the next page is requested
                // anyway.
                pageNum++
                startNetwork()
            }
        }
    }

    @SuppressLint("ResourceType")
    private fun startNetwork() {
        // Status equals position for 0..4; any other index sends no status.
        when(this.position){
            0->{
                status = 0
            }
            1->{
                status = 1
            }
            2->{
                status = 2
            }
            3->{
                status = 3
            }
            4->{
                status = 4
            }
        }
        presenter.getOrderList(SPUtils.getString("pay_id").toString(),pageNum,pageSize,status)

    }
    /**
     * The layout must contain recycle_view, srl_refresh and ev_empty, which the other methods look
     * up.
     */
    override fun getLayout(): Int {
        return R.layout.advisory_order_layout
    }

    /**
     * The generic success and failure callbacks have no effect here.
     */
    override fun onSuccess(msg: BaseResponse) {


    }

    override fun onFailure(msg: String?) {
    }
}
