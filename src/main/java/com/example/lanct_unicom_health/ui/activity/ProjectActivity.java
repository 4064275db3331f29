/*
 * Lists the service items of a family member's packages. The card number from the "familyBean"
 * extra is sent through ProjectPresenter, and the result comes back here through
 * ProjectPresenter.View. A progress dialog spans the request, and both callbacks close it before
 * touching the adapter.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.ProjectAdapter;
import com.example.lanct_unicom_health.ui.activity.presenter.ProjectPresenter;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 服务项目：每个有效服务包及其项目
 */
public class ProjectActivity extends BaseActivity implements ProjectPresenter.View {

    private ProjectAdapter projectAdapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init();
        FamilyBeanItem familyBean = (FamilyBeanItem) getIntent().getSerializableExtra("familyBean");
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        // Inflated without a parent. It is handed to the adapter only once a response arrives, so
        // "no data" is not shown while loading.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        ((TextView) emptyView.findViewById(R.id.tvTips)).setText(getResources().getString(R.string.no_data));
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        projectAdapter = new ProjectAdapter();
        rvList.setAdapter(projectAdapter);
        ProjectPresenter presenter = new ProjectPresenter();
        // The view has to be set before requestData, or the presenter's callbacks would have
        // nowhere to go.
        presenter.setView(this);
        showProgressDialog();
        // Only the card number varies; the empty string and true are passed as they stand.
        presenter.requestData(familyBean.getCardNo(), "", true);
    }

    @Override
    public void requestDataSuccess(FamilyDoctorBean dataBean) {
        hideProgressDialog();
        projectAdapter.setEmptyView(emptyView);
        // A null bean passes null instead of failing on getList.
        projectAdapter.setNewData(dataBean != null ? dataBean.getList() : null);
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        // Rows already shown stay; only the empty view is set, and the message is shown.
        projectAdapter.setEmptyView(emptyView);
        ToastUtil.showCenterToast(msg);
    }
}
