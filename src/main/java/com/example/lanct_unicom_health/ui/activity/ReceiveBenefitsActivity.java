/*
 * Fetches all areas once on create and shows them. A tap on a row sends a claim for that area with
 * the stored "pay_id" as the user. The progress dialog covers only the claim request and is hidden
 * on every outcome. A successful claim posts an EventBus string and closes the screen.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.ReceiveBenefitsAdapter;
import com.example.lanct_unicom_health.bean.CommonCityData;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * PLUS benefits: the areas where the member's benefit can be claimed; tapping one claims it there,
 * and the Me tab reloads the membership ("receiveBenefitsSuccess").
 */
public class ReceiveBenefitsActivity extends BaseActivity {
    /**
     * Made with the activity, so the item listener and the network callback share one instance.
     */
    private final ReceiveBenefitsAdapter adapter = new ReceiveBenefitsAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_benefits);
        initToolBar(getString(R.string.lingqufuli), getResources().getDrawable(R.mipmap.icon_left_back), "", null, "", v -> finish(), null);
        RecyclerView list = findViewById(R.id.recycle_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The position indexes the adapter's current data, so the tapped area is the one that was
        // loaded.
        adapter.setOnItemClickListener((a, view, position) -> draw(adapter.getData().get(position)));
        // No progress dialog here: the list simply fills when the area data arrives, and an error
        // only shows a toast.
        Network.getInstance().getAreaData("https://api.portal.example/api/newCommon/getAreaAll")
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<List<CommonCityData>>() {
                    @Override
                    public void success(HttpResult<List<CommonCityData>> result) {
                        // Replaces the rows with the returned areas as a whole.
                        adapter.setNewData(result.getData());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showCenterToast(msg);
                    }
                });
    }

    /**
     * Builds a JSON body with user_id and area_id. The key order is whatever HashMap gives, which
     * JSON does not depend on.
     */
    private void draw(CommonCityData area) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.getString("pay_id"));
        map.put("area_id", area.getId());
        // With a content type that names no charset, OkHttp encodes the string as UTF-8 and adds
        // that charset to the type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
        showProgressDialog();
        Network.getInstance().drawVipUserAward("https://service-a.example/api/vipUser/drawVipUserAward", body)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<Object>() {
                    @Override
                    public void success(HttpResult<Object> result) {
                        hideProgressDialog();
                        ToastUtil.showCenterToast(getString(R.string.lingqu_success));
                        // The event is a bare String, so subscribers match it by value.
                        EventBus.getDefault().post("receiveBenefitsSuccess");
                        // The screen closes only after success; on error it stays open so another
                        // area can be tried.
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling of the throwable runs first, then the dialog is hidden
                        // here as well.
                        super.onError(e);
                        hideProgressDialog();
                    }
                });
    }
}
