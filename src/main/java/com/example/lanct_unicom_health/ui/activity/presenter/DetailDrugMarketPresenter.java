/*
 * Sends the pharmacy requests behind a store's drug market page and passes each result to an
 * IDetailDrugMarketView. Each method first builds a list called sign from its request values, in a
 * fixed order. It then calls NetworkForDrug.resetNetWork() and gets a client with
 * NetworkForDrug.getInstance(sign). Every reply is unwrapped the same way: code 0 passes getData()
 * to the matching success callback, and any other code passes getMsg() to onFailure. A transport
 * error sends a fixed retry prompt instead. onCompleted does nothing in every subscriber.
 */
package com.example.lanct_unicom_health.ui.activity.presenter;

import android.text.TextUtils;

import com.example.lanct_unicom_health.ui.activity.interfaces.IDetailDrugMarketView;
import com.example.lib_network.base.NetworkForDrug;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.LeftBean;
import com.example.lib_network.bean.RightBean;
import com.alvovan.network.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 详情中 加入购物车以后的状态变化
 */
public class DetailDrugMarketPresenter extends BasePresenter<IDetailDrugMarketView> {
    /**
     * Fetches the store's category list with a GET request; storeId is the only query value and
     * the only entry in sign.
     */
    public void getLeft(String storeId) {
        List<String> sign = new ArrayList<>();
        sign.add(storeId);
        // In every method of this class, resetNetWork runs immediately before getInstance(sign);
        // keep that order when adding requests.
        NetworkForDrug.resetNetWork();
        String url = "https://pharmacy.service.example/drug-core/store/medicine/online/getStoreMedicineClassifyList?storeId=" + storeId;

        NetworkForDrug.getInstance(sign).getStoreMedicineClassifyList(url)
                .compose(RxSchedulersUtils.<HttpResult<List<LeftBean>>>io_main())
                .subscribe(new Subscriber<HttpResult<List<LeftBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is not inspected; the view always receives the same retry
                        // prompt.
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<List<LeftBean>> t) {
                        // Only code 0 counts as success; any other code shows the server's
                        // message.
                        if (t.getCode() == 0) {
                            getView().onGetLeftSuccess(t.getData());
                        } else {
                            getView().onFailure(t.getMsg());
                        }
                    }

                });
    }


    /**
     * Fetches the patient's DrugYuGouBean for this store. The sign list holds patientAccId,
     * patientCardNo, storeId, which is not the order those values appear in the query string.
     */
    public void getPatientStoreMedicineInfo(String patientAccId, String patientCardNo, String storeId) {
        List<String> sign = new ArrayList<>();
        sign.add(patientAccId);
        sign.add(patientCardNo);
        sign.add(storeId);
        NetworkForDrug.resetNetWork();
        String url = "https://pharmacy.service.example/drug-core/storePatientMedicine/getPatientStoreMedicineInfo?storeId=" + storeId + "&patientAccId=" + patientAccId + "&patientCardNo=" + patientCardNo;

        NetworkForDrug.getInstance(sign).getPatientStoreMedicineInfo(url)
                .compose(RxSchedulersUtils.<HttpResult<DrugYuGouBean>>io_main())
                .subscribe(new Subscriber<HttpResult<DrugYuGouBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<DrugYuGouBean> t) {
                        if (t.getCode() == 0) {
                            getView().onGetDrugYuGouSuccess(t.getData());
                        } else {
                            getView().onFailure(t.getMsg());
                        }
                    }

                });
    }


    /**
     * Posts a JSON body to fetch one page of medicines for a category. cityCode, latitude and
     * longitude go into the body only when latitude is non-empty. pageSize is always 15.
     */
    public void getRight(String cityCode, String latitude, String longitude, String medicineClassifyId, int pageIndex, String storeId) {
        Map<String, Object> postParams = new HashMap<>();
        if(!TextUtils.isEmpty(latitude)) {
            postParams.put("cityCode", cityCode);
            postParams.put("latitude", latitude);
            postParams.put("longitude", longitude);
        }
        postParams.put("medicineClassifyId", medicineClassifyId);
        postParams.put("storeId", storeId);
        postParams.put("pageIndex", pageIndex);
        postParams.put("pageSize", 15);
        JSONObject param1 = new JSONObject(postParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param1.toString());

        // For example, with no location, category "7", store "s1" and page 1, sign is ["7", "s1",
        // "1", "15"].
        List<String> sign = new ArrayList<>();
        if(!TextUtils.isEmpty(longitude)) {
            sign.add(cityCode);
            sign.add(latitude);
            sign.add(longitude);
        }
        sign.add(medicineClassifyId);
        sign.add(storeId);
        sign.add(String.valueOf(pageIndex));
        sign.add(String.valueOf(15));
        NetworkForDrug.resetNetWork();
        String url = "https://pharmacy.service.example/drug-core/store/medicine/online/selectStoreMedicineList";

        NetworkForDrug.getInstance(sign).selectStoreMedicineList(url, body)
                .compose(RxSchedulersUtils.<HttpResult<RightBean>>io_main())
                .subscribe(new Subscriber<HttpResult<RightBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<RightBean> t) {
                        if (t.getCode() == 0) {
                            getView().onGetRightSuccess(t.getData());
                        } else {
                            getView().onFailure(t.getMsg());
                        }
                    }

                });
    }

    /**
     * Posts the count, medicine and patient details to add a medicine, and reports the returned
     * bean through onAddSuccess.
     */
    public void addOnlineMedicine(int count, String medicineId, String patientAccId, String patientCardNo, String storeId) {
        Map<String, Object> postParams = new HashMap<>();
        // count is an int in the JSON body but a string in sign. For example, 2 becomes "count":2
        // in the body and "2" in the list.
        postParams.put("count", count);
        postParams.put("medicineId", medicineId);
        postParams.put("patientAccId", patientAccId);
        postParams.put("patientCardNo", patientCardNo);
        postParams.put("storeId", storeId);
        JSONObject param1 = new JSONObject(postParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param1.toString());

        List<String> sign = new ArrayList<>();
        sign.add(String.valueOf(count));
        sign.add(medicineId);
        sign.add(patientAccId);
        sign.add(patientCardNo);
        sign.add(storeId);
        NetworkForDrug.resetNetWork();
        String url = "https://pharmacy.service.example/drug-core/storePatientMedicine/addOnlineMedicine";

        NetworkForDrug.getInstance(sign).addOnlineMedicine(url, body)
                .compose(RxSchedulersUtils.<HttpResult<DrugYuGouBean>>io_main())
                .subscribe(new Subscriber<HttpResult<DrugYuGouBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<DrugYuGouBean> t) {
                        if (t.getCode() == 0) {
                            getView().onAddSuccess(t.getData());
                        } else {
                            getView().onFailure(t.getMsg());
                        }
                    }

                });
    }
    /**
     * Posts a delete for the patient's entry in this store. When medicineId is null or empty, it
     * is left out of both the body and sign, so the request carries only the patient and store
     * values.
     */
    public void deleteOnlineMedicine(String medicineId, String patientAccId, String patientCardNo, String storeId) {
        Map<String, Object> postParams = new HashMap<>();
        if(!TextUtils.isEmpty(medicineId)) {
            postParams.put("medicineId", medicineId);
        }
        postParams.put("patientAccId", patientAccId);
        postParams.put("patientCardNo", patientCardNo);
        postParams.put("storeId", storeId);
        JSONObject param1 = new JSONObject(postParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param1.toString());

        List<String> sign = new ArrayList<>();
        if(!TextUtils.isEmpty(medicineId)) {
            sign.add(medicineId);
        }
        sign.add(patientAccId);
        sign.add(patientCardNo);
        sign.add(storeId);
        NetworkForDrug.resetNetWork();
        String url = "https://pharmacy.service.example/drug-core/storePatientMedicine/deleteOnlineMedicine";

        // Reuses the client's addOnlineMedicine call with the delete URL. Success is reported
        // through onSubSuccess, not onAddSuccess.
        NetworkForDrug.getInstance(sign).addOnlineMedicine(url, body)
                .compose(RxSchedulersUtils.<HttpResult<DrugYuGouBean>>io_main())
                .subscribe(new Subscriber<HttpResult<DrugYuGouBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<DrugYuGouBean> t) {
                        if (t.getCode() == 0) {
                            getView().onSubSuccess(t.getData());
                        } else {
                            getView().onFailure(t.getMsg());
                        }
                    }

                });
    }
}
