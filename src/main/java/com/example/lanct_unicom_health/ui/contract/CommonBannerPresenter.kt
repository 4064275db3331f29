/*
 * Fetches areas, hospitals, hospital departments and paged doctor lists from the backend, then
 * reports each result to the attached view. Every method builds its request, passes the observable
 * through RxSchedulersUtils.io_main() and subscribes with an HttpResultSubscriber. Its callbacks
 * reach the view through a safe call, so a reply that arrives when no view is attached is dropped.
 * Only the two hospital lookups share state: each replaces hospitalSubscription, so a new hospital
 * search from either method cancels a pending one from the other.
 */
package com.example.lanct_unicom_health.ui.contract

import android.text.TextUtils

import com.example.lanct_unicom_health.bean.CommonCityData
import com.example.lanct_unicom_health.bean.DepartData
import com.example.lanct_unicom_health.bean.DoctorBeanSpe
import com.example.lanct_unicom_health.bean.HosptionData
import com.example.lanct_unicom_health.bean.RequestHospitalData
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.DoctorBeanReq
import com.example.lib_network.bean.HttpResult
import rx.Subscription

class CommonBannerPresenter : CommonBannerContract.Presenter() {

    /** The latest hospital request; a newer one unsubscribes it, so only the latest reply is shown. */
    private var hospitalSubscription: Subscription? = null

    /**
     * Loads the full area list with no parameters. A reply with data goes to successAreaData, a
     * reply without data goes to errorAreaData with the server's message, and a failed call goes
     * to onFailure.
     */
    fun getAreaData() {
        Network
            .getInstance()
            .getAreaData("https://api.portal.example/api/newCommon/getAreaAll")
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<List<CommonCityData>>() {
                override fun success(t: HttpResult<List<CommonCityData>>) {
                    if (t.data != null) {
                        view?.successAreaData(t.data!!)
                    } else {
                        view?.errorAreaData(t.msg!!)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }
            })
    }

