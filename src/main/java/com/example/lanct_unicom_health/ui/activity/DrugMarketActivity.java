/*
 * Lists nearby drug stores page by page. The screen first reads the stored position, resolves its
 * area code through the presenter, then asks the presenter for 20 stores at a time. Results arrive
 * through the view callbacks: either position callback leads to the same list fetch, and the list
 * callbacks fill or end the refresh. Paging state is pageIndex plus the last response.
 * Pull-to-refresh restarts at page 1, and load-more continues only when the last page allows it.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.DrugMarketAdapter;
import com.example.lanct_unicom_health.ui.contract.DrugMarketPresenter;
import com.example.lanct_unicom_health.ui.contract.IDrugMarketView;
import com.example.lanct_unicom_health.util.LocationUtils;
import com.example.lib_network.base.DrugMarketLocationBean;
import com.example.lib_network.bean.BaseResponse;
import com.example.lib_network.bean.DrugMarketBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Description:     云药房：附近的药店/药柜列表
 */
public class DrugMarketActivity extends BaseActivity implements IDrugMarketView, View.OnClickListener, OnRefreshListener, OnLoadmoreListener {

    /**
     * Area code of the user's position, found once per visit; the search screens send it with
     * their queries. Null until the position is known.
     */
    public static String cityCode;

    private DrugMarketPresenter presenter;
    private DrugMarketAdapter drugMarketAdapter;
    private SmartRefreshLayout rel_refresh;
    private View emptyView;
    /**
     * The page asked for next. It starts at 1 and moves on only when a response reports a further
     * page.
     */
    private int pageIndex = 1;
    /**
     * The last list response; onLoadmore reads its next-page flag.
     */
    private DrugMarketBean drugMarketBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_market);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init();
        presenter = new DrugMarketPresenter();
        presenter.setView(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.llSearch).setOnClickListener(this);
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        ((TextView) emptyView.findViewById(R.id.tvTips)).setText(getResources().getString(R.string.no_data));
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        drugMarketAdapter = new DrugMarketAdapter();
        rvList.setAdapter(drugMarketAdapter);
        // LAT and LNG are passed as stored and may be empty when no position was ever saved.
        drugMarketAdapter.setOnItemClickListener((adapter, view, position) -> {
            DrugMarketBean.DrugMarketListBean bean = (DrugMarketBean.DrugMarketListBean) adapter.getData().get(position);
            DetailDrugMarketActivity.goIntent(this, bean.getId(), bean.getName(), bean.getCityCode(), SPUtils.getString("LAT"),
                    SPUtils.getString("LNG"), bean.getCover(), bean.getName(), bean.getAddress(), bean.getMobile());
        });
        rel_refresh = findViewById(R.id.rel_refresh);
        rel_refresh.setOnRefreshListener(this);
        rel_refresh.setOnLoadmoreListener(this);

        // Hidden again in onGetSuccess.
        showProgressDialog();
        // Stores "LAT"/"LNG" from the device's last known position when location is allowed. With
        // a position, the area code is looked up first; the list is loaded either way.
        LocationUtils.getLocation(this, false);
        if (TextUtils.isEmpty(SPUtils.getString("LAT"))) {
            getList();
        } else {
            // The query is longitude first: with LNG "116.40" and LAT "39.90" it sends
            // "116.40,39.90".
            presenter.getCityCode(SPUtils.getString("LNG") + "," + SPUtils.getString("LAT"));
        }
    }

    private void getList() {
        // A null cityCode is sent as an empty string. The page size is fixed at 20.
        presenter.getList(cityCode != null ? cityCode : "", SPUtils.getString("LAT"), SPUtils.getString("LNG"), "", pageIndex, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llSearch:
                startActivity(new Intent(this, SearchDrugStoreActivity.class));
                break;
        }
    }

    @Override
    public void onGetPositionSuccess(DrugMarketLocationBean bean) {
        cityCode = bean.getAdcode();
        getList();
    }

    @Override
    public void onGetPositionFailure() {
        getList();
    }

    @Override
    public void onGetSuccess(DrugMarketBean bean) {
        hideProgressDialog();
        drugMarketBean = bean;
        drugMarketAdapter.setEmptyView(emptyView);
        // pageIndex here is still the page just requested: page 1 replaces the list, and later
        // pages append to it.
        if (pageIndex == 1) {
            drugMarketAdapter.setNewData(bean.getList());
        } else {
            drugMarketAdapter.addData(bean.getList());
        }
        // Example: page 1 with more to come moves pageIndex to 2, so the next load-more asks for
        // page 2. On the last page pageIndex stays put.
        if (bean.isHasNextPage()) {
            pageIndex++;
        }
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {

    }

    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
        // Both refresh indicators are closed so that neither keeps spinning after a failure.
        drugMarketAdapter.setEmptyView(emptyView);
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Needed because pageIndex has already moved past 1 after the first page.
        pageIndex = 1;
        getList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Another page is asked for only when the last one said there is one.
        if (drugMarketBean != null && drugMarketBean.isHasNextPage()) {
            getList();
        } else {
            rel_refresh.finishLoadmore();
        }
    }
}
