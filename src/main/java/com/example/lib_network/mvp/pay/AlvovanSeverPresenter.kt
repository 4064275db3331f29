package com.example.lib_network.mvp.pay

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.PayDataCreate
import com.example.lib_network.bean.PayDataResp

class AlvovanSeverPresenter : AlvovanSeverContact.Presenter() {
    fun addOrder(body: PayDataCreate) {
        Network.getInstance().addOrder(body).compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<PayDataResp>() {
                override fun success(t: HttpResult<PayDataResp>) {
                    view?.addOrder(t.data)
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }
            })
    }
}
