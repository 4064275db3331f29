/*
 * Cancels escort orders and applications, and loads paged lists of applications and orders,
 * sending results to an AppointmentContanct view. The four escort calls share one pattern: fields
 * go into a HashMap, which is turned into an org.json JSONObject, and its text is wrapped in an
 * OkHttp RequestBody typed application/json and posted through the shared Network instance. Each
 * subscription maps the outcome to a view callback, with data or success going to the matching
 * success method and messages going to onFailure or applyOrderFailed. The last method cancels on a
 * different host and reports nothing.
 */
package com.alvovan.network.mvp.order

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.ApplicationFormBean
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.OrderBean
import com.example.lib_network.mvp.doc.AppointmentContanct

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class ApponimentPresenter : AppointmentContanct.Presenter() {
    /**
     * The id is sent as order_code along with a fixed reason text. Both cancel methods call
     * Network.cancelApplyOrder with different URLs, so the URL, not the Network method, decides
     * what gets cancelled.
     */
    fun cancel(id: String) {
        var map = HashMap<String, String>()
        map["order_code"] = id
        map["reason"] = "取消订单"
        val paramsTemp = JSONObject(map as Map<*, *>)
        val body =
            RequestBody.create(MediaType.parse("application/json"), paramsTemp.toString())

        Network.getInstance()
            .cancelApplyOrder("https://escort.service.example/api/order/cancelOrder", body)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<Any>() {
                override fun success(t: HttpResult<Any>) {
                    view?.cancelSuccess()
                }

                // The two onError overloads split failures. The coded one forwards the server's
                // message.
                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }

                // super's handling is kept, then a fixed retry prompt is shown in place of the
                // exception text, so the view never sees the underlying cause.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.onFailure("网络异常，请重试")
                }
            })
    }

    fun cancelApplyOrder(userId: String, id: String) {
        var map = HashMap<String, String>()
        map["id"] = id
        map["apply_user_id"] = userId
        // The map holds only strings, so "cancel" and every other value in this body serialise as
        // JSON strings.
        map["cancel"] = "1"
        map["reason"] = "取消订单"
        val paramsTemp = JSONObject(map as Map<*, *>)
        val body =
            RequestBody.create(MediaType.parse("application/json"), paramsTemp.toString())

        Network.getInstance()
            .cancelApplyOrder("https://escort.service.example/api/applyOrder/cancelApplyOrder", body)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<Any>() {
                override fun success(t: HttpResult<Any>) {
                    view?.cancelSuccess()
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.onFailure("网络异常，请重试")
                }
            })
    }

    fun getApplyOrderList(userid: String, pageNum: Int, pageSize: Int, status: Int?) {
        // The map's value type is Any? so that status can be null. JSONObject drops null values,
        // so (userid "7", 1, 10, null) posts {"apply_user_id":"7","page_index":1,"page_size":10}
        // with no status key, while the page fields stay JSON numbers.
        var map = HashMap<String, Any?>()
        map["apply_user_id"] = userid
        map["page_index"] = pageNum
        map["page_size"] = pageSize
        map["status"] = status
        val paramsTemp = JSONObject(map as Map<*, *>)
        val body =
            RequestBody.create(MediaType.parse("application/json"), paramsTemp.toString())
        val observable = Network.getInstance()
            .getApplyOrderList("https://escort.service.example/api/applyOrder/getApplyOrderList", body)
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<ApplicationFormBean>() {
            override fun success(t: HttpResult<ApplicationFormBean>) {
                // A reply without data counts as a failure and carries the server's message to
                // applyOrderFailed.
                if (t.data != null) {
                    view?.applyOrderSuccess(t.data)
                } else {
                    view?.applyOrderFailed(t.msg)
                }
            }

            override fun onError(code: Int, msg: String) {
                view?.applyOrderFailed(msg)
            }
        })
    }

    /**
     * This has the same shape as getApplyOrderList but uses the keys user_id and order_status and
     * a different endpoint. A null status is left out of the body in the same way.
     */
    fun getOrderList(userid: String, pageNum: Int, pageSize: Int, status: Int?) {
        var map = HashMap<String, Any?>()
        map["user_id"] = userid
        map["page_index"] = pageNum
        map["page_size"] = pageSize
        map["order_status"] = status
        val paramsTemp = JSONObject(map as Map<*, *>)
        val body =
            RequestBody.create(MediaType.parse("application/json"), paramsTemp.toString())
        val observable = Network.getInstance()
            .selectOrderList4User("https://escort.service.example/api/order/selectOrderList4User", body)
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<OrderBean>() {
            override fun success(t: HttpResult<OrderBean>) {
                if (t.data != null) {
                    view?.getOrderSuccess(t.data)
                } else {
                    view?.applyOrderFailed(t.msg)
                }
            }

            // Failures reuse applyOrderFailed, the same callback as the application list, so the
            // callback alone does not tell the view which list failed.
            override fun onError(code: Int, msg: String) {
                view?.applyOrderFailed(msg)
            }
        })
    }

    fun getClosedOrder2(orderId: String) {
        val observable = Network.getInstance()
            .getClosedOrder2("https://main.service.example/api/order/cancelOrder/" + orderId)
            .compose(RxSchedulersUtils.io_main())
        // The result is not reported to the view.
        observable.subscribe(object : HttpResultSubscriber<Any>() {
            override fun success(t: HttpResult<Any>) {
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }
}
