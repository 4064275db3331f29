/*
 * Shows a family-doctor contract's details. initView binds the views and the service-list adapter,
 * so setInfo and refresh must be called only after it. setInfo fills the person's name, gender,
 * masked ID and phone, and age from the birthday. refresh fills the package name and the
 * organisation and team labels, and shows the service list only when it has items.
 */
package com.example.lanct_unicom_health.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.PerformanceInfoAdapter;
import com.example.lanct_unicom_health.util.AgeUtils;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.bean.PerformanceBean;

import java.util.List;

/**
 * 履约信息
 */
public class PerformanceInfoFragment extends BaseFragment {

    private RecyclerView rvList;
    private PerformanceInfoAdapter adapter;
    private TextView tvAgencyName;
    private TextView tvTeamName;
    private TextView tvName;
    private ConstraintLayout clService;
    private TextView tvDoctorName;
    private TextView tvSex;
    private TextView tvIdNo;
    private TextView tvPhone;
    private TextView tvAge;

    @Override
    public int getLayout() {
        return R.layout.fragment_performance_info;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        clService = view.findViewById(R.id.clService);
        tvAgencyName = view.findViewById(R.id.tvAgencyName);
        tvTeamName = view.findViewById(R.id.tvTeamName);
        tvName = view.findViewById(R.id.tvName);
        rvList = view.findViewById(R.id.rvList);
        tvPhone = view.findViewById(R.id.tvPhone);
        tvIdNo = view.findViewById(R.id.tvIdNo);
        tvAge = view.findViewById(R.id.tvAge);
        tvSex = view.findViewById(R.id.tvSex);
        tvDoctorName = view.findViewById(R.id.tvDoctorName);
        rvList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new PerformanceInfoAdapter();
        rvList.setAdapter(adapter);
    }

    /**
     * A null item leaves every field unchanged. Only an 18-character card number or an
     * 11-character mobile is masked; any other length is shown as is.
     */
    public void setInfo(FamilyBeanItem familyBeanItem) {
        if (familyBeanItem != null) {
            tvDoctorName.setText(familyBeanItem.getName());
            tvSex.setText(familyBeanItem.getGender());
            if (familyBeanItem.getCardNo().length() == 18) {
                tvIdNo.setText(idFormat(familyBeanItem.getCardNo(),1));
            } else {
                tvIdNo.setText(familyBeanItem.getCardNo());
            }
            if (familyBeanItem.getMobile().length() == 11) {
                tvPhone.setText(idFormat(familyBeanItem.getMobile(),2));
            } else {
                tvPhone.setText(familyBeanItem.getMobile());
            }
            // If the age cannot be computed, the error is logged and the age text keeps its
            // previous value.
            try {
                tvAge.setText(String.valueOf(AgeUtils.getAge(familyBeanItem.getBirthDay())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 1 replaces characters 6–13 with spaced stars, e.g. "110101199001011234" becomes "110101
     * ******** 1234". Any other type replaces characters 3–6, e.g. "13812345678" becomes "138 ****
     * 5678". A string shorter than the start index throws, which is why callers check the length
     * first.
     */
    public static String idFormat(String str,int type) {
        StringBuilder stringBuilder = new StringBuilder(str);
        if(type==1){
            stringBuilder.replace(6, 14, " ******** ");
        }else {
            stringBuilder.replace(3, 7, " **** ");
        }
        return stringBuilder.toString();
    }

    /**
     * dataOne must be non-null. The team label is always shown, while the agency label is hidden
     * when the organisation name is empty.
     */
    public void refresh(List<PerformanceBean> list, FamilyDoctorBean.DataOne dataOne) {
        tvName.setText(dataOne.getPackName());
        if (TextUtils.isEmpty(dataOne.getRsOrganname())) {
            tvAgencyName.setVisibility(View.GONE);
        } else {
            tvAgencyName.setVisibility(View.VISIBLE);
        }
        tvAgencyName.setText(getResources().getString(R.string.tips28) + dataOne.getRsOrganname());
        tvTeamName.setText(getResources().getString(R.string.tips29) + dataOne.getRsTeamname());
        // A null or empty list only hides the service block; the adapter keeps whatever data it
        // held before.
        if (list == null || list.size() == 0) {
            clService.setVisibility(View.GONE);
        } else {
            adapter.setNewData(list);
            clService.setVisibility(View.VISIBLE);
        }
    }
}
