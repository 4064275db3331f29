/*
 * Sends the doctor-related network requests through the Network singleton and passes each outcome
 * to the attached DocContact.View. Each method takes the same path: it builds a request object or
 * JSON body where one is needed, calls Network, composes with RxSchedulersUtils.io_main, and
 * subscribes with an HttpResultSubscriber whose overrides each call one View method. The view is
 * read through a nullable reference when the callback runs, so a result that arrives with no view
 * attached is dropped. No state is kept between calls; inputs come from the arguments or, for the
 * doctor list, from SPUtils.
 */
package com.example.lib_network.mvp.doc

import android.annotation.SuppressLint
import android.util.Log
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.ApplyOrderPic
import com.example.lib_network.bean.ApplyOrderResult
import com.example.lib_network.bean.DocBean2
import com.example.lib_network.bean.DocItemResp2
import com.example.lib_network.bean.FamilyBean
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.OrderDocId
import com.example.lib_network.bean.OrderDocId2
import com.example.lib_network.bean.PayDataResp
import com.example.lib_network.util.SPUtils
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class DocPresenter : DocContact.Presenter() {
        /**
         * Builds the request from the main ID and family ID stored in SPUtils, so both must be
         * saved before this is called. The possibly null list goes to successData, and errors go
         * to onFailure.
         */
        @SuppressLint("CheckResult")
        fun getDocListData() {
            val docListResp = DocItemResp2(
                SPUtils.getInt("SP_main_ID"), SPUtils.getInt("family_id")
            )
            Network
                .getInstance()
                .getDocList("https://main.example/api/takeWith/getMyDoctorList", docListResp)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(object : HttpResultSubscriber<List<DocBean2>>() {
                    override fun success(t: HttpResult<List<DocBean2>>) {
                        view?.successData(t.data)
                    }

                    override fun onError(code: Int, msg: String) {
                        view?.onFailure(msg)
                    }

                })
        }



    /**
     * Submits an apply order as a single JSON body. The scalar arguments are copied into a map
     * under the server's snake_case keys, the attachments become a nested array, and the map is
     * serialized once.
     */
    @SuppressLint("CheckResult")
    fun addApplyOrder(
        doctor_photo: String,
        userid: String,
        departmentid: String,
        departmentname: String,
        dsec: String,
        doctorid: String,
        doctorname: String,
        hospitalId: String,
        hospitalname: String,
        age: String,
        cardno: String,
        name: String,
        phone: String,
        sex: String,
        signature: String,
        visittime: String,
        fileList: List<ApplyOrderPic>,
        area_name: String,
        area_id: String,
        service_content: String,
        family_id: String,
        relation: String
    ) {
        // Each ApplyOrderPic becomes one object with file_name, file_type and file_url, kept in
        // list order. An empty list gives an empty array, which is still sent.
        val array = JSONArray()
        (0 until fileList.size).forEach {
            array.put(JSONObject().apply {
                put("file_name", fileList[it].file_name)
                put("file_type", fileList[it].file_type)
                put("file_url", fileList[it].file_url)
            })
        }
        // Argument names differ from the keys. For example, userid goes to apply_user_id, dsec to
        // disease_desc and cardno to patient_card_no, so check this table when renaming a field.
        val map = HashMap<String, Any>()
        map["doctor_photo"] = doctor_photo
        map["apply_user_id"] = userid
        map["area_id"] = area_id
        map["area_name"] = area_name
        map["department_id"] = departmentid
        map["service_content"] = service_content
        map["department_name"] = departmentname
        map["disease_desc"] = dsec
        map["doctor_id"] = doctorid
        map["doctor_name"] = doctorname
        map["hospital_id"] = hospitalId
        map["hospital_name"] = hospitalname
        map["patient_age"] = age
        map["patient_card_no"] = cardno
        map["patient_name"] = name
        map["patient_phone"] = phone
        map["patient_sex"] = sex
        map["signature"] = ""
        map["visit_time"] = visittime
        map["file_list"] = array
        map["source"] = "1"
        map["family_id"] = family_id
        map["relation"] = relation


        // JSONObject(map) keeps the JSONArray as a nested array rather than turning it into a
        // string, so file_list is sent as a real JSON list.
        val json = JSONObject(map)
        val body = RequestBody.create(okhttp3.MediaType.parse("application/json"), json.toString())
        Network.getInstance()
            .addApplyOrder("https://orders.example/api/applyOrder/addApplyOrder", body)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<ApplyOrderResult>() {
                override fun success(t: HttpResult<ApplyOrderResult>) {

                    // A response with no data still counts as a failure, and the server's msg is
                    // passed to applyOrderFailed.
                    if (t.data != null) {
                        view?.applyOrderSuccess(t.data!!)
                    } else {
                        view?.applyOrderFailed(t.msg)
                    }
                }


                override fun onError(code: Int, msg: String) {
                    view?.applyOrderFailed(msg)

                }

                // A thrown error first goes through the base subscriber's own handling and then
                // reaches applyOrderFailed with no server text. The view therefore cannot show a
                // reason in this case.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.applyOrderFailed("")
                }

            })
    }


    /**
     * Fetches the family data without arguments and passes the possibly null FamilyBean to
     * successFamilyData. It also logs the bean's user field at error level, and failures go to
     * onFailure.
     */
    @SuppressLint("CheckResult")
    fun getFamily() {
        Network
            .getInstance()
            .getFamily()
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<FamilyBean>() {
                override fun success(t: HttpResult<FamilyBean>) {
                    view?.successFamilyData(t.data)
                    Log.e("aaaaaaaaa", t.data?.user.toString())
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }

            })
    }


    /**
     * Creates an order from the doctor, hospital and family IDs. Unlike the list and family
     * requests, failures go to errorData instead of onFailure, and the result goes to
     * successOrder.
     */
    @SuppressLint("CheckResult")
    fun getOrderId(docId: Int, hospitalId: Int, familyId: Int) {
        val orderDocId = OrderDocId(docId, hospitalId,familyId)
        Network
            .getInstance()
            .getOrderId(orderDocId)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<PayDataResp>() {
                override fun success(t: HttpResult<PayDataResp>) {
                    view?.successOrder(t.data)
                }

                override fun onError(code: Int, msg: String) {
                    view?.errorData(msg)
                }
            })
    }

    // Same request as getOrderId2, but the result is reported through successOrder2
    fun getOrderId22(
        businessType: Int,
        doctorId: String,
        familyPhone: String,
        familyRelations: Int,
        familyUserId: Int,
        userId: Int
    ) {
        val orderDocId = OrderDocId2(businessType, doctorId, familyPhone, familyRelations, familyUserId, userId,"","","")
        Network
            .getInstance()
            .getOrderId2("https://main.example/api/order/create", orderDocId)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<PayDataResp>() {
                override fun success(t: HttpResult<PayDataResp>) {
                    // A separate callback lets a view that starts both order variants tell which
                    // flow produced this result.
                    view?.successOrder2(t.data)
                }

                override fun onError(code: Int, msg: String) {
                    view?.errorData(msg)
                }
            })
    }


    /**
     * Wraps the six values, plus three fixed trailing fields, in OrderDocId2 and posts it to the
     * order-create endpoint. The result goes to successOrder, the same callback getOrderId uses,
     * so a view that calls both cannot tell them apart from the callback alone.
     */
    fun getOrderId2(
        businessType: Int,
        doctorId: String,
        familyPhone: String,
        familyRelations: Int,
        familyUserId: Int,
        userId: Int
    ) {
        val orderDocId = OrderDocId2(businessType, doctorId, familyPhone, familyRelations, familyUserId, userId,"","","")
        Network
            .getInstance()
            .getOrderId2("https://main.example/api/order/create", orderDocId)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<PayDataResp>() {
                override fun success(t: HttpResult<PayDataResp>) {
                    view?.successOrder(t.data)
                }

                // Order-creation failures for this variant go to errorData, as they do in
                // getOrderId and getOrderId22.
                override fun onError(code: Int, msg: String) {
                    view?.errorData(msg)
                }
            })
    }
    }
