/*
 * Binds each signed family-doctor team to a card holding two nested lists. One is a four-column
 * grid of team members shown through TeamMemberAdapter. The other is a contact list fed with the
 * signing doctor. Member DTOs from the record are converted into MemberBean objects, with the
 * member post passed on as the level code that TeamMemberAdapter turns into a role label.
 */
package com.example.lanct_unicom_health.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.bean.MemberBean;

import java.util.ArrayList;
import java.util.List;

public class TeamOutterAdapter extends BaseQuickAdapter<FamilyDoctorBean.DataOne, BaseViewHolder> {

    public TeamOutterAdapter() {
        super(R.layout.item_out);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyDoctorBean.DataOne item) {
        RecyclerView mRecyclerView = helper.getView(R.id.rvList);
        // New nested adapters are created on every binding, so a recycled card never shows the
        // previous team's members or contact.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(manager);
        TeamMemberAdapter adapter = new TeamMemberAdapter();
        mRecyclerView.setAdapter(adapter);

        RecyclerView mRvContact = helper.getView(R.id.rvContact);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRvContact.setLayoutManager(mLayoutManager);
        ContactAdapter contactAdapter = new ContactAdapter();
        mRvContact.setAdapter(contactAdapter);

        // Team type "1" selects one label string; any other value, including null, selects the
        // other.
        if (TextUtils.equals(item.getFdtType(), "1")) {
            helper.setText(R.id.tvType, mContext.getResources().getString(R.string.tips23));
        } else {
            helper.setText(R.id.tvType, mContext.getResources().getString(R.string.tips25));
        }

        helper.setText(R.id.tips, item.getFdtName());
        helper.setText(R.id.tvPackName, item.getPackName());

        List<MemberBean> list = new ArrayList<>();
        // A null member list leaves the grid empty.
        if (item.getResidentSignTeamMemberDTOs() != null) {
            for (FamilyDoctorBean.ResidentSignTeamMemberDTOs bean : item.getResidentSignTeamMemberDTOs()) {
                MemberBean memberBean = new MemberBean();
                memberBean.setLevel(bean.getMemPost());
                memberBean.setMobile(bean.getMemPhone());
                memberBean.setName(bean.getMemName());
                list.add(memberBean);
            }
        }
        adapter.setNewData(list);

        //联系人
        MemberBean bean = new MemberBean();
        bean.setName(item.getDoctorName());
        bean.setMobile(item.getDoctorMobile());
        contactAdapter.addData(bean);

        if (!TextUtils.isEmpty(item.getDoctorName())) {
            helper.getView(R.id.llContact).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.llContact).setVisibility(View.GONE);
        }
    }
}
