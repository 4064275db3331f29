/*
 * Shows a list of records whose status tabs and pages depend on which of three task types the user
 * picks from a drop-down. onCreate builds the type-1 setup (four status tabs, each page an
 * AppointmentFragment) and the three filter entries, then binds a MagicIndicator title strip to
 * the pager. Tapping the filter area opens a PopupWindow over filterDatas. Choosing an unchecked
 * entry updates the title, moves the checked flag, stores the task type and calls refresh, which
 * rebuilds the tabs and pages. list and fragments are read by both the pager adapter and the
 * navigator adapter, so both must be refilled before setCommonNavigator runs.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.AppSessionFilterAdapter;
import com.example.lanct_unicom_health.bean.FilterAppBean;
import com.example.lanct_unicom_health.ui.fragment.AdvisoryOrderFragment;
import com.example.lanct_unicom_health.ui.fragment.AppointmentFragment;
import com.example.lanct_unicom_health.ui.fragment.OrderFragment;
import com.example.lanct_unicom_health.widget.NoSwipeViewPager;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.LocalManageUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * @Description 预约列表
 */
public class AppointmentListActivity extends BaseActivity {

    private XTabLayout tab_layout;
    private TextView tvTitle;
    private NoSwipeViewPager view_pager;
    /**
     * Tab titles; the title at index i belongs to the page at the same index in fragments, and
     * both adapters read this list.
     */
    private ArrayList<String> list = new ArrayList<>();
    private LinearLayout filterContainer;
    private ListView splistView;
    private AppSessionFilterAdapter appSessionFilterAdapter;
    private MagicIndicator magicIndicator;
    private RelativeLayout rl_top;
    private ImageView ivDrop;
    private PopupWindow popupWindow;
    /**
     * Entries shown in the drop-down; the item listener keeps exactly one of them checked, and
     * each carries a task type of 1, 2 or 3.
     */
    private List<FilterAppBean> filterDatas = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at 1 to match the entry checked in onCreate; refresh picks its tab set from this
     * value.
     */
    private int currentSelectTaskType = 1;
    private CommonNavigator commonNavigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_top = findViewById(R.id.rl_top);
        tab_layout = findViewById(R.id.tab_layout);
        tvTitle = findViewById(R.id.tvTitle);
        view_pager = findViewById(R.id.view_pager);
        filterContainer = findViewById(R.id.ll_filter_container);
        ivDrop = findViewById(R.id.iv_arrow);
        // Type-1 titles, in the same order refresh uses for type 1, so each tab position maps to
        // the same page in both places.
        list.add(getResources().getString(R.string.menu_all));
        list.add(getResources().getString(R.string.menu_shenhe));
        list.add(getResources().getString(R.string.menu_yitongguo));
        list.add(getResources().getString(R.string.menu_yiguanbi));

        for (int i = 0; i < list.size(); i++) {
            // Each page receives its own tab position as a string, for example "2" for the third
            // title.
            fragments.add(AppointmentFragment.Companion.newInstance(String.valueOf(i)));
        }
        // The pager adapter is built from the titles and pages together, so the tabs and pages
        // line up by index.
        AdvisoryOrderActivity.VPAdapter vpAdapter = new AdvisoryOrderActivity.VPAdapter(getSupportFragmentManager(), list, fragments);
        view_pager.setAdapter(vpAdapter);
        tab_layout.setupWithViewPager(view_pager);

