/*
 * Shows hospitals, wrapped in CNPinyin entries, in a RecyclerView. Rows whose isRead flag is set
 * are highlighted, and row taps go to an InnerListener. A letter index can call scrollToSection,
 * which needs the LinearLayoutManager passed in through setLayoutManager; without it the search
 * still runs but nothing scrolls. updateData swaps in a new list and redraws every row.
 */
package com.example.lanct_unicom_health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.bean.HosptionData;
import com.example.lanct_unicom_health.ui.activity.InnerListener;
import com.example.lib_network.cn.CNPinyin;

import java.util.List;

public class HosptionListAdapter extends RecyclerView.Adapter<HosptionListAdapter.BaseViewHolder> {
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    /**
     * updateData replaces this list as a whole, and getItemCount treats a null list as zero rows.
     */
    private List<CNPinyin<HosptionData>> mData;
    private InnerListener mInnerListener;

    public HosptionListAdapter(Context context, List<CNPinyin<HosptionData>> data) {
        mData = data;
        mContext = context;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * 刷新数据
     *
     * @param data
     */
    public void updateData(List<CNPinyin<HosptionData>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 将RecyclerView滚到指定的分类
     */
    public void scrollToSection(String section) {
        // Returns without scrolling when the list or the section is empty. Only the first
        // character of section is compared, so "BJ" behaves like "B".
        if (mData != null && !mData.isEmpty()) {
            if (!TextUtils.isEmpty(section)) {
                final int size = mData.size();
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(String.valueOf(mData.get(i).getFirstChar()))) {
                        // The first match wins. For entries whose first characters are A, B, B and
                        // section "B", position 1 is moved to the top with zero offset and the
                        // loop stops.
                        if (TextUtils.equals(section.substring(0, 1),
                                String.valueOf(mData.get(i).getFirstChar()).substring(0, 1))) {
                            if (mLayoutManager != null) {
                                mLayoutManager.scrollToPositionWithOffset(i, 0);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public HosptionListAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_hosp_item_layout, parent, false);
        return new HosptionListAdapter.DefaultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HosptionListAdapter.BaseViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            // The position and entry read here are captured by the click handler below and passed
            // unchanged to the listener.
            final int pos = holder.getAdapterPosition();
            // Because CNPinyin is used as a raw type here, data.data must be cast to HosptionData.
            // A null entry returns early and leaves the row as it was last bound.
            CNPinyin data = mData.get(pos);
            if (data == null) {
                return;
            }
            DefaultViewHolder viewHolder = (DefaultViewHolder) holder;
            //选中状态
            viewHolder.name.setText(((HosptionData) data.data).getName());
            // Read rows show the check icon with bold teal text. Other rows make the icon
            // INVISIBLE, keeping its space, and use normal grey text.
            if (((HosptionData) data.data).isRead()) {
                viewHolder.ivSelect.setVisibility(View.VISIBLE);
                viewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.name.setTextColor(Color.parseColor("#00CECC"));
            } else {
                viewHolder.ivSelect.setVisibility(View.INVISIBLE);
                viewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.name.setTextColor(Color.parseColor("#666666"));
            }
            viewHolder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mInnerListener) {
                        mInnerListener.dismissHosp(pos, data);
                    }
                    // Every row is redrawn after the listener runs, so any read-flag changes it
                    // made on other items appear. This redraw happens even when no listener is
                    // set.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    /**
     * onBindViewHolder checks holders against this base type, and onCreateViewHolder always builds
     * a DefaultViewHolder.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder {
        TextView name;
        ImageView ivSelect;
        LinearLayout llRoot;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            ivSelect = itemView.findViewById(R.id.iv_right_select);
            llRoot = itemView.findViewById(R.id.ll_content);
        }
    }

    public void setInnerListener(InnerListener listener) {
        mInnerListener = listener;
    }
}
