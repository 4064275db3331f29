/*
 * Shows one text row per change-log line.
 */
package com.example.lanct_unicom_health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;

import java.util.List;

/**
 * The change log lines of a new version, one row each; layout 0 means the default row.
 */
public class VersionUpdateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public VersionUpdateAdapter(int layoutResId, List<String> data) {
        // Example: a layout id of 0 selects item_version_update. Any other layout passed in must
        // contain tv_content, since convert writes each line there.
        super(layoutResId == 0 ? R.layout.item_version_update : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}
