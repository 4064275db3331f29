/*
 * Lets the user search either drug stores or medicines from one text field, switching mode through
 * a popup menu, and shows results in two stacked lists of which only one is visible at a time. The
 * isGaoGui flag picks which presenter request searchData sends. The presenter answers through
 * onGetSuccess, onGetMedicineSuccess or onFailure. The two success callbacks append a page to the
 * matching adapter and advance pageIndex only when the response reports another page. Keyboard
 * search, mode switches, text edits and pull-to-refresh reset pageIndex to 1 and clear lists,
 * while load-more reuses the advanced index.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.DrugMarketAdapter;
import com.example.lanct_unicom_health.adapter.SearchMedicineAdapter;
import com.example.lanct_unicom_health.ui.activity.interfaces.ISearchDrugStoreView;
import com.example.lanct_unicom_health.ui.activity.presenter.SearchDrugStorePresenter;
import com.example.lanct_unicom_health.widget.DrugStoreTypePopWindow;
import com.example.lib_network.bean.BaseResponse;
import com.example.lib_network.bean.DrugMarketBean;
import com.example.lib_network.bean.RightBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.SoftInputUtils;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import razerdp.basepopup.BasePopupWindow;

/**
 * Description:     搜索药店、药品界面
 */
public class SearchDrugStoreActivity extends BaseActivity implements ISearchDrugStoreView, View.OnClickListener, TextWatcher, OnRefreshListener, OnLoadmoreListener {

    //药店列表
    private RecyclerView rvList1;

    /**
     * Holds store results; its items are cast to DrugMarketBean.DrugMarketListBean in the item
     * click listener, so only that type may be added to it.
     */
    private DrugMarketAdapter drugMarketAdapter;

    //药品列表
    private RecyclerView rvList2;

    /**
     * Holds medicine results; its items are cast to RightBean.Data on click, so only that type may
     * be added to it.
     */
    private SearchMedicineAdapter searchMedicineAdapter;

    //搜索
    private EditText etSearch;

    //类别
    private TextView tvType;

    //类别箭头
    private ImageView imgArrow;

    //搜索药店：true， 搜索药品：false
    private boolean isGaoGui = true;

    //弹出框
    private DrugStoreTypePopWindow drugStoreTypePopWindow;

    /**
     * Anchor view under which the mode popup is shown.
     */
    private LinearLayout llSearch;

    private SmartRefreshLayout rel_refresh;

    /**
     * One-based number of the next page to request. It is reset to 1 for every new search and
     * raised only by the success callbacks, so load-more asks for whatever page follows the last
     * one received.
     */
    private int pageIndex = 1;

    /**
     * Last medicine response, read by onLoadmore to decide whether another page exists; stays null
     * until the first medicine result arrives.
     */
    private RightBean rightBean;

    /**
     * Last store response, read by onLoadmore the same way; null until the first store result
     * arrives.
     */
    private DrugMarketBean drugMarketBean;
    private DrugMarketBean mdrugMarketBean;

    private SearchDrugStorePresenter presenter;

