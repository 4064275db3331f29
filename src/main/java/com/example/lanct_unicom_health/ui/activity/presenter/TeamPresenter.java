/*
 * Fetches family-doctor team member data for one resident card and forwards the parsed
 * FamilyDoctorBean or an error message to the View. requestTeamMemberData builds a JSON body from
 * a HashMap and first assembles the subscriber. It then attaches that subscriber to the
 * getTeamMember call of the Network client keyed "HD_SSX_SIGN_TEAM_PAGE", running it on an IO
 * thread with results delivered on the main thread.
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
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class TeamPresenter extends BasePresenter<TeamPresenter.View> {
    public interface View extends NewBaseView {
        void getTeamMemberSuccess(FamilyDoctorBean requestDataBean);

        void onFail(String errMsg);
    }

    public void requestTeamMemberData(String cardNo, String cardType, boolean valid) {
        Network.resetNetWork();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageSize", "999999999");
        paramsMap.put("resCardno", cardNo);
        paramsMap.put("resCardtp", "1");
        // valid is stored as a Boolean, so the JSON body carries a true/false literal here while
        // the other entries are strings.
        paramsMap.put("valid", valid);
        JSONObject jsonObject = new JSONObject(paramsMap);
        String url = "https://mp.clinic-portal.example/patient-api/family-doctor/commonData";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // The subscriber is built before the request so the chain below only has to attach it.
        HttpResultSubscriber<FamilyDoctorBean> callback = new HttpResultSubscriber<FamilyDoctorBean>() {
            @Override
            public void success(HttpResult<FamilyDoctorBean> result) {
                // Objects.requireNonNull throws NullPointerException if no View is attached when
                // the data arrives.
                Objects.requireNonNull(getView()).getTeamMemberSuccess(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the View gets a fixed network message; the exception
                // text is not shown to the user.
                super.onError(e);
                getView().onFail("网络异常，请稍后再试");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only errorMsg reaches the View; errorCode is dropped.
                getView().onFail(errorMsg);
            }
        };
        Network.getInstance("HD_SSX_SIGN_TEAM_PAGE")
                .getTeamMember(url, body)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(callback);
    }
}
