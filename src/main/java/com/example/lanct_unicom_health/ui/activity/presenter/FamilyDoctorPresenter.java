/*
 * Fetches a patient's family-doctor sign data, follow-up list and follow flag for one view.
 * requestData posts a JSON body, while getFollowUp and getIsFollow take only the patient card,
 * appended to the URL query, and send no body. All three reset Network first and use key
 * HD_SSX_SIGN_PAGE. Each sends its data to a matching success callback and sends every failure to
 * the shared onFail.
 */
package com.example.lanct_unicom_health.ui.activity.presenter;

import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.bean.FollowUpBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.mvp.base.NewBaseView;
import com.alvovan.network.mvp.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FamilyDoctorPresenter extends BasePresenter<FamilyDoctorPresenter.View> {
    /**
     * The view has one success callback per request and a single onFail shared by all three.
     */
    public interface View extends NewBaseView {
        void requestDataSuccess(FamilyDoctorBean dataBean);
        void onFail(String msg);

        void getFollowUpSuccess(List<FollowUpBean> followUps);

        void getIsFollowSuccess(String isFollow);
    }

    /**
     * valid is boxed as a Boolean, so JSONObject writes it as true or false, while pageSize and
     * resCardtp are strings. For example, card "A1" with valid true gives
     * {"pageSize":"900","resCardno":"A1","resCardtp":"1","valid":true}, in some key order.
     */
    public void requestData(String resCardno, boolean valid) {
        Network.resetNetWork();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("pageSize", "900");
        parameter.put("resCardno", resCardno);
        parameter.put("resCardtp", "1");
        parameter.put("valid", valid);
        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        // The data comes back as one FamilyDoctorBean, typed by the getSignData call.
        Network.getInstance("HD_SSX_SIGN_PAGE")
                .getSignData("https://mp.clinic-service.example/patient-api/family-doctor/commonData", requestBody)
                .compose(RxSchedulersUtils.<HttpResult<FamilyDoctorBean>>io_main())
                .subscribe(new HttpResultSubscriber<FamilyDoctorBean>() {

                    @Override
                    public void success(HttpResult<FamilyDoctorBean> o) {
                        // The data is passed on without a result-code test.
                        getView().requestDataSuccess(o.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport-level errors always show the fixed network-error text; the
                        // cause is not shown to the user.
                        getView().onFail("网络异常，请稍后重试");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Coded errors show the server's message as is.
                        getView().onFail(msg);
                    }
                });
    }

    /**
     * The patient card is the only input and travels in the query string; for card "A1" the
     * request ends in "?patientCard=A1".
     */
    public void getFollowUp(String patientCard) {
        Network.resetNetWork();
        Network.getInstance("HD_SSX_SIGN_PAGE")
                .getFollowUp("https://3-0.clinic-service.example/service/family/getFollowUp?patientCard=" + patientCard)
                .compose(RxSchedulersUtils.<HttpResult<List<FollowUpBean>>>io_main())
                .subscribe(new HttpResultSubscriber<List<FollowUpBean>>() {

                    @Override
                    public void success(HttpResult<List<FollowUpBean>> o) {
                        // The follow-up list is delivered as returned by getData().
                        getView().getFollowUpSuccess(o.getData());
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

    /**
     * Asks for the follow flag of the same patient card in the same way as getFollowUp.
     */
    public void getIsFollow(String patientCard) {
        Network.resetNetWork();
        Network.getInstance("HD_SSX_SIGN_PAGE")
                .getIsFollow("https://3-0.clinic-service.example/service/family/getIsFollow?patientCard=" + patientCard)
                .compose(RxSchedulersUtils.<HttpResult<String>>io_main())
                .subscribe(new HttpResultSubscriber<String>() {

                    @Override
                    public void success(HttpResult<String> o) {
                        // The flag arrives as a raw String; the view decides what its value means.
                        getView().getIsFollowSuccess(o.getData());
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
