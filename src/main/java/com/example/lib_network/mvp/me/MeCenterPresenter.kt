/*
 * Runs the personal-center network calls and reports their outcomes to the attached view. Every
 * method starts a request on Network.getInstance() and moves it through
 * RxSchedulersUtils.io_main(). Each then subscribes an HttpResultSubscriber: success inspects the
 * HttpResult's data and msg, while onError receives a code and message. Results reach the view
 * only through null-safe calls, so none is delivered when view is null. Some calls pass a full URL
 * explicitly with their request.
 */
package com.example.lib_network.mvp.me

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.AppointmentEntryBean
import com.example.lib_network.bean.CreateVipSeq
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.MeInfoResp
import com.example.lib_network.bean.PatientIcon
import com.example.lib_network.bean.UpdataBaseInfo
import com.example.lib_network.util.SPUtils

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

class MeCenterPresenter : MeCenterContract.Presenter() {


    fun getOperaPageInfo() {
        Network.getInstance().getOperaPageInfo("https://service-a.example/api/operaPage/getOperaPageInfo/vip_desc")
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<AppointmentEntryBean>() {
                // Any request error, whatever its code, maps to the same getOperaPageInfoFail that
                // an empty result produces.
                override fun onError(code: Int, msg: String) {
                    view?.getOperaPageInfoFail()
                }

                // For example, data whose area_list has three entries goes to
                // getOperaPageInfoSuccess, while null data goes to getOperaPageInfoFail.
                override fun success(t: HttpResult<AppointmentEntryBean>) {
                    // An empty area list counts as a failure; a missing list does not
                    if (t.data != null && !(t.data?.area_list?.size == 0)) {
                        view?.getOperaPageInfoSuccess(t.data)
                    } else {
                        view?.getOperaPageInfoFail()
                    }
                }

            })
    }

    fun createVipOrder(
        card_no: String?, card_type: Int?,
        name: String?, phone: String?, source: Int?,
        user_id: String?, vip_price_id: Int?
    ) {
        // Every argument is put into the map even when it is null, and the map keys become the
        // JSON field names.
        var map = HashMap<String, Any?>()
        map["card_no"] = card_no
        map["card_type"] = card_type
        map["name"] = name
        map["phone"] = phone
        map["source"] = source
        map["user_id"] = user_id
        map["vip_price_id"] = vip_price_id
        var json = JSONObject(map)
        // The map is serialized to a JSON string and sent as an application/json request body.
        val body = RequestBody.create(MediaType.parse("application/json"), json.toString())

        Network.getInstance().createVipOrder(
            "https://service-a.example/api/vipUser/createVipOrder",
            body
        )
            .compose(RxSchedulersUtils.io_main()).subscribe(object :
                HttpResultSubscriber<CreateVipSeq>() {
                override fun success(t: HttpResult<CreateVipSeq>) {
                    view?.createOrderSuccess(t.data)
                }

                override fun onError(code: Int, msg: String) {
                    view?.createOrderFailed(msg)
                }
            })
    }

    /**
     * Sends file as a multipart form part named "file" under its own filename, always labelled
     * image/jpg whatever the file's real type.
     */
    fun uploadPicture(file: File) {
        val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
        Network.getInstance().getHeaderMsg(body)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<String>() {
                override fun success(t: HttpResult<String>) {
                    // A successful response without data is reported through onFailure with the
                    // server's msg instead of uploadSuccess.
                    if (t.data!=null){
                        view?.uploadSuccess(t.data)
                    }else{
                        view?.onFailure(t.msg)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }
            })
    }


    fun updatePatientIcon(data: String?) {
        // The icon value is the toString() result of data, paired with the family id read from
        // SPUtils under "family_id".
        val patientIcon = PatientIcon(data.toString(), SPUtils.getInt("family_id"))
        Network.getInstance().getPatientIcon("https://service-b.example/api/takeWith/updatePatientIcon", patientIcon)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<Any>() {
                // Both callbacks are empty, so the view receives nothing about this request's
                // outcome.
                override fun success(t: HttpResult<Any>) {
                }

                override fun onError(code: Int, msg: String) {
                }
            })
    }

    fun getInfo() {
        Network.getInstance().getInfo()
            .compose(RxSchedulersUtils.io_main()).subscribe(object : HttpResultSubscriber<MeInfoResp>() {
                override fun success(t: HttpResult<MeInfoResp>) {
                    // This null check is what lets getInfoMsg take a non-null MeInfoResp and keeps
                    // the !! below from throwing.
                    if (t.data != null) {
                        view?.getInfoMsg(t.data!!)
                    }else{
                        view?.onFailure(t.msg)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg!!)
                }
            })

    }

    fun upDateBaseInfo(baseInfo: UpdataBaseInfo) {
        Network.getInstance().upDateBaseInfo(baseInfo)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<UpdataBaseInfo>() {
                // Success reports nothing to the view; only failures reach it, through onFailure.
                override fun success(t: HttpResult<UpdataBaseInfo>) {


                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }

            })

    }
}
