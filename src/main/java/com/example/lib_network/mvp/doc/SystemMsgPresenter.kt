package com.example.lib_network.mvp.doc

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.SystemMsgAcBean
import com.example.lib_network.bean.SystemReq

class SystemMsgPresenter : SystemMsgContact.Presenter() {
    fun getDocListData(page: Int) {
        Network.getInstance().getSystemMsgList(SystemReq(page, 20)).compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<List<SystemMsgAcBean>>() {
                override fun success(t: HttpResult<List<SystemMsgAcBean>>) {
                    view?.successData(t.data?.toMutableList())
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }
            })
    }
}
