/*
 * Shows a family member's sign-up contract details in a fragment. initView binds the layout's
 * views and attaches a list adapter. refresh fills the contract, team, termination and service
 * sections from a SignDetailBean, and setInfo fills the member's personal fields from a
 * FamilyBeanItem with the ID and phone masked. Both fill methods use views bound in initView, so
 * they must run only after it. Each labelled line is shown only when its value is non-empty, as a
 * string-resource label followed by the value, and is set to GONE otherwise.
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
import com.example.lanct_unicom_health.adapter.DetailSubscriptionInfoAdapter;
import com.example.lanct_unicom_health.util.AgeUtils;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.SignDetailBean;

public class SubscriptionInfoFragment extends BaseFragment {
    private TextView tvName;

    private TextView tvTuiYueReason;
    private TextView tvTuiYUe;
    private TextView tvTuiYUeDate;
    private TextView tvFenLei;
    private TextView tvTeamType;
    private TextView tvTeamName;
    private TextView tvAgency;
    private TextView tvDate;
    private TextView tvEndDate;
    private TextView tvDoctorName;
    private ConstraintLayout clSignInfo;
    private ConstraintLayout clTuiYue;
    private ConstraintLayout clService;
    private RecyclerView rvList;
    /**
     * Bound to the tvDoctorName2 view, but setInfo writes the member's name into it.
     */
    private TextView tvName2;
    private TextView tvPhone;
    private TextView tvIdNo;
    private TextView tvAge;
    private TextView tvSex;
    /**
     * Created once in initView and reused; refresh replaces its items whenever it gets a non-empty
     * service list.
     */
    private DetailSubscriptionInfoAdapter detailSubscriptionInfoAdapter;

    public SubscriptionInfoFragment() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_detailsubscriptioninfo;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        tvName2 = rootView.findViewById(R.id.tvDoctorName2);

        clTuiYue = rootView.findViewById(R.id.clTuiYue);
        tvTuiYueReason = rootView.findViewById(R.id.tvTuiYueReason);
        tvTuiYUe = rootView.findViewById(R.id.tvTuiYUe);
        tvTuiYUeDate = rootView.findViewById(R.id.tvTuiYUeDate);
        tvTeamType = rootView.findViewById(R.id.tvTeamType);
        tvDoctorName = rootView.findViewById(R.id.tvDoctorName);
        tvTeamName = rootView.findViewById(R.id.tvTeamName);
        tvAgency = rootView.findViewById(R.id.tvAgency);
        tvEndDate = rootView.findViewById(R.id.tvEndDate);
        clSignInfo = rootView.findViewById(R.id.clSignInfo);
        tvDate = rootView.findViewById(R.id.tvDate);
        clService = rootView.findViewById(R.id.clService);
        tvFenLei = rootView.findViewById(R.id.tvFenLei);
        tvName = rootView.findViewById(R.id.tvName);
        rvList = rootView.findViewById(R.id.rvList);
        tvPhone = rootView.findViewById(R.id.tvPhone);
        tvIdNo = rootView.findViewById(R.id.tvIdNo);
        tvAge = rootView.findViewById(R.id.tvAge);
        tvSex = rootView.findViewById(R.id.tvSex);

        // A RecyclerView draws nothing without a layout manager; this one stacks the service items
        // in a vertical list.
        rvList.setLayoutManager(new LinearLayoutManager(requireContext()));

        detailSubscriptionInfoAdapter = new DetailSubscriptionInfoAdapter();
        rvList.setAdapter(detailSubscriptionInfoAdapter);
    }

    /**
     * Needs a non-null bean and an attached fragment, because getResources() supplies every label.
     * Each section's visibility is set on every call, so a later call fully replaces the earlier
     * state, except that an empty service list only hides its container and leaves the adapter's
     * previous items in place.
     */
    public void refresh(SignDetailBean bean) {
        // The sign-info block is hidden only when all five fields are empty; if only the begin
        // date is set, the block shows with just tvDate visible.
        if (TextUtils.isEmpty(bean.getPackName())
                && TextUtils.isEmpty(bean.getPackType())
                && TextUtils.isEmpty(bean.getRsBdate())
                && TextUtils.isEmpty(bean.getRsEdate())
                && TextUtils.isEmpty(bean.getRsOrganname())
        ) {
            clSignInfo.setVisibility(View.GONE);
        } else {
            clSignInfo.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(bean.getPackName())) {
                tvName.setVisibility(View.GONE);
            } else {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(bean.getPackName());
            }

            // The block's visibility checks packType, but this line shows residentPackTypeDesc, so
            // a non-empty packType with an empty description shows the block without a
            // classification line.
            if (TextUtils.isEmpty(bean.getResidentPackTypeDesc())) {
                tvFenLei.setVisibility(View.GONE);
            } else {
                tvFenLei.setVisibility(View.VISIBLE);
                tvFenLei.setText(getResources().getString(R.string.contract_type) + bean.getResidentPackTypeDesc());
            }

            if (TextUtils.isEmpty(bean.getRsBdate())) {
                tvDate.setVisibility(View.GONE);
            } else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(getResources().getString(R.string.contract_date) + bean.getRsBdate());
            }

            if (TextUtils.isEmpty(bean.getRsEdate())) {
                tvEndDate.setVisibility(View.GONE);
            } else {
                tvEndDate.setVisibility(View.VISIBLE);
                tvEndDate.setText(getResources().getString(R.string.end_time) + bean.getRsEdate());
            }

            if (TextUtils.isEmpty(bean.getRsOrganname())) {
                tvAgency.setVisibility(View.GONE);
            } else {
                tvAgency.setVisibility(View.VISIBLE);
                tvAgency.setText(getResources().getString(R.string.sign_agency) + bean.getRsOrganname());
            }
        }

        // The team name, team type and doctor lines sit outside the sign-info block and are
        // evaluated even when that block is GONE.
        if (TextUtils.isEmpty(bean.getRsTeamname())) {
            tvTeamName.setVisibility(View.GONE);
        } else {
            tvTeamName.setVisibility(View.VISIBLE);
            tvTeamName.setText(getResources().getString(R.string.qianyuetuandui) + bean.getRsTeamname());
        }

        if (TextUtils.isEmpty(bean.getFdtTypeDesc())) {
            tvTeamType.setVisibility(View.GONE);
        } else {
            tvTeamType.setVisibility(View.VISIBLE);
            tvTeamType.setText(getResources().getString(R.string.tuanduifenlei) + bean.getFdtTypeDesc());
        }

        if (TextUtils.isEmpty(bean.getDoctorName())) {
            tvDoctorName.setVisibility(View.GONE);
        } else {
            tvDoctorName.setVisibility(View.VISIBLE);
            tvDoctorName.setText(getResources().getString(R.string.subscription_doctor)+bean.getDoctorName());
        }

        // Termination details are hidden only when ecMark is exactly "0"; null, empty or any other
        // value shows the block.
        if (TextUtils.equals("0", bean.getEcMark())) {
            clTuiYue.setVisibility(View.GONE);
        } else {
            clTuiYue.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(bean.getEcDate())) {
                tvTuiYUeDate.setVisibility(View.GONE);
            } else {
                tvTuiYUeDate.setVisibility(View.VISIBLE);
                tvTuiYUeDate.setText(getResources().getString(R.string.tuiyuefeiyong) + bean.getEcDate());
            }

            // This is reached only when ecMark is not "0", so a non-empty mark reads 是 here, while
            // an empty or null mark hides this line but leaves the block visible.
            if (TextUtils.isEmpty(bean.getEcMark())) {
                tvTuiYUe.setVisibility(View.GONE);
            } else {
                tvTuiYUe.setVisibility(View.VISIBLE);
                tvTuiYUe.setText(getResources().getString(R.string.shigoutuiyue) +
                        (TextUtils.equals("0", bean.getEcMark()) ? "否" : "是"));
            }

            if (TextUtils.isEmpty(bean.getEcReason())) {
                tvTuiYueReason.setVisibility(View.GONE);
            } else {
                tvTuiYueReason.setVisibility(View.VISIBLE);
                tvTuiYueReason.setText(getResources().getString(R.string.tuiyueyuanyin) + bean.getEcReason());
            }
        }
        // Both a null list and an empty list hide the service section.
        if (bean.getResidentSignProjectDTOs() == null || bean.getResidentSignProjectDTOs().size() == 0) {
            clService.setVisibility(View.GONE);
        } else {
            clService.setVisibility(View.VISIBLE);
            detailSubscriptionInfoAdapter.setNewData(bean.getResidentSignProjectDTOs());
        }
    }

    /**
     * A null item leaves all personal fields unchanged. The ID is masked only when it has exactly
     * 18 characters and the phone only when it has exactly 11; other lengths are shown as they
     * are.
     */
    public void setInfo(FamilyBeanItem familyBeanItem) {
        if (familyBeanItem != null) {
            tvName2.setText(familyBeanItem.getName());
            tvSex.setText(familyBeanItem.getGender());

            if (familyBeanItem.getCardNo().length() == 18) {
                tvIdNo.setText(idFormat(familyBeanItem.getCardNo(), 1));
            } else {
                tvIdNo.setText(familyBeanItem.getCardNo());
            }
            if (familyBeanItem.getMobile().length() == 11) {
                tvPhone.setText(idFormat(familyBeanItem.getMobile(), 2));
            } else {
                tvPhone.setText(familyBeanItem.getMobile());
            }
            // getAge declares a checked exception but returns 0 for an unparseable or future birth
            // date, so such members show age 0.
            try {
                tvAge.setText(String.valueOf(AgeUtils.getAge(familyBeanItem.getBirthDay())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flag 1 replaces characters 6 to 13 with a padded eight-star block, so "123456789012345678"
     * becomes "123456 ******** 5678". Any other flag replaces characters 3 to 6, so "12345678901"
     * becomes "123 **** 8901". Throws StringIndexOutOfBoundsException if the input is shorter than
     * the start index.
     */
    public static String idFormat(String idcardNo, int flag) {
        StringBuilder sb = new StringBuilder(idcardNo);
        if (flag == 1) {
            sb.replace(6, 14, " ******** ");
        } else {
            sb.replace(3, 7, " **** ");
        }
        return sb.toString();
    }
}
