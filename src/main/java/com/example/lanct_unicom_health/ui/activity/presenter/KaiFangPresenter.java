/*
 * Backs the prescribing screen: getFamily loads family data, and createOnlineOrder creates an
 * online medicine order for a patient at a store. getFamily uses the no-argument Network instance.
 * createOnlineOrder posts a JSON body through NetworkForDrug, whose instance comes from a list of
 * the same request values as strings. Both check the result code inside success, treating 0 as
 * success and any other code as a failure carrying the server's msg, and both report through
 * IKaiFangView.
 */
package com.example.lanct_unicom_health.ui.activity.presenter;

import com.example.lanct_unicom_health.ui.activity.interfaces.IKaiFangView;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.NetworkForDrug;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.FamilyBean;
import com.example.lib_network.bean.HttpResult;
import com.alvovan.network.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class KaiFangPresenter extends BasePresenter<IKaiFangView> {

    /**
     * No reset call comes before this getInstance, and no key is passed to it.
     */
    public void getFamily() {
        Network.getInstance().getFamily().compose(RxSchedulersUtils.<HttpResult<FamilyBean>>io_main())
                .subscribe(new HttpResultSubscriber<FamilyBean>() {
                    @Override
                    public void success(HttpResult<FamilyBean> result) {
                        // A reply can reach success with a non-zero code, so the code is tested
                        // here: 0 delivers the data, and anything else delivers its msg.
                        if (result.getCode() == 0) {
                            getView().successFamilyData(result.getData());
                        } else {
                            getView().onFailure(result.getMsg());
                        }
                    }

                    // Only the coded-error path is overridden here; transport errors are left to
                    // HttpResultSubscriber.
                    @Override
                    public void onError(int code, String msg) {
                        getView().onFailure(msg);
                    }
                });
    }

    /**
     * The ten arguments become eleven body fields. scene and shoppingCartType stay ints and
     * serialize as numbers, the rest are strings, and doctorAccId is always sent as the empty
     * string.
     */
    public void createOnlineOrder(String patientAccId, int scene, String patientCardNo,
                                  String storeId, String userId, String appeal, int shoppingCartType,
                                  String patientName, String patientSex, String patientAge) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("patientAge", patientAge);
        parameter.put("patientSex", patientSex);
        parameter.put("patientAccId", patientAccId);
        parameter.put("scene", scene);
        parameter.put("patientCardNo", patientCardNo);
        parameter.put("appeal", appeal);
        parameter.put("storeId", storeId);
        parameter.put("userId", userId);
        parameter.put("shoppingCartType", shoppingCartType);
        parameter.put("patientName", patientName);
        parameter.put("doctorAccId", "");

        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // params repeats the same eleven values as strings, in the order they were put into the
        // map, ending with the empty doctorAccId. For example, scene 2 becomes "2". A field added
        // to the body gets no entry here unless it is added to both.
        List<String> params = new ArrayList<>();
        params.add(patientAge);
        params.add(patientSex);
        params.add(patientAccId);
        params.add(String.valueOf(scene));
        params.add(patientCardNo);
        params.add(appeal);
        params.add(storeId);
        params.add(userId);
        params.add(String.valueOf(shoppingCartType));
        params.add(patientName);
        params.add("");

        // The drug network is reset before the instance is built from params.
        NetworkForDrug.resetNetWork();
        NetworkForDrug.getInstance(params)
                .createOnlineOrder("https://rx.clinic-service.example/drug-core/storePatientMedicineOrder/createOnlineOrder", requestBody)
                .compose(RxSchedulersUtils.<HttpResult<DrugYuGouBean>>io_main())
                .subscribe(new HttpResultSubscriber<DrugYuGouBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Only the superclass handling runs for transport errors. The view hears
                        // of a failure only through the coded path or a non-zero code in success.
                        super.onError(throwable);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The base handling runs before the view is given the message.
                        super.onError(code, msg);
                        getView().onFailure(msg);
                    }

                    @Override
                    public void success(HttpResult<DrugYuGouBean> result) {
                        // Code 0 passes the created order data to onCreateSuccess; any other code
                        // shows the server's msg.
                        if (result.getCode() == 0) {
                            getView().onCreateSuccess(result.getData());
                        } else {
                            getView().onFailure(result.getMsg());
                        }
                    }
                });
    }
}
