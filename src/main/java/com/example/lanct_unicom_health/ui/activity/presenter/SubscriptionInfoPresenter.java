/*
 * Fetches family-doctor sign data for one resident card and hands the parsed FamilyDoctorBean, or
 * an error message, to the attached View. getSignInfo puts fixed and caller values into a HashMap,
 * serializes it as a JSON request body, and posts it through the Network client obtained with the
 * key "HD_SSX_SIGN_PAGE". The call runs on an IO thread and its results are delivered on the main
 * thread, where success and both error paths each end in one View callback.
 */
package com.example.lanct_unicom_health.ui.activity.presenter;

import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.mvp.base.NewBaseView;
import com.alvovan.network.mvp.base.BasePresenter;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SubscriptionInfoPresenter extends BasePresenter<SubscriptionInfoPresenter.View> {
    /**
     * Callbacks the presenter invokes on the main thread: requestDataSuccess gets the data
     * unwrapped from the HttpResult, and onFail gets either a fixed network message or the
     * server's own message.
     */
    public interface View extends NewBaseView {
        void requestDataSuccess(FamilyDoctorBean requestDataBean);

        void onFail(String errMsg);
    }

    public void getSignInfo(String cardNo, String cardType, boolean valid) {
        // Shared Network state is reset before getInstance is called for this request.
        Network.resetNetWork();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageSize", "999999999");
        paramsMap.put("resCardno", cardNo);
        paramsMap.put("resCardtp", "1");
        paramsMap.put("valid", "false");
        // JSONObject copies the map's entries, and every value here is a String, so each is
        // serialized as a JSON string, e.g. "valid":"false" rather than a boolean literal.
        JSONObject jsonObject = new JSONObject(paramsMap);
        String url = "https://mp.clinic-portal.example/patient-api/family-doctor/commonData";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Network.getInstance("HD_SSX_SIGN_PAGE")
                .getSignData(url, body)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<FamilyDoctorBean>() {
                    @Override
                    public void success(HttpResult<FamilyDoctorBean> result) {
                        getView().requestDataSuccess(result.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The superclass handler runs first, then the View gets a fixed
                        // user-facing message; the exception text itself is not passed on.
                        super.onError(e);
                        getView().onFail("网络异常，请稍后重试");
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // Failures reported by the server pass its message straight to the View;
                        // errCode is not forwarded.
                        getView().onFail(msg);
                    }
                });
    }
}
