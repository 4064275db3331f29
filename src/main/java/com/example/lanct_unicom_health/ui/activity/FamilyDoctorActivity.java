/*
 * Shows a resident's family-doctor status: the current signing, the follow-up doctors and a
 * four-tile menu. The resident comes from the intent extra or, if that is absent, from a family
 * fetch. load() then fills the name and menu and fires three presenter requests keyed by the card
 * number. The presenter answers through the View callbacks: the signing fills the header and hides
 * the progress dialog, follow-ups fill the list, and the follow flag lights the menu dot. load()
 * reads familyBean, so it runs only once familyBean is set.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.FamilyDoctorAdapter;
import com.example.lanct_unicom_health.adapter.FamilyDoctorMenuAdapter;
import com.example.lanct_unicom_health.bean.FamilyDoctorMenuBean;
import com.example.lanct_unicom_health.ui.activity.presenter.FamilyDoctorPresenter;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.FamilyBean;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.bean.FollowUpBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生：当前签约、随访医生和功能菜单（签约信息、服务项目、签约团队、随访记录）
 */
public class FamilyDoctorActivity extends BaseActivity implements FamilyDoctorPresenter.View {

    /**
     * The signed resident; the menu hands it on to every screen it opens.
     */
    public FamilyBeanItem familyBean;
    private FamilyDoctorPresenter presenter;
    private FamilyDoctorMenuAdapter menuAdapter;
    private FamilyDoctorAdapter doctorAdapter;
    private TextView tvName, tvPackName, tvDoctorName, tvTeamName, tvDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_doctor);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init();
        // Null when the extra is absent, which is the case that triggers the fetch below.
        familyBean = (FamilyBeanItem) getIntent().getSerializableExtra("familyBean");
        presenter = new FamilyDoctorPresenter();
        presenter.setView(this);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        tvName = findViewById(R.id.tvName);
        tvPackName = findViewById(R.id.tvPackName);
        tvDoctorName = findViewById(R.id.tvDoctorName);
        tvTeamName = findViewById(R.id.tvTeamName);
        tvDate = findViewById(R.id.tvDate);
        RecyclerView rvMenu = findViewById(R.id.rvMenu);
        // Two columns, so the four tiles form two rows.
        rvMenu.setLayoutManager(new GridLayoutManager(this, 2));
        menuAdapter = new FamilyDoctorMenuAdapter();
        rvMenu.setAdapter(menuAdapter);
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        doctorAdapter = new FamilyDoctorAdapter();
        rvList.setAdapter(doctorAdapter);

        showProgressDialog();
        // The home screen may open this page before its family fetch has answered; the resident is
        // then fetched here, and nothing that needs it is loaded or shown before it is known.
        if (familyBean != null) {
            load();
        } else {
            Network.getInstance().getFamily().compose(RxSchedulersUtils.<HttpResult<FamilyBean>>io_main())
                    .subscribe(new HttpResultSubscriber<FamilyBean>() {
                        @Override
                        public void success(HttpResult<FamilyBean> result) {
                            // Both data and its user must be present before load() may run.
                            if (result.getData() != null && result.getData().getUser() != null) {
                                familyBean = result.getData().getUser();
                                load();
                            } else {
                                onFail(result.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            onFail("网络异常，请稍后重试");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            onFail(msg);
                        }
                    });
        }
    }

    private void load() {
        tvName.setText(familyBean.getName());
        // List order is tile order in the grid: signing info, service items, team, then follow-up
        // records, two per row.
        List<FamilyDoctorMenuBean> menus = new ArrayList<>();
        menus.add(new FamilyDoctorMenuBean(getString(R.string.qianyuexinxi), "#E6F9F9", R.mipmap.icon_family_qianyuexinxi));
        menus.add(new FamilyDoctorMenuBean(getString(R.string.fuwuxiangmu), "#FFF2EB", R.mipmap.icon_family_fuwuxiangmu));
        menus.add(new FamilyDoctorMenuBean(getString(R.string.qianyuetuandui), "#EBF3FF", R.mipmap.icon_family_qianyuetuandui));
        menus.add(new FamilyDoctorMenuBean(getString(R.string.suifangjilu), "#F3EEFF", R.mipmap.icon_family_suifangjilu));
        menuAdapter.setNewData(menus);
        // All three requests use the same card number. Of their success callbacks, only
        // requestDataSuccess hides the progress dialog.
        presenter.requestData(familyBean.getCardNo(), true);
        presenter.getFollowUp(familyBean.getCardNo());
        presenter.getIsFollow(familyBean.getCardNo());
    }

    @Override
    public void requestDataSuccess(FamilyDoctorBean dataBean) {
        hideProgressDialog();
        // The newest valid signing is shown; without one the page says so.
        if (dataBean == null || dataBean.getList() == null || dataBean.getList().isEmpty()) {
            // Hiding the three lines leaves only the notice text.
            tvPackName.setText(getString(R.string.tips114));
            tvDoctorName.setVisibility(View.GONE);
            tvTeamName.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
            return;
        }
        // Only the first entry of the list is shown.
        FamilyDoctorBean.DataOne data = dataBean.getList().get(0);
        tvPackName.setText(data.getPackName());
        tvDoctorName.setText(getString(R.string.subscription_doctor) + data.getDoctorName());
        tvTeamName.setText(getString(R.string.qianyuetuandui) + data.getRsTeamname());
        tvDate.setText(getString(R.string.youxiaoqi) + data.getRsBdate() + " ~ " + data.getRsEdate());
        // Set visible again so that a signing shown after an empty answer reappears in full.
        tvDoctorName.setVisibility(View.VISIBLE);
        tvTeamName.setVisibility(View.VISIBLE);
        tvDate.setVisibility(View.VISIBLE);
    }

    @Override
    public void getFollowUpSuccess(List<FollowUpBean> followUps) {
        // Replaces the whole list on each answer.
        doctorAdapter.setNewData(followUps);
    }

    /**
     * "1" (or "true") means a follow-up is waiting, which lights the dot on the records tile.
     */
    @Override
    public void getIsFollowSuccess(String isFollow) {
        // Example: "1" and "true" light the dot (parseBoolean ignores case, so "TRUE" does too),
        // while "0", null or any other text leaves it off.
        menuAdapter.setShowPoint(TextUtils.equals("1", isFollow) || Boolean.parseBoolean(isFollow));
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        // An empty or null message still hides the dialog but shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showCenterToast(msg);
        }
    }
}