        tvTitle.setText(getResources().getString(R.string.zhuanjiazhitongche_apply));//预约单
        // The first entry is checked and has task type 1, matching currentSelectTaskType, so the
        // popup first marks the list that is already shown; its Chinese and English names use the
        // same string.
        FilterAppBean bean = new FilterAppBean();
        bean.setAppname(getResources().getString(R.string.zhuanjiazhitongche_apply));//预约单
        bean.setAppenname(getResources().getString(R.string.zhuanjiazhitongche_apply));//预约单
        bean.setChecked(true);
        bean.setTaskType(1);
        filterDatas.add(bean);
        FilterAppBean bean1 = new FilterAppBean();
        bean1.setAppname(getResources().getString(R.string.zhuanjiazhitongche_order));//专家直通车订单
        bean1.setAppenname(getResources().getString(R.string.zhuanjiazhitongche_order));//专家直通车订单
        bean1.setChecked(false);
        bean1.setTaskType(2);
        filterDatas.add(bean1);
        FilterAppBean bean2 = new FilterAppBean();
        bean2.setAppname(getResources().getString(R.string.zaixianzixun_order));
        bean2.setAppenname(getResources().getString(R.string.zaixianzixun_order));
        bean2.setChecked(false);
        bean2.setTaskType(3);
        filterDatas.add(bean2);

        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });


        magicIndicator = findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(this);
        int lang = LocalManageUtil.getRealdisplayLanguageStr(this);
        // Language code 2 turns adjust mode off so titles keep their natural width and can scroll;
        // any other code spreads the titles evenly across the width.
        if (lang == 2) {
            commonNavigator.setAdjustMode(false);
        } else {
            commonNavigator.setAdjustMode(true);
        }
        setCommonNavigator();
        ViewPagerHelper.bind(magicIndicator, view_pager);
    }

    /**
     * Installs a fresh adapter on each call so that title sizes are recomputed from the pager's
     * current item; it reads list and fragments at the moment the titles are built.
     */
    private void setCommonNavigator() {
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from fragments while the titles come from list, so the two lists
                // must have the same size, which the code that fills them keeps.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#242424"));
                // Sizes are fixed when a title view is built: the current page gets 17sp bold, the
                // others 13sp regular.
                if (index == view_pager.getCurrentItem()) {
                    simplePagerTitleView.setTextSize(17);
                    TextPaint tp = simplePagerTitleView.getPaint();
                    tp.setFakeBoldText(true);
                } else {
                    simplePagerTitleView.setTextSize(13);
                    TextPaint tp = simplePagerTitleView.getPaint();
                    tp.setFakeBoldText(false);
                }
                simplePagerTitleView.setText(list.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page is switched before the navigator is rebuilt, so getCurrentItem
                        // already returns the tapped index and the tapped title is drawn large and
                        // bold.
                        view_pager.setCurrentItem(index);
                        //重新设置导航，刷新选中item的字体大小
                        setCommonNavigator();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * 在应用软件切换模块的地方弹出选择框
     */
    private void showPopupWindow() {
        // The popup and its adapter are built once and reused; the adapter is given filterDatas
        // itself, so checked changes made on selection appear the next time the popup opens.
        if (popupWindow == null) {
            LayoutInflater inflaterPL = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popuView = inflaterPL.inflate(R.layout.popupwindow, null);
            // The cast requires the root view of the popupwindow layout to be a ListView.
            splistView = (ListView) popuView;//listview
            splistView.setOnItemClickListener(new itemListener());
            //使用PopupWindow作为选择列表
            popupWindow = new PopupWindow(splistView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The transparent background together with outside-touchable and focusable lets a
            // touch outside the list dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//设置背景，空白
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.spinnerAnimation);//设置动画
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, including one caused by picking an item, so the
                    // arrow always points down again.
                    ivDrop.setBackgroundResource(R.mipmap.drop_arrow_down);
                }

            });

            appSessionFilterAdapter = new AppSessionFilterAdapter(AppointmentListActivity.this, filterDatas);
            splistView.setAdapter(appSessionFilterAdapter);

        }
        ivDrop.setBackgroundResource(R.mipmap.dropdown_up);
        // The arrow flips up while the list is open, and the list drops down directly under the
        // top bar.
        popupWindow.showAsDropDown(rl_top, 0, 0);
    }

    private class itemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is dismissed first, so even a tap on the entry that is already selected
            // closes the list.
            popupWindow.dismiss();

            // Picking the current type changes nothing else and does not rebuild the pages.
            if (filterDatas.get(position).isChecked()) {
                return;
            }

            int lang = LocalManageUtil.getRealdisplayLanguageStr(AppointmentListActivity.this);
            String title = filterDatas.get(position).getAppname();
            // Language code 1 keeps appname; other codes switch to appenname only when appname is
            // non-empty. An empty appname therefore leaves the title blank.
            if (lang != 1 && !TextUtils.isEmpty(title)) {
                title = filterDatas.get(position).getAppenname();
            }

            if (TextUtils.isEmpty(title)) {
                tvTitle.setText("");
            } else {
                tvTitle.setText(title);
            }
            // All checks are cleared before the chosen entry is marked, so exactly one entry stays
            // checked.
            for (FilterAppBean bean : filterDatas) {
                if (bean.isChecked()) {
                    bean.setChecked(false);
                }
            }
            currentSelectTaskType = filterDatas.get(position).getTaskType();
            filterDatas.get(position).setChecked(true);
            refresh();
        }
    }

    /**
     * Refills list and fragments for the current type and sets a new adapter so the pager drops
     * the old pages. Type 2 gives five OrderFragment tabs, type 1 four AppointmentFragment tabs,
     * and type 3 six AdvisoryOrderFragment tabs.
     */
    private void refresh() {
        list.clear();
        fragments.clear();
        if (currentSelectTaskType == 2) {

            list.add(getResources().getString(R.string.menu_all));
            list.add(getResources().getString(R.string.menu_daifukuan));
            list.add(getResources().getString(R.string.menu_daijiuzhen));
            list.add(getResources().getString(R.string.menu_yijiuzhen));
            list.add(getResources().getString(R.string.menu_yiguanbi));

            for (int i = 0; i < list.size(); i++) {
                fragments.add(OrderFragment.Companion.newInstance(String.valueOf(i)));
            }
            AdvisoryOrderActivity.VPAdapter vpAdapter = new AdvisoryOrderActivity.VPAdapter(getSupportFragmentManager(), list, fragments);
            view_pager.setAdapter(vpAdapter);
            // Five titles fit in fixed mode, while the six titles of type 3 use scrollable mode.
            tab_layout.setTabMode(XTabLayout.MODE_FIXED);
            tab_layout.setupWithViewPager(view_pager);

            // The navigator must be rebuilt after list and fragments are refilled, or the title
            // count and text would come from the old tab set.
            setCommonNavigator();
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator, view_pager);
        } else if (currentSelectTaskType == 1) {

            list.add(getResources().getString(R.string.menu_all));
            list.add(getResources().getString(R.string.menu_shenhe));
            list.add(getResources().getString(R.string.menu_yitongguo));
            list.add(getResources().getString(R.string.menu_yiguanbi));

            for (int i = 0; i < list.size(); i++) {
                fragments.add(AppointmentFragment.Companion.newInstance(String.valueOf(i)));
            }
            AdvisoryOrderActivity.VPAdapter vpAdapter = new AdvisoryOrderActivity.VPAdapter(getSupportFragmentManager(), list, fragments);
            view_pager.setAdapter(vpAdapter);
            tab_layout.setTabMode(XTabLayout.MODE_FIXED);
            tab_layout.setupWithViewPager(view_pager);

            setCommonNavigator();
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator, view_pager);

        } else if (currentSelectTaskType == 3) {
            list.add(getResources().getString(R.string.menu_all));
            list.add(getResources().getString(R.string.menu_daifukuan));
            list.add(getResources().getString(R.string.menu_daijiezhen));
            list.add(getResources().getString(R.string.menu_jinxingzhong));
            list.add(getResources().getString(R.string.menu_yiwancheng));
            list.add(getResources().getString(R.string.menu_yiguanbi));

            for (int i = 0; i < list.size(); i++) {
                fragments.add(AdvisoryOrderFragment.Companion.newInstance(String.valueOf(i)));
            }
            AdvisoryOrderActivity.VPAdapter vpAdapter = new AdvisoryOrderActivity.VPAdapter(getSupportFragmentManager(), list, fragments);
            view_pager.setAdapter(vpAdapter);
            tab_layout.setTabMode(XTabLayout.MODE_SCROLLABLE);
            tab_layout.setupWithViewPager(view_pager);

            setCommonNavigator();
            ViewPagerHelper.bind(magicIndicator, view_pager);
        }

    }
}
