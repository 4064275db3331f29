/*
 * Searches the medicines of one online pharmacy by name, a page at a time, for
 * ISearchMedicineView. It posts to the same selectStoreMedicineList URL as
 * SearchDrugStorePresenter, but adds storeId to both the JSON body and the NetworkForDrug
 * parameter list. Code 0 passes the RightBean to onGetMedicineSuccess; any other code or any error
 * ends in onFailure.
 */
package com.example.lanct_unicom_health.ui.activity.presenter;

import android.text.TextUtils;

import com.example.lanct_unicom_health.ui.activity.interfaces.ISearchMedicineView;
import com.example.lib_network.base.NetworkForDrug;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.RightBean;
import com.alvovan.network.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscriber;

public class SearchMedicinePresenter extends BasePresenter<ISearchMedicineView> {
    /**
     * 获取某药店中包含药品名包含查询字符的药品信息
     * @param cityCode
     * @param latitude
     * @param longitude
     * @param name
     * @param pageIndex
     */
    public void selectStoreMedicineList(String cityCode, String latitude, String longitude,
                                        String name, int pageIndex, String storeId) {
        // Location fields go in only when longitude is non-empty. For example, longitude null,
        // name "x", store "s1" and page 2 give
        // {"name":"x","storeId":"s1","pageIndex":2,"pageSize":15}.
        HashMap<String, Object> parameter = new HashMap<>();
        if (!TextUtils.isEmpty(longitude)) {
            parameter.put("cityCode", cityCode);
            parameter.put("latitude", latitude);
            parameter.put("longitude", longitude);
        }
        parameter.put("name", name);
        parameter.put("storeId", storeId);
        parameter.put("pageIndex", pageIndex);
        parameter.put("pageSize", 15);
        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // params mirrors the body order: optional location trio, name, storeId, page index and
        // "15". For the example above it is ["x","s1","2","15"].
        List<String> params = new ArrayList<>();
        if (!TextUtils.isEmpty(longitude)) {
            params.add(cityCode);
            params.add(latitude);
            params.add(longitude);
        }
        params.add(name);
        params.add(storeId);
        params.add(String.valueOf(pageIndex));
        params.add(String.valueOf(15));

        // The drug network is reset first, then an instance is built from params.
        NetworkForDrug.resetNetWork();
        NetworkForDrug.getInstance(params)
                .selectStoreMedicineList("https://rx.clinic-service.example/drug-core/store/medicine/online/selectStoreMedicineList", requestBody)
                .compose(RxSchedulersUtils.<HttpResult<RightBean>>io_main())
                .subscribe(new Subscriber<HttpResult<RightBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Every failure shows the same fixed retry text.
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<RightBean> result) {
                        // Only code 0 counts as success; any other code shows the server's msg.
                        if (result.getCode() == 0) {
                            getView().onGetMedicineSuccess(result.getData());
                        } else {
                            getView().onFailure(result.getMsg());
                        }
                    }
                });
    }
}
