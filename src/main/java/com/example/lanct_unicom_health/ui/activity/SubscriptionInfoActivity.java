/*
 * Shows one family member's signing details. The member passed in the launching intent fills the
 * header fields, with the ID card and mobile numbers partly masked by idFormat. A presenter then
 * fetches the signed-project list for that member's card number. onCreate wires the views and the
 * presenter before starting the request. The presenter answers through requestDataSuccess or
 * onFail, and both close the progress dialog opened before the call.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.SubscriptionInfoAdapter;
import com.example.lanct_unicom_health.ui.activity.presenter.SubscriptionInfoPresenter;
import com.example.lanct_unicom_health.util.AgeUtils;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionInfoActivity extends BaseActivity implements SubscriptionInfoPresenter.View, View.OnClickListener {

    /**
     * Read from the intent extra "familyBean" in onCreate; the header fields and the card number
     * sent to the presenter both come from it.
     */
    public FamilyBeanItem familyBean;
    private RecyclerView rvList;
    private SubscriptionInfoAdapter subscriptionInfoAdapter;
    private List<FamilyDoctorBean.ResidentSignProjectDTOs> beanList = new ArrayList<>();
    private SubscriptionInfoPresenter subscriptionInfoPresenter;
    private TextView tvTips;
    private RelativeLayout emptyview;
    private TextView tvDoctorName;
    private TextView tvSex;
    private TextView tvIdNo;
    private TextView tvPhone;
    private TextView tvAge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_info);
        familyBean = (FamilyBeanItem) getIntent().getSerializableExtra("familyBean");
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
        tvPhone = findViewById(R.id.tvPhone);
        emptyview = findViewById(R.id.emptyview);
        tvTips = findViewById(R.id.tvTips);
        tvTips.setText(getResources().getString(R.string.tips114));
        tvIdNo = findViewById(R.id.tvIdNo);
        tvAge = findViewById(R.id.tvAge);
        tvSex = findViewById(R.id.tvSex);
        tvDoctorName = findViewById(R.id.tvDoctorName);
        subscriptionInfoPresenter = new SubscriptionInfoPresenter();
        // Registers this activity as the receiver of requestDataSuccess and onFail; this happens
        // before the request is sent at the end of onCreate.
        subscriptionInfoPresenter.setView(this);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        subscriptionInfoAdapter = new SubscriptionInfoAdapter();
        rvList.setAdapter(subscriptionInfoAdapter);
        findViewById(R.id.imgBack).setOnClickListener(this);
        if (familyBean != null) {
            tvDoctorName.setText(familyBean.getName());
            tvSex.setText(familyBean.getGender());
            // An 18-character card number is masked with idFormat type 1, e.g. 123456789012345678
            // becomes 123456 ******** 5678; any other length is shown unmasked.
            if (familyBean.getCardNo().length() == 18) {
                tvIdNo.setText(idFormat(familyBean.getCardNo(), 1));
            } else {
                tvIdNo.setText(familyBean.getCardNo());
            }
            // Only an 11-character mobile is masked (type 2), e.g. 12345678901 becomes 123 ****
            // 8901; other lengths are shown as given.
            if (familyBean.getMobile().length() == 11) {
                tvPhone.setText(idFormat(familyBean.getMobile(), 2));
            } else {
                tvPhone.setText(familyBean.getMobile());
            }
            // If the birthday cannot be turned into an age, the exception is printed and the age
            // field keeps its layout text; the rest of onCreate still runs.
            try {
                tvAge.setText(String.valueOf(AgeUtils.getAge(familyBean.getBirthDay())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showProgressDialog("数据加载中");
        // Queries with this member's card number and an empty second argument; the dialog shown
        // just before stays up until requestDataSuccess or onFail hides it.
        subscriptionInfoPresenter.getSignInfo(familyBean.getCardNo(), "", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtil.showCenterToast(msg);
    }

    /**
     * Shows the llList container only when the response has a non-empty list; a null bean, a null
     * list or an empty list all show the empty view instead. Whenever the bean is non-null the
     * adapter receives its list, even if that list is null or empty.
     */
    @Override
    public void requestDataSuccess(FamilyDoctorBean bean) {
        hideProgressDialog();
        beanList.clear();
        if (bean != null) {
            if (bean.getList() != null && bean.getList().size() != 0){
                findViewById(R.id.llList).setVisibility(View.VISIBLE);
                emptyview.setVisibility(View.GONE);
            } else{
                findViewById(R.id.llList).setVisibility(View.GONE);
                emptyview.setVisibility(View.VISIBLE);
            }
            subscriptionInfoAdapter.setNewData(bean.getList());
        }else{
            findViewById(R.id.llList).setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Masks the middle of a number with StringBuilder.replace. Type 1 swaps characters 6 to 13 for
     * the ten-character " ******** ", so an 18-character ID grows to 20. Any other type swaps
     * characters 3 to 6 for " **** ", so an 11-digit mobile grows to 13. Callers here only pass
     * lengths 18 and 11, which keep the start index inside the string.
     */
    public static String idFormat(String idNo, int type) {
        StringBuilder stringBuilder = new StringBuilder(idNo);
        if (type == 1) {
            stringBuilder.replace(6, 14, " ******** ");
        } else {
            stringBuilder.replace(3, 7, " **** ");
        }

        return stringBuilder.toString();
    }

}
