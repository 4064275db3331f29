/*
 * Shows a person's signing details and performance records in two tabs. onCreate reads the family
 * member, resId and doctor data from the intent, connects the presenter to this view, and builds
 * the two fragments with their titles. It then fires both presenter requests behind one progress
 * dialog. The presenter answers through onGetSignDetailSuccess, onGetPerformanceSuccess or onFail,
 * and each success callback hands its result to the matching fragment.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.ui.activity.presenter.DetailSubscriptionInfoPresenter;
import com.example.lanct_unicom_health.ui.fragment.PerformanceInfoFragment;
import com.example.lanct_unicom_health.ui.fragment.SubscriptionInfoFragment;
import com.example.lanct_unicom_health.widget.NoSwipeViewPager;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.bean.PerformanceBean;
import com.example.lib_network.bean.SignDetailBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class DetailSubscriptionInfoActivity extends BaseActivity implements DetailSubscriptionInfoPresenter.View {

    private NoSwipeViewPager view_pager;
    private XTabLayout tab_layout;

    /**
     * Fragments and tab titles are matched by index: entry 0 of each is the signing tab and entry
     * 1 the performance tab. Both lists must be filled in the same order before initView builds
     * the adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> list=new ArrayList<>();
    private SubscriptionInfoFragment fragment1;
    private PerformanceInfoFragment fragment2;
    private DetailSubscriptionInfoPresenter detailSubscriptionInfoPresenter;
    public FamilyBeanItem familyBean;
    private String resId;
    private FamilyDoctorBean.DataOne dataOne;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_subscription_info);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init();
        // The intent must carry "familyBean", because its card number is read for both requests
        // below; "data" is only passed on to the performance tab.
        familyBean = (FamilyBeanItem) getIntent().getSerializableExtra("familyBean");
        resId = getIntent().getStringExtra("resId");
        dataOne = (FamilyDoctorBean.DataOne) getIntent().getSerializableExtra("data");
        detailSubscriptionInfoPresenter= new DetailSubscriptionInfoPresenter();
        detailSubscriptionInfoPresenter.setView(this);
        fragment1 = new SubscriptionInfoFragment();
        fragment2 = new PerformanceInfoFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);

        list.add(getResources().getString(R.string.qianyuexinxi2));
        list.add(getResources().getString(R.string.lvyuexinxi));
        initView();
        // Both requests share this one dialog, so whichever callback runs first hides it while the
        // other request may still be pending.
        showProgressDialog();
        // Both calls get the same card number, empty second argument and resId, so the two tabs
        // describe the same record.
        detailSubscriptionInfoPresenter.getSignDetail(familyBean.getCardNo(),"",resId);
        detailSubscriptionInfoPresenter.getSignDetailPromise(familyBean.getCardNo(),"",resId);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailSubscriptionInfoActivity.this.finish();
            }
        });
    }
    private void initView(){
        view_pager = findViewById(R.id.view_pager);
        tab_layout = findViewById(R.id.tab_layout);

        AdvisoryOrderActivity.VPAdapter vpAdapter = new AdvisoryOrderActivity.VPAdapter(getSupportFragmentManager(), list, fragments);
        view_pager.setAdapter(vpAdapter);
        tab_layout.setupWithViewPager(view_pager);
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtil.showCenterToast(msg);
    }

    @Override
    public void onGetSignDetailSuccess(SignDetailBean data) {
        hideProgressDialog();
        // A null result skips the refresh, but the family member's info is still set on the
        // fragment.
        if (data != null){
            fragment1.refresh(data);
        }
        fragment1.setInfo(familyBean);
    }

    @Override
    public void onGetPerformanceSuccess(List<PerformanceBean> data) {
        hideProgressDialog();
        if (data != null){
            fragment2.refresh(data,dataOne);
        }
        fragment2.setInfo(familyBean);
    }
}