    //获取新医院
    fun getNewHospital(areaId: String, hospKeyword: String?, scene: Int) {
        val map: MutableMap<String, Any> = HashMap()
        // An empty areaId ends the call before any request is made, so an earlier hospital request
        // that is still pending keeps running.
        if (TextUtils.isEmpty(areaId)) return
        if (TextUtils.isEmpty(hospKeyword)) {
            map["keyword"] = ""
        } else {
            map["keyword"] = hospKeyword!!
        }
        map["scene"] = scene
        map["areaId"] = areaId

        // The request carries areaId, the keyword and 0. A null or empty keyword becomes an empty
        // string, so areaId 12 with a null keyword sends 12, an empty keyword and 0.
        var data = RequestHospitalData(areaId, if (TextUtils.isEmpty(hospKeyword)) "" else hospKeyword, 0)

        // The earlier request is unsubscribed first, so a slower reply to an older search can no
        // longer reach the view after this one is sent.
        hospitalSubscription?.unsubscribe()
        hospitalSubscription = Network
            .getInstance()
            .getNewHospital("https://api.portal.example/api/vipEquity/getVipHospital", data)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<List<HosptionData>>() {
                override fun success(t: HttpResult<List<HosptionData>>) {
                    if (t.data != null) {
                        // An empty list goes to errorHospatil, just like missing data or a failed
                        // call, so the view has a single path for no results.
                        if ((t.data as MutableList<Any>?)?.size == 0) {
                            view?.errorHospatil()
                        } else {
                            view?.successNewHospatil(t.data!!)
                        }
                    } else {
                        view?.errorHospatil()
                    }
                }

                override fun onError(code: Int, msg: String) {
                    view?.errorHospatil()
                }
            })
    }

    //获取新医院
    fun getNewHospital2(areaId: String, hospKeyword: String?, scene: Int) {
        val map: MutableMap<String, Any> = HashMap()
        // Same flow as getNewHospital, but against the getAreaHospital endpoint. Because it shares
        // hospitalSubscription, calling it cancels a pending getNewHospital request, and the
        // reverse is also true.
        if (TextUtils.isEmpty(areaId)) return
        if (TextUtils.isEmpty(hospKeyword)) {
            map["keyword"] = ""
        } else {
            map["keyword"] = hospKeyword!!
        }
        map["scene"] = scene
        map["areaId"] = areaId

        var data = RequestHospitalData(areaId, if (TextUtils.isEmpty(hospKeyword)) "" else hospKeyword, 0)

        hospitalSubscription?.unsubscribe()
        hospitalSubscription = Network
            .getInstance()
            .getNewHospital("https://api.portal.example/api/newCommon/getAreaHospital", data)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<List<HosptionData>>() {
                override fun success(t: HttpResult<List<HosptionData>>) {
                    if (t.data != null) {
                        if ((t.data as MutableList<Any>?)?.size == 0) {
                            view?.errorHospatil()
                        } else {
                            view?.successNewHospatil(t.data!!)
                        }
                    } else {
                        view?.errorHospatil()
                    }
                }

                override fun onError(code: Int, msg: String) {
                    view?.errorHospatil()
                }
            })
    }


    fun getHospitalDepartment(areaId: Int?) {
        val map = HashMap<String, Any?>()
        // The argument named areaId is sent under the hospitalId key, so callers pass a hospital's
        // id here.
        map["hospitalId"] = areaId
        Network
            .getInstance()
            .getHospitalDepartment("https://api.portal.example/api/newCommon/getHospitalDepartment", map)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<List<DepartData>>() {
                // Null data goes to errorDepart, while a failed call goes to onFailure with its
                // message. The view therefore gets two different failure callbacks.
                override fun success(t: HttpResult<List<DepartData>>) {
                    if (t.data != null) {
                        view?.successDepart(t.data!!)
                    } else {
                        view?.errorDepart()
                    }
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }
            })
    }

    /**
     * Requests one page of doctors. The request carries areaId as given, departId and hospitalId
     * with null turned into 0, the keyword with null or empty turned into an empty string, and
     * then page and size.
     */
    fun getDoctor(
        page: Int,
        size: Int,
        areaId: Int?,
        departId: Int?,
        hospitalId: Int?,
        isSpecialist: Boolean?,
        keyword: String?,
        sex: Int?,
        consultable: Boolean?
    ) {
        val map: MutableMap<String, Any?> = HashMap()
        map["pageNum"] = page
        map["pageSize"] = size
        map["areaId"] = areaId
        map["departmentId"] = if (departId == null) 0 else departId
        map["hospitalId"] = hospitalId ?: 0
        map["keyword"] = if (TextUtils.isEmpty(keyword)) "" else keyword

        var data = DoctorBeanReq(areaId, if (departId == null) 0 else departId, hospitalId ?: 0,
            if (TextUtils.isEmpty(keyword)) "" else keyword, page, size)

        // These requests are not tracked in hospitalSubscription, so overlapping page requests
        // each deliver their reply to the view in whatever order they arrive.
        Network
            .getInstance()
            .searchVipDoctor("https://api.portal.example/api/vipEquity/searchVipDoctor", data)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<DoctorBeanSpe>() {
                override fun success(t: HttpResult<DoctorBeanSpe>) {
                    // Missing data, a missing list and a list of size 0 all go to errorDoctor. A
                    // page that comes back with an empty list reports errorDoctor instead of
                    // handing the view nothing to add.
                    if (t.data == null || t.data?.list == null || t.data!!.list!!.size <= 0) {
                        view?.errorDoctor()
                    } else {
                        view?.getDoctor(t.data)
                    }
                }

                // This overrides the Throwable callback, not the code-and-message one. Any failure
                // that reaches it calls super.onError first and then errorDoctor.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.errorDoctor()
                }
            })
    }


    /**
     * Builds the same request as getDoctor and handles the reply the same way, but posts it to the
     * searchDoctorList endpoint under takeWith.
     */
    fun getDoctor2(
        page: Int,
        size: Int,
        areaId: Int?,
        departId: Int?,
        hospitalId: Int?,
        isSpecialist: Boolean?,
        keyword: String?,
        sex: Int?,
        consultable: Boolean?
    ) {
        val map: MutableMap<String, Any?> = HashMap()
        map["pageNum"] = page
        map["pageSize"] = size
        map["areaId"] = areaId
        map["departmentId"] = if (departId == null) 0 else departId
        map["hospitalId"] = hospitalId ?: 0
        map["keyword"] = if (TextUtils.isEmpty(keyword)) "" else keyword

        var data = DoctorBeanReq(areaId, if (departId == null) 0 else departId, hospitalId ?: 0,
            if (TextUtils.isEmpty(keyword)) "" else keyword, page, size)

        Network
            .getInstance()
            .searchVipDoctor("https://api.portal.example/api/takeWith/searchDoctorList", data)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<DoctorBeanSpe>() {
                override fun success(t: HttpResult<DoctorBeanSpe>) {
                    if (t.data == null || t.data?.list == null || t.data!!.list!!.size <= 0) {
                        view?.errorDoctor()
                    } else {
                        view?.getDoctor(t.data)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.errorDoctor()
                }
            })
    }

}
