/*
 * Binds location search results. Each row shows the item's name with the current search word
 * coloured through SpannableHelper, the address below it, and a select mark that follows the
 * item's isSelect flag. setSearchWord affects only rows bound after the call, so rows already on
 * screen keep their old highlight until they are bound again.
 */
package com.example.lanct_unicom_health.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.bean.MapBean;
import com.example.lanct_unicom_health.util.SpannableHelper;

public class PoiListAdapter extends BaseQuickAdapter<MapBean, BaseViewHolder> {
    private String address;
    private double longitude;
    private String searchWord;

    public PoiListAdapter(String address) {
        super(R.layout.listview_item);
        this.address = address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSearchWord(String searchWord){
        this.searchWord = searchWord;
    }

    @Override
    protected void convert(BaseViewHolder helper, MapBean item) {
        SpannableStringBuilder title = new SpannableStringBuilder(item.getName());
        // An empty name skips the highlight call and is shown as it is.
        if (!TextUtils.isEmpty(title)) {
            SpannableHelper.setKeyWordClickable(title, searchWord, ContextCompat.getColor(mContext, R.color.color_00cecc),
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                    });
        }
        helper.setText(R.id.poititle, title).setText(R.id.tvInfo, item.getAddress());
        // Both branches set the mark so that a recycled row never shows an earlier item's
        // selection.
        if (item.isSelect) {
            helper.setVisible(R.id.imgSelect, true);
        } else {
            helper.setVisible(R.id.imgSelect, false);
        }
    }
}
