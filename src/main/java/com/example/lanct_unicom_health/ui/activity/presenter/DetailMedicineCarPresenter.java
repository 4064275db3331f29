/*
 * Sends the pharmacy requests behind a single medicine's detail screen and reports to an
 * IDetailMedicineView. It fetches the medicine detail and the patient's DrugYuGouBean for the
 * store, and adds or deletes the medicine. Each method follows the same sequence: build the sign
 * list, call resetNetWork, get a client with getInstance(sign), then treat code 0 as success and
 * any other code as a failure carrying the server message.
 */
package com.example.lanct_unicom_health.ui.activity.presenter;

import android.text.TextUtils;

import com.example.lanct_unicom_health.ui.activity.interfaces.IDetailMedicineView;
import com.example.lib_network.base.NetworkForDrug;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.MedicineBean;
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
public class DetailMedicineCarPresenter extends BasePresenter<IDetailMedicineView> {


    /**
     * Fetches one medicine's detail with a GET request. The location is included only when
     * latitude is not null, and that check does not treat an empty string as missing.
     */
    public void getStoreMedicineDetail(String medicineId, String latitude, String longitude, String storeId) {
        List<String> sign = new ArrayList<>();
        sign.add(medicineId);
        if (latitude != null) {
            sign.add(latitude);
            // longitude is added with latitude without a check of its own. For example, medicineId
            // "m1", storeId "s1" and a null latitude give sign ["m1", "s1"].
            sign.add(longitude);
        }
        sign.add(storeId);
        String apiUrl = "/drug-core/store/medicine/online/getStoreMedicineDetail?" +
                "storeId=" + storeId + "&" +
                "medicineId=" + medicineId;
        if (latitude != null) {
            apiUrl = apiUrl + "&latitude=" + latitude + "&longitude=" + longitude;
        }
        // As in every method here, the reset comes right before getInstance(sign).
        NetworkForDrug.resetNetWork();
        NetworkForDrug.getInstance(sign).getStoreMedicineDetail("https://pharmacy.service.example" + apiUrl)
                .compose(RxSchedulersUtils.<HttpResult<MedicineBean>>io_main())
                .subscribe(new Subscriber<HttpResult<MedicineBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view receives the fixed retry prompt whatever the Throwable was.
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<MedicineBean> t) {
                        if (t.getCode() == 0) {
                            // The detail reaches the view through onGetMedicineDetailSubSuccess
                            // only when code is 0.
                            getView().onGetMedicineDetailSubSuccess(t.getData());
                        } else {
                            getView().onFailure(t.getMsg());
                        }
                    }

                });
    }

    /**
     * Fetches the patient's DrugYuGouBean for the store. The sign list is ordered patientAccId,
     * patientCardNo, storeId, while the query string puts storeId first.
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
     * Posts a delete. A null or empty medicineId is left out of both the body and sign, leaving
     * only the patient and store values.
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

        // The client's addOnlineMedicine call is used with the delete URL here; the result goes to
        // onSubSuccess.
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


    /**
     * Posts an add with the count and identifiers, and reports the returned bean through
     * onAddSuccess.
     */
    public void addOnlineMedicine(int count, String medicineId, String patientAccId, String patientCardNo, String storeId) {
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("count", count);
        postParams.put("medicineId", medicineId);
        postParams.put("patientAccId", patientAccId);
        postParams.put("patientCardNo", patientCardNo);
        postParams.put("storeId", storeId);
        JSONObject param1 = new JSONObject(postParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param1.toString());

        List<String> sign = new ArrayList<>();
        // The count is sent as a JSON number in the body but as its string form in sign. For
        // example, 3 becomes 3 in the body and "3" in the list.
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
}
