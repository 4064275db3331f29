/*
 * Loads one page of a user's follow-up records, filtered by status. patientFollowList posts
 * pageNum, pageSize, status and userId as a JSON body under key HD_SSX_SIGN_PAGE. It then hands
 * the FamilyTaskBean from the reply to onSuccess, or a message to onFail.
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

public class FollowUpRecordsPresenter extends BasePresenter<FollowUpRecordsPresenter.View> {
    public interface View extends NewBaseView {
        void onSuccess(FamilyTaskBean patientDetailDataBean);
        void onFail(String msg);
    }

    /**
     * The three ints are boxed as Integer, so JSONObject writes them as JSON numbers. For example,
     * page 1, size 10, status 0 and user "u1" give
     * {"pageNum":1,"pageSize":10,"status":0,"userId":"u1"}. The caller tracks which page comes
     * next; this presenter keeps no paging state.
     */
    public void patientFollowList(int pageNum, int pageSize, int status, String userId) {
        Network.resetNetWork();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("pageNum", pageNum);
        parameter.put("pageSize", pageSize);
        parameter.put("status", status);
        parameter.put("userId", userId);

        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());

        Network.getInstance("HD_SSX_SIGN_PAGE")
                .patientFollowList("https://3-0.clinic-service.example/service/family/patientFollowList", requestBody)
                .compose(RxSchedulersUtils.<HttpResult<FamilyTaskBean>>io_main())
                .subscribe(new HttpResultSubscriber<FamilyTaskBean>() {

                    @Override
                    public void success(HttpResult<FamilyTaskBean> o) {
                        // The page data goes to the view without a result-code check.
                        getView().onSuccess(o.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport failure always yields the same fixed text.
                        getView().onFail("网络异常，请稍后重试");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A coded failure yields the server's message.
                        getView().onFail(msg);
                    }
                });
    }
}
