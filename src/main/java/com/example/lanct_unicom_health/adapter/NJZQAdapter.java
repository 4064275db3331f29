/*
 * Lays out home-screen cards as two equal columns. Each card gets a rounded background in the
 * item's bgColor, a Glide-loaded banner, a title in the item's titleColor and a subtitle. The
 * title text comes from one of two name fields, chosen by a language check.
 */
package com.example.lanct_unicom_health.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.util.DisplayUtils;
import com.example.lib_network.bean.HomeNJZQItemBean;
import com.example.lib_network.util.LocalManageUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

public class NJZQAdapter extends BaseQuickAdapter<HomeNJZQItemBean, BaseViewHolder> {
    public NJZQAdapter(List<HomeNJZQItemBean> listEra) {
        super(R.layout.item_njzq);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNJZQItemBean item) {
        ConstraintLayout itemview=helper.getView(R.id.itemview);
        ViewGroup.LayoutParams params = itemview.getLayoutParams();
        // 修改宽度
        int width=(ScreenUtil.getDisplayWidth()- DisplayUtils.dp2px(16)-DisplayUtils.dp2px(24))/2;
        params.width = width;
        itemview.setLayoutParams(params);
        ImageView imgBg=helper.getView(R.id.imgBg);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setCornerRadius(8);
        // The corner radius of 8 is in pixels. Color.parseColor throws IllegalArgumentException on
        // a malformed color string, here and for titleColor below.
        gd.setColor(Color.parseColor(item.getBgColor())); //背景颜色
        Glide.with(mContext).load(item.getBannerUrl()).into(imgBg);
        // A language value of 2 selects getBannerZYName; any other value uses getBannerName.
        if (LocalManageUtil.getRealdisplayLanguageStr(mContext)==2){
            helper.setText(R.id.tvName,item.getBannerZYName());
        }else {
            helper.setText(R.id.tvName,item.getBannerName());
        }
        helper.setTextColor(R.id.tvName,Color.parseColor(item.getTitleColor()));
        helper.getView(R.id.itemview).setBackground(gd);
        helper.setText(R.id.tvSubTitle,item.getSubTitle());
    }


}
