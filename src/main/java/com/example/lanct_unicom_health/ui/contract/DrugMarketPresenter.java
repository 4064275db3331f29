/*
 * Loads pages of online drug stores and resolves a location string to a position for the drug
 * market view. Each method builds a JSON body from a map and collects the same values as strings
 * into a list passed to NetworkForDrug.getInstance. It resets NetworkForDrug before that call,
 * then subscribes on an IO thread with results delivered on the main thread. getList ends in
 * onGetSuccess or onFailure. getCityCode ends in onGetPositionSuccess, onGetPositionFailure or
 * onFailure.
 */
package com.example.lanct_unicom_health.ui.contract;

import android.text.TextUtils;

import com.example.lib_network.base.DrugMarketLocationBean;
import com.example.lib_network.base.NetworkForDrug;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.DrugMarketBean;
import com.example.lib_network.bean.HttpResult;
import com.alvovan.network.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscriber;

public class DrugMarketPresenter extends BasePresenter<IDrugMarketView> {
    /**
     * Location fields are included only when latitude is non-empty; otherwise the body and the
     * list hold just pageIndex and 20, e.g. pageIndex 2 gives the list ["2","20"].
     */
    public void getList(String cityCode, String latitude, String longitude, String keyword, int pageIndex, int pageSize) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        List<String> urlList = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike, and either case drops cityCode and longitude
        // too, even when they are set.
        if (!TextUtils.isEmpty(latitude)) {
            paramsMap.put("cityCode", cityCode);
            paramsMap.put("latitude", latitude);
            paramsMap.put("longitude", longitude);
        }
        // pageIndex and the size 20 go in as Integers, so the JSON body carries them as numbers.
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", 20);
        JSONObject jsonObject = new JSONObject(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The list mirrors the body's values in the same order (cityCode, latitude, longitude,
        // pageIndex, then the size), all as strings, and is what getInstance receives.
        if (!TextUtils.isEmpty(latitude)) {
            urlList.add(cityCode);
            urlList.add(latitude);
            urlList.add(longitude);
        }
        urlList.add(String.valueOf(pageIndex));
        urlList.add(String.valueOf(20));
        // Shared NetworkForDrug state is reset before getInstance is called with this request's
        // list.
        NetworkForDrug.resetNetWork();
        NetworkForDrug.getInstance(urlList)
                .getDrugMarketList("https://rx.clinic-portal.example/drug-core/store/medicine/online/getOnlineStoreList", body)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new Subscriber<HttpResult<DrugMarketBean>>() {
                    // No work is needed here; every outcome is handled in onError or onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures map to a fixed message; the Throwable is
                        // not forwarded.
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(HttpResult<DrugMarketBean> bean) {
                        // Only code 0 counts as success; any other code sends the server's msg to
                        // onFailure, so reaching onNext does not by itself mean the request
                        // succeeded.
                        if (bean.getCode() == 0) {
                            getView().onGetSuccess(bean.getData());
                        } else {
                            getView().onFailure(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * The location string goes into the JSON body, into the list for getInstance, and is
     * concatenated as given onto the query string of the lookup URL.
     */
    public void getCityCode(String location) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("location", location);
        JSONObject jsonObject = new JSONObject(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        List<String> urlList = new ArrayList<>();
        urlList.add(location);
        NetworkForDrug.resetNetWork();
        NetworkForDrug.getInstance(urlList).location("https://rx.clinic-portal.example/mapcore/map/position?location=" + location)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new Subscriber<DrugMarketLocationBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().onFailure("请求失败，请重试");
                    }

                    @Override
                    public void onNext(DrugMarketLocationBean bean) {
                        // A null bean or an empty adcode is reported as onGetPositionFailure, kept
                        // apart from onFailure, which covers request errors; only a non-empty
                        // adcode reaches onGetPositionSuccess.
                        if (bean != null && !TextUtils.isEmpty(bean.getAdcode())) {
                            getView().onGetPositionSuccess(bean);
                        } else {
                            getView().onGetPositionFailure();
                        }
                    }
                });
    }
}
