/*
 * Shows the team members for the family member passed in the intent under "familyBean". onCreate
 * binds the presenter, sets up the list and, under a progress dialog, asks the presenter for the
 * team of that member's card number. The presenter answers through getTeamMemberSuccess or onFail.
 * Both hide the dialog and attach the same empty view, so an empty or failed load shows the
 * no-data message.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.TeamOutterAdapter;
import com.example.lanct_unicom_health.ui.activity.presenter.TeamPresenter;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.bean.MemberBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends BaseActivity implements TeamPresenter.View {

    private TextView tvType;
    private RecyclerView rvList;
    private FamilyBeanItem familyBean;
    private TeamPresenter teamPresenter;
    private TeamOutterAdapter teamOutterAdapter;
    private View notDataView;
    private TextView tvTips;
    private List<MemberBean> memberBeanList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init();
        teamPresenter = new TeamPresenter();
        // Binds this activity as the presenter's view before the request below, so results come
        // back to the two callbacks here.
        teamPresenter.setVM(this);
        tvType = findViewById(R.id.tvType);
        rvList = findViewById(R.id.rvList);
        familyBean = (FamilyBeanItem) getIntent().getSerializableExtra("familyBean");
        // Inflated once with no parent and reused by both callbacks as the adapter's empty view.
        notDataView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        tvTips = notDataView.findViewById(R.id.tvTips);
        tvTips.setText(R.string.no_data);
        initRv();
        showProgressDialog("数据加载中");
        teamPresenter.requestTeamMemberData(familyBean.getCardNo(), "", true);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRv() {
        rvList.setLayoutManager(new LinearLayoutManager(TeamActivity.this));
        teamOutterAdapter = new TeamOutterAdapter();
        rvList.setAdapter(teamOutterAdapter);
    }

    /**
     * A null list leaves the adapter's current data untouched; setting the empty view afterwards
     * makes it appear whenever the adapter ends up with no rows.
     */
    @Override
    public void getTeamMemberSuccess(FamilyDoctorBean bean) {
        hideProgressDialog();
        memberBeanList.clear();
        if (bean.getList() != null) {
            teamOutterAdapter.setNewData(bean.getList());
        }
        teamOutterAdapter.setEmptyView(notDataView);
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtil.showCenterToast(msg);
        teamOutterAdapter.setEmptyView(notDataView);
    }

}
