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

public class ProjectPresenter extends BasePresenter<ProjectPresenter.View> {
    public interface View extends NewBaseView {
        void requestDataSuccess(FamilyDoctorBean dataBean);
        void onFail(String msg);
    }

    public void requestData(String resCardno, String recStatus, boolean valid) {
        Network.resetNetWork();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("pageSize", "999999999");
        parameter.put("resCardno", resCardno);
        parameter.put("resCardtp", "1");
        parameter.put("valid", valid);
        JSONObject jsonObject = new JSONObject(parameter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        Network.getInstance("HD_SSX_SIGN_PACK_PAGE")
                .getSignData("https://mp.clinic-service.example/patient-api/family-doctor/commonData", requestBody)
                .compose(RxSchedulersUtils.<HttpResult<FamilyDoctorBean>>io_main())
                .subscribe(new HttpResultSubscriber<FamilyDoctorBean>() {

                    @Override
                    public void success(HttpResult<FamilyDoctorBean> o) {
                        getView().requestDataSuccess(o.getData());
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
