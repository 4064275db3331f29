/*
 * Submits a patient's evaluation of a follow-up order and tells the view only whether it
 * succeeded. The order number, satisfaction and evaluation text go out as a JSON body through the
 * Network call named patientFollowList with key HD_SSX_SIGN_PAGE. That is the same call
 * FollowUpRecordsPresenter uses, here aimed at the addFollowEvaluation URL.
 */
package com.example.lanct_unicom_health.ui.activity.presenter;

import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.FamilyTaskBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.mvp.base.NewBaseView;
import com.alvovan.network.mvp.base.BasePresenter;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FollowUpEvaluatePresenter extends BasePresenter<FollowUpEvaluatePresenter.View> {
    public interface View extends NewBaseView {
        void onSuccess();
        void onFail(String msg);
    }

    /**
     * All three values are strings, so satisfaction is sent quoted even when it holds a digit,
     * e.g. {"orderNo":"O1","satisfaction":"5","serviceEvaluation":"good"}.
     */
    public void addFollowEvaluation(String orderNo, String satisfaction, String serviceEvaluation) {
        Network.resetNetWork();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("orderNo", orderNo);
        parameter.put("satisfaction", satisfaction);
        parameter.put("serviceEvaluation", serviceEvaluation);

        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());

        // The reply is typed as FamilyTaskBean because the shared patientFollowList call returns
        // that type.
        Network.getInstance("HD_SSX_SIGN_PAGE")
                .patientFollowList("https://3-0.clinic-service.example/service/family/addFollowEvaluation", requestBody)
                .compose(RxSchedulersUtils.<HttpResult<FamilyTaskBean>>io_main())
                .subscribe(new HttpResultSubscriber<FamilyTaskBean>() {

                    @Override
                    public void success(HttpResult<FamilyTaskBean> o) {
                        // onSuccess takes no argument, so any data in the reply is dropped here.
                        getView().onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The user sees the fixed network-error text for any transport failure.
                        getView().onFail("网络异常，请稍后重试");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The server's message for a rejected evaluation reaches the view
                        // unchanged.
                        getView().onFail(msg);
                    }
                });
    }
}
