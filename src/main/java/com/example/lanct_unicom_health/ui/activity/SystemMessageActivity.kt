/*
 * Shows system messages in a paged list. The page number is shared: a refresh sets it back to 1,
 * and a load-more adds one before calling presenter.getDocListData. The presenter then calls back
 * successData or onFailure. A page-1 result replaces allList, and later pages append to it.
 * Tapping an item opens a page through ChannelIntentFactory, using its targetPageCode and
 * checkUrl. onResume and onDestroy write a flag to SPUtils under a key built from the stored user
 * id.
 */
package com.example.lanct_unicom_health.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.SystemMsgAdapter
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory
import com.example.lib_network.bean.SystemMsgAcBean
import com.example.lib_network.mvp.doc.SystemMsgContact
import com.example.lib_network.mvp.doc.SystemMsgPresenter
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil

import kotlinx.android.synthetic.main.system_msg_activty.*
import com.example.lanct_unicom_health.widget.EmptyView

/**
 * @desc 系统消息
 */
public class SystemMessageActivity : BaseActivity(), SystemMsgContact.View {

    /**
     * The single backing list handed to the adapter; it is cleared and refilled rather than
     * replaced.
     */
    private var allList: ArrayList<SystemMsgAcBean> = ArrayList()

    lateinit var sysMsgAdapter: SystemMsgAdapter
    /**
     * The page of the most recent request, starting at 1; successData reads it to choose between
     * replacing and appending.
     */
    var page = 1

    private val presenter: SystemMsgPresenter by lazy {
        SystemMsgPresenter()
    }


    override fun successReadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.system_msg_activty)
        // Registers this activity as the presenter's view before the first getDocListData call
        // further down.
        presenter.setVM(this)
        initToolBar(resources.getString(R.string.system_info), resources.getDrawable(R.mipmap.icon_left_back), "", null, "", object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        }, null)
        recycle_view.isNestedScrollingEnabled = false
        recycle_view.setHasFixedSize(false)
        sysMsgAdapter = SystemMsgAdapter(allList, this, R.layout.system_adapter_item)
        recycle_view.layoutManager = LinearLayoutManager(this)
        recycle_view.adapter = sysMsgAdapter
        sysMsgAdapter.setOnItemClickListener { adapter, view, position ->
            if (TextUtils.isEmpty(allList.get(position).checkUrl)) {
                ToastUtil.showCenterToast("订单已失效")
            } else {
                var targePage = allList.get(position).targetPageCode
                // A missing target page code falls back to "CLOUD_ORDER", so the !! below is
                // reached only with a non-empty value.
                if (TextUtils.isEmpty(targePage)) {
                    targePage = "CLOUD_ORDER"
                }
                var checkUrl = allList.get(position).checkUrl
                ChannelIntentFactory.createIntent(this, targePage!!, checkUrl!!, "")
            }
        }
        presenter.getDocListData(page)
        rel_refresh.setOnRefreshListener {
            page = 1
            presenter.getDocListData(page)
        }
        rel_refresh.setOnLoadmoreListener {
            // The counter goes up before the request, so the next call asks for the following
            // page.
            page++
            presenter.getDocListData(page)
        }
    }


    override fun successData(data: MutableList<SystemMsgAcBean>?) {
        // Both spinners are stopped on every result, empty or not.
        if (rel_refresh != null) {
            rel_refresh.finishRefresh()
            rel_refresh.finishLoadmore(true)
        }

        // The empty view is shown only on page 1; an empty later page leaves the rows already
        // loaded on screen.
        if (data != null && !data.isEmpty()) {
            if(ev_empty!=null) {
                ev_empty.setState(EmptyView.SETGONE)
            }
        } else {
            if(ev_empty!=null) {
                if (page == 1) {
                    ev_empty.setState(EmptyView.NO_SYSTEM_CONTENT)
                }
            }
        }
        // For example, page 1 with 10 items leaves 10 rows, and page 2 with 10 more brings it to
        // 20.
        if (page == 1) {
            allList.clear()
        }
        // A null data reaches here after the empty-state branch and adds nothing.
        data?.let { allList.addAll(it) }
        sysMsgAdapter.setNewData(allList)
    }

    override fun onFailure(msg: String?) {
        super.onFailure(msg)
        // The empty state is set on any failure, whatever the page.
        ev_empty.setState(EmptyView.NO_SYSTEM_CONTENT)
        if (rel_refresh != null) {
            rel_refresh.finishRefresh()
            rel_refresh.finishLoadmore(true)
        }
        ToastUtil.showCenterToast(msg)


    }

    override fun onResume() {
        super.onResume()
        // Prefixing the key with the stored "id" gives each user id its own flag; "0" is written
        // on every resume and "1" on destroy.
        SPUtils.put(SPUtils.getString("id") + "SP_SYSTEM_MSG-isShow", "0")
    }

    override fun onDestroy() {
        super.onDestroy()
        SPUtils.put(SPUtils.getString("id") + "SP_SYSTEM_MSG-isShow", "1")
    }

}