    /**
     * Each adapter gets its own inflated empty view, because an Android view can have only one
     * parent at a time.
     */
    private TextView emptyTips1;
    private TextView emptyTips2;
    private View emptyView1;
    private View emptyView2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_drug_store);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvType).setOnClickListener(this);
        findViewById(R.id.imgArrow).setOnClickListener(this);
        findViewById(R.id.imgClear).setOnClickListener(this);

        // Inflated without a parent; the adapters attach these views themselves when their lists
        // are empty.
        emptyView1 = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        emptyView2 = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);

        emptyTips1 = emptyView1.findViewById(R.id.tvTips);
        emptyTips1.setText(getResources().getString(R.string.no_data));

        emptyTips2 = emptyView2.findViewById(R.id.tvTips);
        emptyTips2.setText(getResources().getString(R.string.no_data));

        llSearch = findViewById(R.id.llSearch);
        etSearch = findViewById(R.id.etSearch);
        tvType = findViewById(R.id.tvType);
        imgArrow = findViewById(R.id.imgArrow);

        rel_refresh = findViewById(R.id.rel_refresh);

        // Binding the presenter to this activity routes its results back into the
        // ISearchDrugStoreView callbacks below.
        presenter = new SearchDrugStorePresenter();
        presenter.setVM(this);

        // Must run after the empty views and etSearch are assigned, because initRv hands the
        // former to the adapters and attaches a listener to the latter.
        initRv();

        rel_refresh.setOnRefreshListener(this);
        rel_refresh.setOnLoadmoreListener(this);

        etSearch.addTextChangedListener(this);
    }

    /**
     * 数据请求错误
     *
     * @param msg
     */
    @Override
    public void onFailure(String msg) {
        // Stops both spinners because the failed request may have come from either a refresh or a
        // load-more.
        super.onFailure(msg);
        hideProgressDialog();
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
        ToastUtil.showCenterToast(msg);
    }

    /**
     * Sets up both lists with their empty views and item clicks, and makes the keyboard search
     * action start a fresh search.
     */
    private void initRv(){

        rvList1 = findViewById(R.id.rvList1);
        rvList1.setLayoutManager(new LinearLayoutManager(this));
        drugMarketAdapter = new DrugMarketAdapter();
        rvList1.setAdapter(drugMarketAdapter);
        drugMarketAdapter.setEmptyView(emptyView1);

        rvList2 = findViewById(R.id.rvList2);
        rvList2.setLayoutManager(new LinearLayoutManager(this));
        searchMedicineAdapter = new SearchMedicineAdapter();
        rvList2.setAdapter(searchMedicineAdapter);

        searchMedicineAdapter.setEmptyView(emptyView2);

        drugMarketAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DrugMarketBean.DrugMarketListBean drugMarketBean = (DrugMarketBean.DrugMarketListBean) adapter.getData().get(position);
                // Passes the item's id, name, city code, cover, address and phone, plus the saved
                // LAT and LNG preference values, to the store detail screen.
                DetailDrugMarketActivity.goIntent(SearchDrugStoreActivity.this, drugMarketBean.getId(), drugMarketBean.getName(),
                        drugMarketBean.getCityCode(), SPUtils.getString("LAT"), SPUtils.getString("LNG"),
                        drugMarketBean.getCover(), drugMarketBean.getName(), drugMarketBean.getAddress(), drugMarketBean.getMobile());
            }
        });

        searchMedicineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RightBean.Data data = (RightBean.Data) adapter.getData().get(position);
                Intent intent = new Intent(SearchDrugStoreActivity.this, DetailMedicineActivity.class);
                intent.putExtra("storeId", data.getStoreId());
                intent.putExtra("medicineId", data.getId());
                startActivity(intent);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    SoftInputUtils.hideKeyboard(SearchDrugStoreActivity.this);
                    pageIndex = 1;
                    // Both lists are cleared regardless of mode, so a fresh search never shows
                    // stale rows from either mode.
                    searchMedicineAdapter.getData().clear();
                    drugMarketAdapter.getData().clear();
                    searchMedicineAdapter.notifyDataSetChanged();
                    drugMarketAdapter.notifyDataSetChanged();
                    // An empty query hides both lists and sends no request.
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        rvList1.setVisibility(View.GONE);
                        rvList2.setVisibility(View.GONE);
                    } else {
                        // The dialog is hidden again by either success callback or by onFailure.
                        showProgressDialog("搜索中");
                        searchData();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {

    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from the popup's tvType1 and tvType2, because showPop registers
        // this activity as their listener.
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvType:
            case R.id.imgArrow:
                showPop(isGaoGui);
                break;
            case R.id.imgClear:
                etSearch.setText("");
                break;
            // Switches to store mode: closes the popup, swaps list visibility, changes the label
            // and hint, and resets paging and the store list.
            case R.id.tvType1:
                if (drugStoreTypePopWindow != null) {
                    drugStoreTypePopWindow.dismiss();
                }
                isGaoGui = true;
                rvList1.setVisibility(View.VISIBLE);
                rvList2.setVisibility(View.GONE);
                tvType.setText(getResources().getString(R.string.tips58));
                etSearch.setHint(getResources().getString(R.string.tips119));
                pageIndex = 1;
                drugMarketAdapter.getData().clear();
                drugMarketAdapter.notifyDataSetChanged();
                // With no query nothing is requested, so the store list stays empty.
                if (TextUtils.isEmpty(etSearch.getText().toString())){

                } else {
                    searchData();
                }
                break;
            // Switches to medicine mode, mirroring the store branch but clearing only the medicine
            // list.
            case R.id.tvType2:
                if (drugStoreTypePopWindow != null) {
                    drugStoreTypePopWindow.dismiss();
                }
                rvList2.setVisibility(View.VISIBLE);
                rvList1.setVisibility(View.GONE);
                isGaoGui = false;
                tvType.setText(getResources().getString(R.string.tips59));
                etSearch.setHint(getResources().getString(R.string.tips120));
                pageIndex = 1;
                searchMedicineAdapter.getData().clear();
                searchMedicineAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(etSearch.getText().toString())){

                } else {
                    searchData();
                }
                break;
        }
    }

    /**
     * 搜索数据
     */
    private void searchData(){
        // The city code comes from DrugMarketActivity's static field and falls back to "" when
        // null. The medicine request gets "" as its last argument, where SearchMedicineActivity
        // passes a store id.
        if (isGaoGui){
            presenter.getList(DrugMarketActivity.cityCode != null? DrugMarketActivity.cityCode:"",SPUtils.getString("LAT"), SPUtils.getString("LNG"), etSearch.getText().toString(), pageIndex);
        } else {
            presenter.selectStoreMedicineList(DrugMarketActivity.cityCode != null? DrugMarketActivity.cityCode:"", SPUtils.getString("LAT"), SPUtils.getString("LNG"), etSearch.getText().toString(), pageIndex, "");
        }
    }

    /**
     * 设置箭头图标及类别文字颜色
     *
     * @param isGreen
     */
    private void setArrow(boolean isGreen) {
        // true gives the arrow and label the highlight colour, used while the popup is open; false
        // restores the default dark colour.
        if (isGreen) {
            Glide.with(this).load(R.mipmap.icon_list_screen_green).into(imgArrow);
            tvType.setTextColor(Color.parseColor("#00CECC"));
        } else {
            Glide.with(this).load(R.mipmap.icon_list_screen_black).into(imgArrow);
            tvType.setTextColor(Color.parseColor("#242424"));
        }
    }

    /**
     * 显示popwindow
     *
     * @param isGaoGui
     */
    private void showPop(boolean isGaoGui) {

        // A new popup is built on every call and stored in the field, so the tvType1/tvType2
        // handlers can dismiss the one currently shown.
        setArrow(true);

        drugStoreTypePopWindow = new DrugStoreTypePopWindow(this);
        TextView tvType1 = drugStoreTypePopWindow.findViewById(R.id.tvType1);
        TextView tvType2 = drugStoreTypePopWindow.findViewById(R.id.tvType2);
        ImageView imgType1 = drugStoreTypePopWindow.findViewById(R.id.imgType1);
        ImageView imgType2 = drugStoreTypePopWindow.findViewById(R.id.imgType2);

        // The parameter holds the current mode. That mode's row is highlighted and its check image
        // shown, and the other row is dimmed.
        if (isGaoGui) {
            tvType1.setTextColor(Color.parseColor("#00CECC"));
            tvType2.setTextColor(Color.parseColor("#242424"));
            imgType1.setVisibility(View.VISIBLE);
            imgType2.setVisibility(View.GONE);
        } else {
            tvType2.setTextColor(Color.parseColor("#00CECC"));
            tvType1.setTextColor(Color.parseColor("#242424"));
            imgType2.setVisibility(View.VISIBLE);
            imgType1.setVisibility(View.GONE);
        }

        tvType1.setOnClickListener(this);
        tvType2.setOnClickListener(this);
        // Reverts the arrow and label colour however the popup closes, whether by a choice or by
        // tapping outside.
        drugStoreTypePopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setArrow(false);
            }
        });
        drugStoreTypePopWindow.setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        drugStoreTypePopWindow.setBackground(new BitmapDrawable());
        drugStoreTypePopWindow.showPopupWindow(llSearch);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 搜索文字变化
     *
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Each edit resets paging and clears both lists but sends no request. A new search waits
        // for the keyboard action, a mode switch or a refresh.
        pageIndex = 1;
        searchMedicineAdapter.getData().clear();
        drugMarketAdapter.getData().clear();
        searchMedicineAdapter.notifyDataSetChanged();
        drugMarketAdapter.notifyDataSetChanged();
        // When the field is emptied, the query-specific empty messages written by the success
        // callbacks are replaced with the generic no-data text.
        if (TextUtils.isEmpty(s.toString())){
            emptyTips2.setText(getResources().getString(R.string.no_data));
            emptyTips1.setText(getResources().getString(R.string.no_data));
            drugMarketAdapter.setEmptyView(emptyView1);
            searchMedicineAdapter.setEmptyView(emptyView2);
        }
    }

    /**
     * 获取药店结果
     *
     * @param drugMarketBean
     */
    @Override
    public void onGetSuccess(DrugMarketBean drugMarketBean) {
        // Rewrites the empty message with the current query, so an empty result names what was
        // searched for, and forces the store list visible.
        this.drugMarketBean = drugMarketBean;
        emptyTips1.setText("未找到" + etSearch.getText().toString() + "的相关药房/药柜");
        drugMarketAdapter.setEmptyView(emptyView1);
        rvList1.setVisibility(View.VISIBLE);
        rvList2.setVisibility(View.GONE);
        mdrugMarketBean = drugMarketBean;
        hideProgressDialog();
        drugMarketAdapter.addData(drugMarketBean.getList());
        // Example: page 1 arrives with hasNextPage true, so pageIndex becomes 2 and the next
        // load-more asks for page 2. If page 2 reports no next page, pageIndex stays 2 and
        // onLoadmore stops sending requests.
        if (drugMarketBean.isHasNextPage()) {
            pageIndex++;
        }
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
    }

    /**
     * 获取药品结果
     *
     * @param rightBean
     */
    @Override
    public void onGetMedicineSuccess(RightBean rightBean) {
        // Mirrors onGetSuccess for medicines: it keeps the response for onLoadmore, shows the
        // medicine list, appends the page and advances pageIndex the same way.
        this.rightBean = rightBean;
        emptyTips2.setText("未找到" + etSearch.getText().toString() + "的相关药品");
        searchMedicineAdapter.setEmptyView(emptyView2);
        rvList2.setVisibility(View.VISIBLE);
        rvList1.setVisibility(View.GONE);
        hideProgressDialog();
        searchMedicineAdapter.addData(rightBean.getList());
        if (rightBean.isHasNextPage()) {
            pageIndex++;
        }
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With an empty query only the spinners are stopped. Otherwise both lists are cleared and
        // page 1 of the current mode is requested.
        pageIndex = 1;
        if (TextUtils.isEmpty(etSearch.getText().toString())){
            rel_refresh.finishLoadmore();
            rel_refresh.finishRefresh();
        } else {
            drugMarketAdapter.getData().clear();
            searchMedicineAdapter.getData().clear();
            drugMarketAdapter.notifyDataSetChanged();
            searchMedicineAdapter.notifyDataSetChanged();
            searchData();
        }
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Continues only if the last response of the current mode exists and reports another page.
        // pageIndex was already advanced by that response's callback.
        if (TextUtils.isEmpty(etSearch.getText().toString())){
            rel_refresh.finishLoadmore();
            rel_refresh.finishRefresh();
        } else {
            if (isGaoGui){
                if (drugMarketBean != null && drugMarketBean.isHasNextPage()){
                    searchData();
                } else{
                    rel_refresh.finishLoadmore();
                    rel_refresh.finishRefresh();
                }
            } else {
                if (rightBean != null && rightBean.isHasNextPage()){
                    searchData();
                } else{
                    rel_refresh.finishLoadmore();
                    rel_refresh.finishRefresh();
                }
            }
        }
    }
}
