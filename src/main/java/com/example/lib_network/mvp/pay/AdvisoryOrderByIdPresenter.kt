/*
 * Checks and creates consultation orders for a doctor, records a health-data authorisation and
 * fetches a pre-order id, passing results to an AdvisoryOrderByIdContanct view. Order calls send
 * typed beans, and the authorisation call sends a JSON RequestBody built from a map. Every request
 * goes through the shared Network instance and the RxSchedulersUtils transformer. Each coded error
 * is forwarded to view?.onFailure, but success handling differs by call, and a null view at
 * callback time skips the callback.
 */
package com.example.lib_network.mvp.pay

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.NetworkForDrug
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.ImOrderIdInfo
import com.example.lib_network.bean.ImOrderIdInfo2
import com.example.lib_network.bean.OrderDocId
import com.example.lib_network.bean.OrderDocId2
import com.example.lib_network.bean.OrderDocIdStatus
import com.example.lib_network.bean.PayDataResp
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class AdvisoryOrderByIdPresenter : AdvisoryOrderByIdContanct.Presenter() {
    fun getMaxOrderByUserIdGoodsCode2(doctorAccid: String) {
        // The doctor id is paired with the user id read through SPUtils under "SP_main_ID", not
        // with a caller-supplied id.
        val orderBody = OrderDocIdStatus(doctorAccid, SPUtils.getInt("SP_main_ID")) // 获取订单id的参数；
        val observable = Network.getInstance()
            .getOrderInfo2("https://main.service.example/api/takeWith/orderStatus", orderBody)
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<ImOrderIdInfo2>() {
            override fun success(t: HttpResult<ImOrderIdInfo2>) {
                // Unlike the create and pre-order calls, data is passed on without a null check,
                // so getOrdersByIdAndUserId receives whatever the response holds.
                view?.getOrdersByIdAndUserId(t.data)
            }

            override fun onError(code: Int, msg: String) {
                // The base class's handling of coded errors runs before the message is forwarded
                // to the view.
                super.onError(code, msg)
                view?.onFailure(msg)
            }
        })
    }


    fun getOrderId2(
        businessType: Int,
        doctorId: String,
        familyPhone: String,
        familyRelations: Int,
        familyUserId: Int,
        userId: Int
    ) {
        // The caller's six arguments fill the first six OrderDocId2 fields in declaration order.
        val orderBody =
            OrderDocId2(businessType, doctorId, familyPhone, familyRelations, familyUserId, userId,"","","")// 获取订单id的参数；
        val observable = Network.getInstance()
            .getOrderId2("https://main.service.example/api/order/create", orderBody)
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<PayDataResp>() {
            override fun success(t: HttpResult<PayDataResp>) {
                if (t.data != null) {
                    // Only non-null data reaches addOrder. A success without data produces no
                    // callback at all, so the view sees neither addOrder nor onFailure.
                    view?.addOrder(t.data!!)
                }
            }

            override fun onError(code: Int, msg: String) {

                view?.onFailure(msg)
            }
        })
    }

    fun authorizeViewHealth(authorize: Int, doctorAccId: String, userId: String) {
        // authorize is serialised as a JSON number, and both ids as JSON strings.
        var map = HashMap<String, Any>()
        map["authorize"] = authorize
        map["doctorAccId"] = doctorAccId
        map["userId"] = userId
        NetworkForDrug.resetNetWork()
        val paramsTemp = JSONObject(map as Map<*, *>)
        val body =
            RequestBody.create(
                MediaType.parse("application/json"),
                paramsTemp.toString()
            )
        Network.getInstance()
            .authorizeViewHealth("https://main.service.example/api/takeWith/authorizeViewHealth", body)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<Any>() {
                override fun success(t: HttpResult<Any>) {
                    // Success only shows a toast and calls nothing on the view. Failures still go
                    // to view?.onFailure.
                    ToastUtil.showToast("操作成功")
                }

                override fun onError(code: Int, msg: String) {

                    view?.onFailure(msg)
                }
            })
    }

    fun getPreOrderId(doc_id: Int) {

        // Only the doctor id is set and the other two fields are null. Unlike the other calls,
        // getPreOrderId takes no URL argument.
        val orderBody = OrderDocId(doc_id, null, null)// 获取订单id的参数；
        val observable = Network.getInstance().getPreOrderId(orderBody)
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<ImOrderIdInfo>() {
            override fun success(t: HttpResult<ImOrderIdInfo>) {
                // As with order creation, a success without data is dropped silently.
                if (t.data != null) {
                    view?.addPreOrder(t.data!!)
                }
            }

            override fun onError(code: Int, msg: String) {

                view?.onFailure(msg)
            }
        })
    }
}
