/*
 * Searches for doctors and hands the result to the presenter's view. Both methods build the same
 * DoctorBeanReq from paging, area, department, hospital and keyword values, post it through
 * Network.searchVipDoctor to different endpoint paths, and switch threads with
 * RxSchedulersUtils.io_main before the callbacks run. A response whose list holds at least one
 * entry goes to view.getDoctor. A missing or empty list goes to view.onFailure with the server
 * message, and a request error goes to view.onFailure with the exception text. Each view call is
 * skipped while no view is attached.
 */
package com.example.lanct_unicom_health.ui.contract

import android.text.TextUtils
import com.example.lanct_unicom_health.bean.DoctorBeanSpe
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.DoctorBeanReq
import com.example.lib_network.bean.HttpResult

class SearchDcotorPresenter : CommonBannerContract.SearchPresenter() {
    /**
     * The request stays on the first endpoint, and results are delivered through the shared view
     * callbacks.
     */
    fun getDoctor(page: Int, size: Int, areaId: Int?, departId: Int?, hospitalId: Int?, isSpecialist: Boolean?, keyword: String?, sex: Int?, consultable: Boolean?) {
        val paramsMaps = HashMap<String, Any?>()
        paramsMaps.put("pageNum", page)
        paramsMaps["pageSize"] = size
        paramsMaps["areaId"] = areaId
        paramsMaps["departmentId"] = (departId ?: 0)
        paramsMaps["hospitalId"] = (hospitalId ?: 0)
        val keywordStr = if (TextUtils.isEmpty(keyword)) "" else keyword
        paramsMaps["keyword"] = keywordStr
        val network = Network.getInstance()
        // A null department or hospital id is sent as 0, and a null or empty keyword is sent as
        // "", but areaId is passed through and may be null. For example, areaId 3, departId null,
        // hospitalId 5 and keyword null give (3, 0, 5, "", page, size).
        val item = DoctorBeanReq(areaId, (departId ?: 0), (hospitalId ?: 0), if (TextUtils.isEmpty(keyword)) "" else keyword!!, page, size)
        network.searchVipDoctor("https://api.clinic.example/api/vipEquity/searchVipDoctor", item)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(object : HttpResultSubscriber<DoctorBeanSpe>() {
                    override fun success(t: HttpResult<DoctorBeanSpe>) {
                        // Only a non-empty list counts as success, so a valid response with zero
                        // doctors is reported through onFailure with t.msg.
                        if (t.data != null && t.data?.list != null && t.data!!.list!!.size > 0) {
                            if (this@SearchDcotorPresenter.view != null) {
                                this@SearchDcotorPresenter.view!!.getDoctor(t.data)
                            }
                        } else if (this@SearchDcotorPresenter.view != null) {
                            this@SearchDcotorPresenter.view!!.onFailure(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The base subscriber's error handling runs first, and only then is the
                        // view told.
                        super.onError(e)
                        if (this@SearchDcotorPresenter.view != null) {
                            this@SearchDcotorPresenter.view!!.onFailure(e.toString())
                        }
                    }
                })
    }

    /**
     * Behaves the same as getDoctor, including the defaulting and the success and failure rules.
     * The only difference is the endpoint path passed to searchVipDoctor.
     */
    fun getDoctor2(page: Int, size: Int, areaId: Int?, departId: Int?, hospitalId: Int?, isSpecialist: Boolean?, keyword: String?, sex: Int?, consultable: Boolean?) {
        val paramsMaps = HashMap<String, Any?>()
        paramsMaps.put("pageNum", page)
        paramsMaps["pageSize"] = size
        paramsMaps["areaId"] = areaId
        paramsMaps["departmentId"] = (departId ?: 0)
        paramsMaps["hospitalId"] = (hospitalId ?: 0)
        val keywordStr = if (TextUtils.isEmpty(keyword)) "" else keyword
        paramsMaps["keyword"] = keywordStr
        val network = Network.getInstance()
        val item = DoctorBeanReq(areaId, (departId ?: 0), (hospitalId ?: 0), if (TextUtils.isEmpty(keyword)) "" else keyword!!, page, size)
        network.searchVipDoctor("https://api.clinic.example/api/takeWith/searchDoctorList", item)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(object : HttpResultSubscriber<DoctorBeanSpe>() {
                    override fun success(t: HttpResult<DoctorBeanSpe>) {
                        if (t.data != null && t.data?.list != null && t.data!!.list!!.size > 0) {
                            if (this@SearchDcotorPresenter.view != null) {
                                this@SearchDcotorPresenter.view!!.getDoctor(t.data)
                            }
                        } else if (this@SearchDcotorPresenter.view != null) {
                            this@SearchDcotorPresenter.view!!.onFailure(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (this@SearchDcotorPresenter.view != null) {
                            this@SearchDcotorPresenter.view!!.onFailure(e.toString())
                        }
                    }
                })
    }
}
