/*
 * Loads a family-doctor sign record and its performance list for the view. Both methods post a
 * JSON body to the same endpoint and pick what comes back through the key passed to
 * Network.getInstance and the Network method called. Each method builds a map of identity fields,
 * serializes it with JSONObject, wraps it as an application/json RequestBody and subscribes with
 * an HttpResultSubscriber. The sign detail goes to onGetSignDetailSuccess, the list to
 * onGetPerformanceSuccess, and every error from either request goes to onFail.
 */
package com.example.lanct_unicom_health.ui.activity.presenter;

import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.PerformanceBean;
import com.example.lib_network.bean.SignDetailBean;
import com.example.lib_network.mvp.base.NewBaseView;
import com.alvovan.network.mvp.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class DetailSubscriptionInfoPresenter extends BasePresenter<DetailSubscriptionInfoPresenter.View> {
    /**
     * Both requests report errors through the one onFail callback, so that call alone does not
     * tell the view which request failed.
     */
    public interface View extends NewBaseView {
        void onGetSignDetailSuccess(SignDetailBean signDetailBean);
        void onGetPerformanceSuccess(List<PerformanceBean> performanceBeans);
        void onFail(String errorMsg);
    }

    /**
     * Sends resCardno and resId with resCardtp always set to the string "1", under key
     * HD_SSX_SIGN_DETAIL.
     */
    public void getSignDetail(String resCardno, String resCardtp, String resId) {
        // Each method here calls resetNetWork before getInstance, so every request is issued right
        // after a reset.
        Network.resetNetWork();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("resCardno", resCardno);
        parameter.put("resCardtp", "1");
        parameter.put("resId", resId);

        // Example body for card "A1" and id "7": {"resCardno":"A1","resCardtp":"1","resId":"7"}.
        // Key order may differ because HashMap has no fixed order, and JSON readers ignore key
        // order.
        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());

        // Only this key and the Network method differ between the two requests in this file; the
        // URL is the same.
        Network.getInstance("HD_SSX_SIGN_DETAIL")
                .getSignDetail("https://mp.clinic-service.example/patient-api/family-doctor/commonData", requestBody)
                .compose(RxSchedulersUtils.<HttpResult<SignDetailBean>>io_main())
                .subscribe(new HttpResultSubscriber<SignDetailBean>() {

                    @Override
                    public void success(HttpResult<SignDetailBean> o) {
                        // The payload goes straight to the view; this override does not test the
                        // result code.
                        getView().onGetSignDetailSuccess(o.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's handling runs first, then the view shows the fixed
                        // network-error text whatever the cause.
                        super.onError(e);
                        getView().onFail("网络异常，请稍后重试");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Coded failures pass the server's own message through unchanged.
                        getView().onFail(msg);
                    }
                });
    }

    /**
     * Same identity fields as getSignDetail plus pageSize, under key HD_SSX_SIGN_DETAIL_PROMISE.
     * pageSize is put as a String, so the JSON carries "900" in quotes rather than as a number.
     */
    public void getSignDetailPromise(String resCardno, String resCardtp, String resId) {
        Network.resetNetWork();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("pageSize", "900");
        parameter.put("resCardno", resCardno);
        parameter.put("resCardtp", "1");
        parameter.put("resId", resId);

        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());

        Network.getInstance("HD_SSX_SIGN_DETAIL_PROMISE")
                .getPerformance("https://mp.clinic-service.example/patient-api/family-doctor/commonData", requestBody)
                .compose(RxSchedulersUtils.<HttpResult<List<PerformanceBean>>>io_main())
                .subscribe(new HttpResultSubscriber<List<PerformanceBean>>() {

                    @Override
                    public void success(HttpResult<List<PerformanceBean>> o) {
                        // The whole list from getData() is handed over as received.
                        getView().onGetPerformanceSuccess(o.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFail("网络异常，请稍后重试");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onFail(msg);
                    }
                });
    }
}
