/*
 * Loads an order's detail, cancels an order and creates a payment order, then reports each result
 * to an IOrderView. The detail lookup puts the order code in the URL path, while cancel and
 * createPayOrder turn a small map into a JSON request body. All three subscribe through
 * RxSchedulersUtils.io_main() and reach the view through a safe call.
 */
package com.example.lanct_unicom_health.ui.contract

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.CreateVipSeq
import com.example.lib_network.bean.DetailOrderBean
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.util.SPUtils
import com.alvovan.network.mvp.base.BasePresenter

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class OrderPresenter : BasePresenter<IOrderView>() {

    fun getOrderDetail(orderCode: String) {
        Network
            .getInstance()
            .getOrderDetail( "https://orders.portal.example/api/order/getOrderDetail/$orderCode")
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<DetailOrderBean>() {
                // A reply without data goes to getDetailBeanFail with the server's message, which
                // is the same callback used when the call fails.
                override fun success(t: HttpResult<DetailOrderBean>) {
                    if (t.data != null) {
                        view?.getDetailBeanSuccess(t.data)
                    } else {
                        view?.getDetailBeanFail(t.msg)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    view?.getDetailBeanFail(msg)
                }
            })
    }

    fun cancel(id: String) {
        var map: MutableMap<String, Any> = HashMap()
        map["order_code"] = id
        // The reason is a fixed text, so every cancellation sends the same reason together with
        // the order code.
        map["reason"] = "取消订单"

        var json = JSONObject(map as Map<String, Any>)
        // The map is serialized as JSON and sent with the application/json media type. For
        // example, order code ABC gives an object with order_code ABC and the reason key.
        var requestJson: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), json.toString())

        Network
            .getInstance()
            .cancelApplyOrder( "https://orders.portal.example/api/order/cancelOrder",requestJson)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<Any>() {
                // Success is reported without looking at the returned data, so any reply that
                // reaches success counts as a cancellation.
                override fun success(t: HttpResult<Any>) {
                    view?.cancelSuccess()
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }

                // For a Throwable, super.onError is called first and then a fixed network-error
                // message is shown. The code-and-message overload above passes the server's text
                // instead.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.onFailure("网络异常")
                }
            })
    }



    fun createPayOrder(orderCode: String) {
        var map: MutableMap<String, Any> = HashMap()
        map["order_code"] = orderCode
        // The signature is read through SPUtils under the key SP_SIGNATURE each time the method is
        // called, and it is sent together with the order code.
        map["signature"] = SPUtils.getString("SP_SIGNATURE")

        var json = JSONObject(map as Map<String, Any>)
        var requestJson: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), json.toString())

        Network
            .getInstance()
            .createPayOrder( "https://orders.portal.example/api/order/createPayOrder",requestJson)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<CreateVipSeq>() {
                // Only a reply with data reaches createPayOrderSuccess. Null data, a server error
                // and a Throwable all end in createPayOrderFail, carrying either the server
                // message or the fixed network-error text.
                override fun success(t: HttpResult<CreateVipSeq>) {
                    if (t.data != null) {
                        view?.createPayOrderSuccess(t.data)
                    } else {
                        view?.createPayOrderFail(t.msg)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    view?.createPayOrderFail(msg)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.createPayOrderFail("网络异常")
                }
            })
    }

}
