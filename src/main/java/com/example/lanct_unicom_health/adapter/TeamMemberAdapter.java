/*
 * Binds each team member to one item_team_member cell, showing the name and a role label whose
 * text colour depends on the member's level code.
 */
package com.example.lanct_unicom_health.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lib_network.bean.MemberBean;

/**
 * 团队成员adapter
 */
public class TeamMemberAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public TeamMemberAdapter() {
        super(R.layout.item_team_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBean item) {
        helper.setText(R.id.tvName, item.getName());
        // A null level becomes the empty string, so the switch cannot throw and falls to the
        // default; each code matches with or without a leading zero, so "3" and "03" both show the
        // expert label in orange.
        switch (item.getLevel() == null ? "" : item.getLevel()) {
            case "1":
            case "01":
                // Captain and vice-captain share the blue colour; expert is orange and all other
                // roles gray.
                helper.setTextColor(R.id.tvDuties, Color.parseColor("#0091FF"));
                helper.setText(R.id.tvDuties, "队长");
                break;
            case "2":
            case "02":
                helper.setTextColor(R.id.tvDuties, Color.parseColor("#0091FF"));
                helper.setText(R.id.tvDuties, "副队长");
                break;
            case "3":
            case "03":
                helper.setTextColor(R.id.tvDuties, Color.parseColor("#FE7F40"));
                helper.setText(R.id.tvDuties, "专家");
                break;
            case "4":
            case "04":
                helper.setTextColor(R.id.tvDuties, Color.parseColor("#666666"));
                helper.setText(R.id.tvDuties, "医生");
                break;
            case "5":
            case "05":
                helper.setTextColor(R.id.tvDuties, Color.parseColor("#666666"));
                helper.setText(R.id.tvDuties, "护士");
                break;
            case "6":
            case "06":
                helper.setTextColor(R.id.tvDuties, Color.parseColor("#666666"));
                helper.setText(R.id.tvDuties, "健康管理");
                break;
            // Any unlisted code, including the empty string, shows the "other" label in gray.
            default:
                helper.setTextColor(R.id.tvDuties, Color.parseColor("#666666"));
                helper.setText(R.id.tvDuties, "其他");
                break;
        }
    }
}
