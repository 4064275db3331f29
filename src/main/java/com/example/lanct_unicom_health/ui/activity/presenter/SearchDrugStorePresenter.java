/*
 * Searches online pharmacies and the medicines they hold, a page at a time, for
 * ISearchDrugStoreView. Each method builds a JSON body and a parallel list of the same values as
 * strings, resets NetworkForDrug, and gets an instance from that list before posting. Location
 * fields are sent only when a coordinate is given, so the same call works with or without
 * location. Replies go to a plain RxJava Subscriber: code 0 sends the data to the view, any other
 * code sends the server's msg, and any error sends a fixed retry message.
 */
package com.example.lanct_unicom_health.ui.activity.presenter;

import android.text.TextUtils;

import com.example.lanct_unicom_health.ui.activity.interfaces.ISearchDrugStoreView;
import com.example.lib_network.base.NetworkForDrug;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.DrugMarketBean;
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

public class SearchDrugStorePresenter extends BasePresenter<ISearchDrugStoreView> {
    /**
     * 获取在线药店列表
     * @param cityCode
     * @param latitude
     * @param longitude
     * @param name
     * @param pageIndex
     */
    public void getList(String cityCode, String latitude, String longitude, String name,
                        int pageIndex) {
        // The location trio is added only when latitude is non-empty; TextUtils.isEmpty treats
        // null and "" the same way. cityCode and longitude are not tested themselves. For example,
        // latitude "", name "a" and page 1 give {"name":"a","pageIndex":1,"pageSize":20}.
        HashMap<String, Object> parameter = new HashMap<>();
        if (!TextUtils.isEmpty(latitude)) {
            parameter.put("cityCode", cityCode);
            parameter.put("latitude", latitude);
            parameter.put("longitude", longitude);
        }
        parameter.put("name", name);
        parameter.put("pageIndex", pageIndex);
        // The page size is fixed at 20, and the same 20 appears as a string at the end of params.
        parameter.put("pageSize", 20);
        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // params follows the body's order: the three location values when latitude is set, then
        // name, page index and "20". With latitude "" and page 1 the list is [name, "1", "20"].
        List<String> params = new ArrayList<>();
        if (!TextUtils.isEmpty(latitude)) {
            params.add(cityCode);
            params.add(latitude);
            params.add(longitude);
        }
        params.add(name);
        params.add(String.valueOf(pageIndex));
        params.add(String.valueOf(20));

        NetworkForDrug.resetNetWork();
        NetworkForDrug.getInstance(params)
                .getDrugMarketList("https://rx.clinic-service.example/drug-core/store/medicine/online/getOnlineStoreList", requestBody)
                .compose(RxSchedulersUtils.<HttpResult<DrugMarketBean>>io_main())
                .subscribe(new Subscriber<HttpResult<DrugMarketBean>>() {
                    // Nothing is done on completion; the result is handled in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Every error, from transport or parsing, gets the same text, and the
                        // cause is not shown.
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<DrugMarketBean> result) {
                        // Code 0 delivers the store list; any other code shows the server's msg.
                        if (result.getCode() == 0) {
                            getView().onGetSuccess(result.getData());
                        } else {
                            getView().onFailure(result.getMsg());
                        }
                    }
                });
    }

    /**
     * 通过药品名称查询在线药店
     * @param cityCode
     * @param latitude
     * @param longitude
     * @param name
     * @param pageIndex
     */
    public void selectStoreMedicineList(String cityCode, String latitude, String longitude,
                                        String name, int pageIndex, String storeId) {
        // Here the location gate tests longitude rather than latitude as getList does, and the
        // page size is 15.
        HashMap<String, Object> parameter = new HashMap<>();
        if (!TextUtils.isEmpty(longitude)) {
            parameter.put("cityCode", cityCode);
            parameter.put("latitude", latitude);
            parameter.put("longitude", longitude);
        }
        parameter.put("name", name);
        parameter.put("pageIndex", pageIndex);
        parameter.put("pageSize", 15);
        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // The list mirrors the body: the location trio only when longitude is set, then name, page
        // index and "15".
        List<String> params = new ArrayList<>();
        if (!TextUtils.isEmpty(longitude)) {
            params.add(cityCode);
            params.add(latitude);
            params.add(longitude);
        }
        params.add(name);
        params.add(String.valueOf(pageIndex));
        params.add(String.valueOf(15));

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
                        // Any error produces the fixed retry text.
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<RightBean> result) {
                        if (result.getCode() == 0) {
                            // On code 0 the medicine results go to onGetMedicineSuccess; otherwise
                            // the server's msg is shown.
                            getView().onGetMedicineSuccess(result.getData());
                        } else {
                            getView().onFailure(result.getMsg());
                        }
                    }
                });
    }
}
