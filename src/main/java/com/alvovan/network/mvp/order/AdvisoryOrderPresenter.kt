/*
 * Loads a paged list of the family's orders and cancels an order through either of two endpoints,
 * sending each outcome to the attached view. Each method builds a request, takes an observable
 * from the shared Network instance, applies the RxSchedulersUtils transformer and subscribes with
 * an HttpResultSubscriber whose callbacks call the view. The presenter keeps no state between
 * calls. The view is read at callback time, so a view that is null by then receives nothing.
 */
package com.alvovan.network.mvp.order

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.OrderIdInfo2
import com.example.lib_network.bean.OrderVoReq2
import com.example.lib_network.mvp.me.AdvisoryOrderContanct
import com.example.lib_network.util.SPUtils

class AdvisoryOrderPresenter : AdvisoryOrderContanct.Presenter(){
    fun getOrdersData2(
        pageNum: Int,
        pageSize: Int,
        status: Int?
    ) {

        // The family id is not a parameter: it is read through SPUtils under "family_id" at call
        // time. A null status is passed into OrderVoReq2 unchanged.
        var req = OrderVoReq2(pageNum, pageSize, status, SPUtils.getInt("family_id"))

        val observable = Network.getInstance()
            .getOrderReq2("https://main.service.example/api/order/patientOrderList", req)
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<OrderIdInfo2>() {
            override fun success(t: HttpResult<OrderIdInfo2>) {

                // A successful reply with no data is reported through the error callback with the
                // server's message, so advisoryOrderSuccess is only ever called with non-null
                // data.
                if (t.data != null) {
                    view?.advisoryOrderSuccess(t.data!!)
                } else {
                    view?.advisoryOrderError(t.msg)
                }

            }

            override fun onError(code: Int, msg: String) {
                view?.advisoryOrderError(msg)
            }
        })
    }

    /**
     * This method hands the bare id to Network.getClosedOrder, while getClosedOrder2 appends it to
     * the cancel path. Both treat any success as done without reading the response body.
     */
    fun getClosedOrder(orderId: String) {
        val observable = Network.getInstance()
            .getClosedOrder(orderId)
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<Any>() {
            override fun success(t: HttpResult<Any>) {
                view?.advisoryOrderInfoSuccess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // super runs first, then the exception message is shown. A null message becomes
                // the text "null" through toString on the nullable value.
                view?.advisoryOrderError(e?.message.toString())
            }
        })
    }

    fun getClosedOrder2(orderId: String) {
        val observable = Network.getInstance()
            .getClosedOrder2("https://main.service.example/api/order/cancelOrder/" + orderId)
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<Any>() {
            override fun success(t: HttpResult<Any>) {
                view?.advisoryOrderInfoSuccess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view?.advisoryOrderError(e?.message.toString())
            }
        })
    }
}
