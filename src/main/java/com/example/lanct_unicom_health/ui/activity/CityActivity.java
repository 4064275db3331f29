/*
 * Shows a list of cities fetched from the network and lets the user pick one. onCreate builds the
 * list with an empty adapter and starts the request, and getDocListData fills the adapter when the
 * response arrives on the main thread. A tap stores the chosen city's short name and area code in
 * shared preferences, posts the "resetNetWork" event and closes the screen.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.CityAdapter2;
import com.example.lanct_unicom_health.util.CommonUtils;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.CityBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityActivity extends BaseActivity {

    private RecyclerView rvCity;
    private CityAdapter2 cityAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setLightStatusIcon(this);
        setContentView(R.layout.activity_city);
        rvCity = findViewById(R.id.rvCity);
        rvCity.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, and rows appear only once getDocListData's response replaces
        // its data, so taps can only reach loaded items.
        cityAdapter = new CityAdapter2();
        rvCity.setAdapter(cityAdapter);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityActivity.this.finish();
            }
        });
        getDocListData();
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CityBean item = (CityBean) adapter.getData().get(position);
                // Name and code are written together so they describe the same city, and the event
                // is posted after both writes so subscribers reading these keys see the new
                // values.
                SPUtils.put("sp_user_city",item.getSimpleName());
                SPUtils.put("sp_user_city_code",item.getAreaCode());
                EventBus.getDefault().post("resetNetWork");
                CityActivity.this.finish();
            }
        });
    }
    private void getDocListData() {
        // The io_main transformer runs the request off the main thread and delivers the result on
        // it, which setNewData needs because it touches the RecyclerView.
        Network.getInstance().getCityList().compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<List<CityBean>>() {
                    @Override
                    public void success(HttpResult<List<CityBean>> t) {
                        cityAdapter.setNewData(t.getData());
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code,msg);
                    }
                });

    }
}
