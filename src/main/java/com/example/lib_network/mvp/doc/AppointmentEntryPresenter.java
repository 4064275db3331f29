/*
 * Fetches page data for the appointment entry screen and passes the outcome to the contract's
 * view. syncUserInfo first posts the user's card, name and phone as a JSON body, and calls
 * getOperaPageInfo only on success, so the page request always follows a completed sync.
 * getOperaPageInfo can also be called on its own. Both requests go through
 * RxSchedulersUtils.io_main() before subscribing, and an error from either one ends in
 * getView().getDataFail().
 */
package com.example.lib_network.mvp.doc;

import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.AppointmentEntryBean;
import com.example.lib_network.bean.HttpResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AppointmentEntryPresenter extends AppointmentEntryContract.Presenter {
    public void getOperaPageInfo() {
        Network.getInstance().getOperaPageInfo("https://service.example/api/operaPage/getOperaPageInfo/zjyy")
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<AppointmentEntryBean>() {
                    @Override
                    public void success(HttpResult<AppointmentEntryBean> response) {
                        getView().getDataSuccess(response.getData());
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().getDataFail();
                    }
                });
    }

    public void syncUserInfo(String cardNo, int cardType, String name, String phone, String userId) {
        // The map keys become the JSON property names; cardType keeps its int type, so a value of
        // 1 is sent as "card_type":1, while the other values are sent as strings.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("user_id", userId);
        objectMap.put("card_no", cardNo);
        objectMap.put("card_type", cardType);
        objectMap.put("name", name);
        objectMap.put("phone", phone);

        JSONObject json = new JSONObject(objectMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),json.toString());

        Network.getInstance().syncUserInfo("https://service.example/api/vipUser/syncUserInfo",body)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<Object>() {
                    @Override
                    public void success(HttpResult<Object> response) {
                        // A successful sync ignores its payload and goes straight on to the page
                        // request, whose own callbacks then report success or failure to the view.
                        getOperaPageInfo();
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().getDataFail();
                    }
                });
    }
}
