/*
 * Searches medicines within one store, whose id arrives as the "storeid" intent extra and goes
 * with every request. Requests start from the keyboard search action, pull-to-refresh or
 * load-more, and SearchMedicinePresenter answers through onGetMedicineSuccess or onFailure. The
 * success callback appends the page and advances pageIndex only when the response reports more
 * pages. Editing the text only clears the list.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.SearchMedicine2Adapter;
import com.example.lanct_unicom_health.ui.activity.interfaces.ISearchMedicineView;
import com.example.lanct_unicom_health.ui.activity.presenter.SearchMedicinePresenter;
import com.example.lib_network.bean.BaseResponse;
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

/**
 * Description:     搜索药品界面
 */
public class SearchMedicineActivity extends BaseActivity implements ISearchMedicineView, View.OnClickListener, OnRefreshListener, OnLoadmoreListener, TextWatcher {

    private EditText etSearch;
    private RecyclerView rvList;
    private SearchMedicine2Adapter searchMedicine2Adapter;
    /**
     * One-based number of the next page. It is reset to 1 for a new search or refresh and raised
     * only in onGetMedicineSuccess.
     */
    private int pageIndex = 1;
    private SearchMedicinePresenter searchMedicinePresenter;
    /**
     * Null if the starting intent carried no "storeid" extra, since getStringExtra returns null
     * for a missing key.
     */
    private String storeid;
    private View emptyView;
    private TextView emptyTips;
    /**
     * Last response, which onLoadmore checks for a further page; null before the first result.
     */
    private RightBean rightBean;
    private SmartRefreshLayout rel_refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_medinice);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();

        storeid = getIntent().getStringExtra("storeid");

        // Starts with the generic no-data text until a result rewrites it with the query.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        emptyTips = emptyView.findViewById(R.id.tvTips);
        emptyTips.setText(getResources().getString(R.string.no_data));

        // The presenter calls back into this activity through ISearchMedicineView.
        searchMedicinePresenter = new SearchMedicinePresenter();
        searchMedicinePresenter.setVM(this);

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgClear).setOnClickListener(this);
        etSearch = findViewById(R.id.etSearch);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        searchMedicine2Adapter = new SearchMedicine2Adapter();
        rvList.setAdapter(searchMedicine2Adapter);

        searchMedicine2Adapter.setEmptyView(emptyView);

        rel_refresh = findViewById(R.id.rel_refresh);
        rel_refresh.setOnRefreshListener(this);
        rel_refresh.setOnLoadmoreListener(this);

        etSearch.addTextChangedListener(this);

        searchMedicine2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RightBean.Data data = (RightBean.Data) adapter.getData().get(position);
                Intent intent = new Intent(SearchMedicineActivity.this, DetailMedicineActivity.class);
                intent.putExtra("storeId", data.getStoreId());
                intent.putExtra("medicineId", data.getId());
                startActivity(intent);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    SoftInputUtils.hideKeyboard(SearchMedicineActivity.this);
                    pageIndex = 1;
                    searchMedicine2Adapter.getData().clear();
                    // An empty query only redraws the now-empty list and sends no request.
                    if (TextUtils.isEmpty(etSearch.getText().toString())){
                        searchMedicine2Adapter.notifyDataSetChanged();
                    } else {
                        showProgressDialog("正在搜索");
                        // Requests page 1 for the typed query, restricted by the last argument to
                        // this screen's store id.
                        searchMedicinePresenter.selectStoreMedicineList(DrugMarketActivity.cityCode != null ? DrugMarketActivity.cityCode : "", SPUtils.getString("LAT"), SPUtils.getString("LNG"), etSearch.getText().toString(), pageIndex, storeid);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onFailure(String msg) {
        // Like the store search screen, this stops the refresh spinners and hides the
        // progress dialog here.
        super.onFailure(msg);
        hideProgressDialog();
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
        ToastUtil.showCenterToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // Clears the field and then the list explicitly.
            case R.id.imgClear:
                etSearch.setText("");
                searchMedicine2Adapter.getData().clear();
                searchMedicine2Adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Unlike the store search screen, this sends the request even when the field is empty.
        pageIndex = 1;
        searchMedicine2Adapter.getData().clear();
        searchMedicinePresenter.selectStoreMedicineList(DrugMarketActivity.cityCode != null? DrugMarketActivity.cityCode: "", SPUtils.getString("LAT"), SPUtils.getString("LNG"), etSearch.getText().toString(), pageIndex, storeid);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Continues only if the last response reports another page, using the pageIndex already
        // advanced by onGetMedicineSuccess. Otherwise it just stops the spinners.
        if (rightBean != null && rightBean.isHasNextPage()){
            searchMedicinePresenter.selectStoreMedicineList(DrugMarketActivity.cityCode != null?DrugMarketActivity.cityCode: "", SPUtils.getString("LAT"), SPUtils.getString("LNG"), etSearch.getText().toString(), pageIndex, storeid);
        } else {
            rel_refresh.finishRefresh();
            rel_refresh.finishLoadmore();
        }
    }

    /**
     * 获取药品回调函数
     *
     * @param rightBean
     */
    @Override
    public void onGetMedicineSuccess(RightBean rightBean) {
        // Kept for onLoadmore. The empty message is rewritten with the current query, so an empty
        // result names what was searched for.
        this.rightBean = rightBean;
        emptyTips.setText("未找到" + etSearch.getText().toString() + "的相关药品");
        searchMedicine2Adapter.setEmptyView(emptyView);
        hideProgressDialog();
        searchMedicine2Adapter.addData(rightBean.getList());
        // Example: a first page with hasNextPage true moves pageIndex from 1 to 2, so the next
        // load-more asks for page 2.
        if (rightBean.isHasNextPage()) {
            pageIndex++;
        }
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit drops the shown results but sends no request; a new search waits for the
        // keyboard action or a refresh.
        searchMedicine2Adapter.getData().clear();
        searchMedicine2Adapter.notifyDataSetChanged();
    }
}
