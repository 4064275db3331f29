/*
 * Renders a drug-list message as a row without a bubble. The row previews up to five drugs in a
 * nested RecyclerView and shows a count line and the appeal text. Any tap opens AddDrugActivity
 * with the attachment's id. Views are looked up once, while bindContentView builds a fresh layout
 * manager and DrugListAdapter on each bind. It then fills them, wires the listeners and sets the
 * check-more visibility.
 */
package com.netease.nim.uikit.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_network.R;
import com.netease.nim.uikit.business.session.activity.AddDrugActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.im.adapter.DrugListAdapter;
import com.netease.nim.uikit.im.extension.DrugAttachment;

import java.util.ArrayList;
import java.util.List;

public class DrugViewHolder extends MsgViewHolderBase {

    private RecyclerView rvDrug;
    private TextView tvCheckMore;
    private TextView tvDrugNum;
    private LinearLayout llparent;
    private TextView tvDesc;
    private DrugListAdapter drugListAdapter;

    public DrugViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        // The layout comes from the lib_network R class, while the view ids below are looked up
        // through the uikit R class.
        return R.layout.item_drug;
    }

    @Override
    public void inflateContentView() {
        rvDrug = findViewById(com.netease.nim.uikit.R.id.rvDrug);
        tvCheckMore = findViewById(com.netease.nim.uikit.R.id.tvCheckMore);
        tvDrugNum = findViewById(com.netease.nim.uikit.R.id.tvDrugNum);
        llparent = findViewById(com.netease.nim.uikit.R.id.llparent);
        tvDesc = findViewById(com.netease.nim.uikit.R.id.tvDesc);
    }

    @Override
    public void bindContentView() {
        DrugAttachment attachment = (DrugAttachment) message.getAttachment();
        // A new layout manager and adapter are attached on every bind, so no rows from a
        // previously bound message carry over into this one.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvDrug.setLayoutManager(manager);
        drugListAdapter = new DrugListAdapter();
        rvDrug.setAdapter(drugListAdapter);
        tvDesc.setText(attachment.getAppeal());
        // The count uses the full list size, not the preview size. A list of 8 drugs shows 8 here
        // while only 5 rows are displayed, and a null list shows 0.
        tvDrugNum.setText(context.getResources().getString(com.netease.nim.uikit.R.string.tips141) + (attachment.getDrugList() == null ? 0 : attachment.getDrugList().size()) + "种" + context.getResources().getString(com.netease.nim.uikit.R.string.tips142));


        // Show at most the first five drugs
        List newdata = new ArrayList<>();
        // A null drug list leaves newdata empty, so the nested list shows no rows.
        if (attachment.getDrugList() != null) {
            if (attachment.getDrugList().size() > 5) {
                for (int i = 0; i < 5; i++) {
                    newdata.add(attachment.getDrugList().get(i));
                }
            } else {
                newdata.addAll(attachment.getDrugList());
            }
        }

        drugListAdapter.getData().clear();
        drugListAdapter.addData(newdata);
        // Item taps, the check-more link and the whole row all open the same screen with
        // attachment.getId().
        drugListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddDrugActivity.goIntent(context, attachment.getId());
            }
        });

        tvCheckMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDrugActivity.goIntent(context, attachment.getId());
            }
        });
        llparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDrugActivity.goIntent(context, attachment.getId());
            }
        });

        // Check-more appears only when rows were cut from the preview. With 6 or more drugs it is
        // visible; with 5 or fewer, or a null list, it is gone.
        if (attachment.getDrugList() != null && attachment.getDrugList().size() > 5) {
            tvCheckMore.setVisibility(View.VISIBLE);
        } else {
            tvCheckMore.setVisibility(View.GONE);
        }

    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
