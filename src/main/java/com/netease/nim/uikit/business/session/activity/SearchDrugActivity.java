/*
 * Searches a store's drug catalogue by keyword, lets the user tick results and add them to a
 * patient's drug list, and shows that list in a bottom popup where entries can be removed. Typing
 * and pull-to-refresh run searchData from page 1, and load-more moves to the next page until the
 * local list reaches the server's total count. searchData, addDrug, remove and loadData each call
 * NetworkForDrug.resetNetWork and then getInstance with their own ordered parameter list before
 * calling an endpoint. After an add or remove succeeds, loadData fetches the patient list again,
 * which updates the check button's count and refreshes the popup if it is open. A sequence number
 * drops replies to searches that a newer keystroke has replaced.
 */
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.ui.dialog.CheckDrugPopWindow;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.NetworkForDrug;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.DrugBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.SearchDrugBean;
import com.example.lib_network.dialog.ClearDialog;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.adapter.SearchDrugAdapter;
import com.netease.nim.uikit.business.session.adapter.SelectedDrugAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Observable;

/**
 * @describe 搜索药品
 */
public class SearchDrugActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Read from the "storeId" intent extra and sent with every request, both in search queries and
     * in the patient list calls.
     */
    private String storeId;
    private RecyclerView rvDrug;
    private SearchDrugAdapter searchDrugAdapter;
    private SelectedDrugAdapter selectedDrugAdapter;
    private EditText etSearch;
    /**
     * One-based page number sent to the search endpoint; reset to 1 for a new keyword or a
     * refresh, and raised by one on each load-more.
     */
    private int currentPage = 1;
    /**
     * Raised by one on each searchData call; a success reply whose captured number no longer
     * matches is ignored, so only the newest search changes the list.
     */
    private int searchSeq;
    private int pageSize = 20;
    private String patientCardNo;
    private String patientAccId;
    private SmartRefreshLayout rlRefresh;
    private TextView tvCheck;
    private CheckDrugPopWindow checkDrugPopWindow;
    /**
     * Inflated once and set as the search adapter's empty view after each successful search; its
     * hint and tip views are hidden while the keyword is empty.
     */
    private View emptyView;
    private TextView emptyTips;
    private ImageView iv_hint;
    /**
     * Last search response, null until the first successful search; load-more compares its total
     * count with drugBeanList's size to decide whether to fetch another page.
     */
    private SearchDrugBean searchDrugBean;
    /**
     * Results gathered across all loaded pages; the adapter is handed this same list, so click
     * positions index it directly, and each item's select flag is what addDrug reads.
     */
    private List<DrugBean> drugBeanList = new ArrayList<>();
    private TextView tvAdd;
    /**
     * The patient's current drug list from loadData; replaced as a whole on every successful load,
     * and becomes an empty list if the response has no data.
     */
    private List<DrugBean> selectDrugList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_drug);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        // The empty view is inflated without a parent, because the adapter only attaches it later
        // through setEmptyView.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        emptyTips = emptyView.findViewById(R.id.tvTips);
        iv_hint = emptyView.findViewById(R.id.iv_hint);

        rvDrug = findViewById(R.id.rvDrug);
        rvDrug.setLayoutManager(new LinearLayoutManager(this));
        searchDrugAdapter = new SearchDrugAdapter();
        rvDrug.setAdapter(searchDrugAdapter);
        etSearch = findViewById(R.id.etSearch);
        rlRefresh = findViewById(R.id.rlRefresh);
        tvAdd = findViewById(R.id.tvAdd);
        tvCheck = findViewById(R.id.tvCheck);
        // Both buttons start disabled: loadData enables tvCheck once the patient list is not
        // empty, and the item click listener enables tvAdd once at least one result is ticked.
        tvCheck.setEnabled(false);
        tvCheck.setSelected(false);
        tvAdd.setEnabled(false);
        tvAdd.setSelected(false);
        etSearch.addTextChangedListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvAdd).setOnClickListener(this);
        findViewById(R.id.imgClear).setOnClickListener(this);
        findViewById(R.id.tvCheck).setOnClickListener(this);
        patientAccId = getIntent().getStringExtra("patientAccId");
        patientCardNo = getIntent().getStringExtra("patientCardNo");
        storeId = getIntent().getStringExtra("storeId");

        rlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With an empty keyword there is nothing to search, so the refresh and load-more
                // spinners are just stopped.
                if (etSearch.getText().toString().length() == 0) {
                    searchDrugAdapter.loadMoreComplete();
                    rlRefresh.finishLoadmore();
                    rlRefresh.finishRefresh();
                    return;
                }
                currentPage = 1;
                searchData();
            }
        });
        rlRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (etSearch.getText().toString().length() == 0) {
                    searchDrugAdapter.loadMoreComplete();
                    rlRefresh.finishLoadmore();
                    rlRefresh.finishRefresh();
                    return;
                }
                // Fetches the next page only while the server's total differs from the loaded
                // count; with pageSize 20 and a total of 45, two pages give 40, so page 3 is
                // requested, and after it 45 equals 45, so load-more stops. Before any response
                // arrives it always tries the next page.
                if (searchDrugBean != null) {
                    if (searchDrugBean.getTotalCount() != drugBeanList.size()) {
                        currentPage = currentPage + 1;
                        searchData();
                    } else {
                        searchDrugAdapter.loadMoreComplete();
                        rlRefresh.finishLoadmore();
                    }
                } else {
                    currentPage = currentPage + 1;
                    searchData();
                }

            }
        });
        searchDrugAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the clicked item's flag, then counts every ticked item in the whole
                // list, so tvAdd stays enabled while any result on any loaded page is ticked.
                drugBeanList.get(position).setSelect(!drugBeanList.get(position).isSelect());
                searchDrugAdapter.notifyItemChanged(position);

                int flag = 0;
                for (int i = 0; i < drugBeanList.size(); i++) {
                    if (drugBeanList.get(i).isSelect()) {
                        flag++;
                    }
                }
                if (flag > 0) {
                    tvAdd.setSelected(true);
                    tvAdd.setEnabled(true);
                } else {
                    tvAdd.setEnabled(false);
                    tvAdd.setSelected(false);
                }
            }
        });

        loadData(storeId, patientAccId, patientCardNo);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.imgClear) {
            etSearch.setText("");
        } else if (id == R.id.tvAdd) {
            addDrug();
        } else if (id == R.id.tvCheck) {
            // A new popup and a new SelectedDrugAdapter are built on every tap; the field keeps
            // the newest adapter, which loadData refreshes while the popup is showing.
            checkDrugPopWindow = new CheckDrugPopWindow(SearchDrugActivity.this);
            // Integer division runs first, so a 1920-pixel display gives 1920 / 5 = 384, times 4 =
            // 1536 pixels.
            checkDrugPopWindow.setHeight(ScreenUtil.getDisplayHeight() / 5 * 4);
            RecyclerView rvSelectDrug = checkDrugPopWindow.getContentView().findViewById(R.id.rvSelectDrug);
            checkDrugPopWindow.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkDrugPopWindow.dismiss();
                }
            });
            rvSelectDrug.setLayoutManager(new LinearLayoutManager(this));
            selectedDrugAdapter = new SelectedDrugAdapter();
            selectedDrugAdapter.setOnClick(new SelectedDrugAdapter.OnClick() {
                @Override
                public void removeDrug(DrugBean drugBean) {
                    // Removal asks for confirmation first and sends the entry's medicine id only
                    // after the user confirms.
                    ClearDialog clearDialog = new ClearDialog(SearchDrugActivity.this, R.string.clear_drug);
                    clearDialog.setOnClickListener(new ClearDialog.OnClickListener() {
                        @Override
                        public void clickOk() {
                            remove(drugBean.getMedicineId());
                        }
                    });
                    clearDialog.show();

                }
            });
            rvSelectDrug.setAdapter(selectedDrugAdapter);
            checkDrugPopWindow.setPopupGravity(Gravity.BOTTOM);
            // The popup is filled from the patient list held by the most recent successful
            // loadData.
            selectedDrugAdapter.getData().clear();
            selectedDrugAdapter.addData(selectDrugList);
            if (null != checkDrugPopWindow) {
                checkDrugPopWindow.showPopupWindow();
            }
        }
    }

    private void addDrug() {

        // The dialog is shown before the selection check, so the empty case below must hide it
        // again before returning.
        showProgressDialog("");
        String str = "";
        // Joins the ids of ticked items with a trailing comma each, so ids 7 and 9 give "7,9," and
        // the substring below trims it to "7,9".
        for (DrugBean drugBean : drugBeanList) {
            if (drugBean.isSelect()) {
                str = str + drugBean.getId() + ",";
            }
        }
        // nothing selected in the current result list
        if (str.isEmpty()) {
            hideProgressDialog();
            return;
        }
        String drugId = str.substring(0, str.length() - 1);

        // The JSON body always asks for a count of "1"; the params list repeats the same five
        // values in the same order for getInstance.
        Map map = new HashMap();
        map.put("count", "1");
        map.put("medicineId", drugId);
        map.put("patientAccId", patientAccId);
        map.put("patientCardNo", patientCardNo);
        map.put("storeId", storeId);
        List<String> params = new ArrayList<>();
        params.add("1");
        params.add(drugId);
        params.add(patientAccId);
        params.add(patientCardNo);
        params.add(storeId);
        NetworkForDrug.resetNetWork();
        NetworkForDrug.getInstance(params).batchAddMedicine("https://rx.drugstore.example/drugstore/storePatientMedicine/batchAddMedicine", RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString())).compose(RxSchedulersUtils.io_main()).subscribe(new HttpResultSubscriber<List<DrugBean>>() {
            @Override
            public void success(HttpResult<List<DrugBean>> result) {
                hideProgressDialog();
                ToastUtil.showCenterToast(getResources().getString(R.string.tips108));
                // Reloads the patient list so the count on tvCheck matches the server; the ticked
                // flags in drugBeanList are left as they were.
                loadData(storeId, patientAccId, patientCardNo);
            }

            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                // For HTTP errors the error body is parsed as JSON and its "msg" is shown only
                // when the status is 500; a failed parse is printed and otherwise ignored.
                if (ex instanceof HttpException) {     //HTTP错误
                    try {
                        String errorResponse = ((HttpException) ex).response().errorBody().string();
                        JSONObject jsonObject = new JSONObject(errorResponse);
                        if (((HttpException) ex).code() == 500) {
                            ToastUtil.showToast((String) jsonObject.get("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                hideProgressDialog();
                // Errors reported with a code and message show a fixed failure toast rather than
                // the server's message.
                ToastUtil.showCenterToast("修改失败！");
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Every keystroke starts a new search from page 1; only the reply to the latest search is
        // shown.
        if (s.toString().length() > 0) {
            // A non-empty keyword shows the clear button and the empty-view hint, so a search with
            // no results can show its tip.
            findViewById(R.id.imgClear).setVisibility(View.VISIBLE);
            currentPage = 1;
            searchData();
            iv_hint.setVisibility(View.VISIBLE);
            emptyTips.setVisibility(View.VISIBLE);
        } else {
            // An empty keyword hides the hint and clear button and empties both the adapter's data
            // and drugBeanList before handing the empty list back to the adapter.
            iv_hint.setVisibility(View.GONE);
            emptyTips.setVisibility(View.GONE);
            findViewById(R.id.imgClear).setVisibility(View.GONE);
            searchDrugAdapter.getData().clear();
            drugBeanList.clear();
            searchDrugAdapter.setNewData(drugBeanList);

        }
    }

    /**
     * When medicineId is empty it is left out of both the JSON body and the params list, so params
     * then holds only the three patient and store values.
     */
    private void remove(String medicineId) {
        Map map = new HashMap();
        if (!TextUtils.isEmpty(medicineId)) {
            map.put("medicineId", medicineId);
        }
        map.put("patientAccId", patientAccId);
        map.put("patientCardNo", patientCardNo);
        map.put("storeId", storeId);
        JSONObject jsonObject = new JSONObject(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        List<String> params = new ArrayList<>();
        if (!TextUtils.isEmpty(medicineId)) {
            params.add(String.valueOf(medicineId));
        }
        params.add(patientAccId);
        params.add(patientCardNo);
        params.add(storeId);
        NetworkForDrug.resetNetWork();
        NetworkForDrug.getInstance(params).deleteMedicine("https://rx.drugstore.example/drugstore/storePatientMedicine/deleteMedicine", requestBody).compose(RxSchedulersUtils.io_main()).subscribe(new HttpResultSubscriber<List<DrugBean>>() {
            @Override
            public void success(HttpResult<List<DrugBean>> result) {
                // On success the patient list is fetched again; loadData also refreshes the popup
                // if it is still showing.
                loadData(storeId, patientAccId, patientCardNo);
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

            }
        });
    }

    private void searchData() {
        // The number is captured before the request goes out, so the success callback can tell
        // whether a newer search started meanwhile.
        final int requestSeq = ++searchSeq;
        Map map = new HashMap();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("keyword", etSearch.getText().toString());
        map.put("storeId", storeId);
        List<String> params = new ArrayList<>();
        params.add(String.valueOf(currentPage));
        params.add(String.valueOf(pageSize));
        params.add(etSearch.getText().toString());
        params.add(storeId);
        NetworkForDrug.resetNetWork();
        JSONObject jsonObject = new JSONObject(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // Page, size, keyword and store go into the request URL as a query string, while params
        // carries the same four values in the same order for getInstance.
        Observable<HttpResult<SearchDrugBean>> searchDateObservable = NetworkForDrug.getInstance(params).queryStoreMedicineList("https://rx.drugstore.example/drugstore/storeMedicine/queryStoreMedicineList" + "?currentPage=" + currentPage +
                "&pageSize=" + pageSize + "&keyword=" + etSearch.getText().toString() + "&storeId=" + storeId)
                .compose(RxSchedulersUtils.io_main());
        // A superseded success reply returns before hiding the dialog, and the newest request's
        // callback hides it.
        showProgressDialog("");
        searchDateObservable.subscribe(new HttpResultSubscriber<SearchDrugBean>() {
            @Override
            public void success(HttpResult<SearchDrugBean> result) {
                if (requestSeq != searchSeq) {
                    return;
                }
                hideProgressDialog();
                searchDrugBean = result.getData();
                rlRefresh.finishLoadmore(true);
                rlRefresh.finishRefresh();
                // The "not found" tip text is set only when the first page comes back empty while
                // a keyword is still typed.
                if ((result.getData().getData() == null || result.getData().getData().size() == 0) && currentPage == 1 && etSearch.getText().toString().length() > 0) {
                    emptyTips.setText("未找到“" + etSearch.getText().toString() + "”的相关药品");
                }
                // Page 1 replaces the list and later pages append to it, so a first page of 20 and
                // a second of 20 leave 40 items.
                if (currentPage == 1) {
                    rlRefresh.finishRefresh();
                    drugBeanList.clear();
                }
                // A response with no item list adds nothing.
                if (result.getData().getData() != null) {
                    drugBeanList.addAll(result.getData().getData());
                }
                // The same list object is passed back on every success, so adapter positions stay
                // matched to drugBeanList.
                searchDrugAdapter.setEmptyView(emptyView);
                searchDrugAdapter.setNewData(drugBeanList);

            }

            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (ex instanceof HttpException) {     //HTTP错误
                    try {
                        String errorResponse = ((HttpException) ex).response().errorBody().string();
                        JSONObject jsonObject = new JSONObject(errorResponse);
                        if (((HttpException) ex).code() == 500) {
                            ToastUtil.showToast((String) jsonObject.get("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both spinners are stopped on every error path, so the layout does not stay in
                // its loading state.
                rlRefresh.finishLoadmore(true);
                rlRefresh.finishRefresh();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                hideProgressDialog();
                // The server's message is shown as given.
                ToastUtil.showCenterToast(msg);
                rlRefresh.finishLoadmore(true);
                rlRefresh.finishRefresh();
            }
        });
    }

    /**
     * Fetches the patient's current drug list for this store through a query string; params holds
     * account id, card number and store id in that order.
     */
    private void loadData(String storeId, String patientAccId, String patientCardNo) {
        showProgressDialog("");
        List<String> params = new ArrayList<>();
        params.add(patientAccId);
        params.add(patientCardNo);
        params.add(storeId);
        NetworkForDrug.resetNetWork();
        NetworkForDrug.getInstance(params).getPatientStoreMedicineList("https://rx.drugstore.example/drugstore/storePatientMedicine/getPatientStoreMedicineList" + "?storeId=" + storeId +
                "&patientAccId=" + patientAccId + "&patientCardNo=" + patientCardNo)
                .compose(RxSchedulersUtils.io_main()).subscribe(new HttpResultSubscriber<List<DrugBean>>() {
            @Override
            public void success(HttpResult<List<DrugBean>> result) {
                // Stored as an empty list when null; the null branch below still sets the count to zero.
                selectDrugList = result.getData() != null ? result.getData() : new ArrayList<DrugBean>();
                if (result.getData() != null) {
                    // The label shows the item count, and the button is enabled and selected only
                    // when that count is above zero.
                    tvCheck.setText("查看（已选" + result.getData().size() + "种）");
                    if (result.getData().size() == 0) {
                        tvCheck.setEnabled(false);
                        tvCheck.setSelected(false);
                    } else {
                        tvCheck.setEnabled(true);
                        tvCheck.setSelected(true);
                    }
                } else {
                    tvCheck.setText("查看（已选0种）");
                    tvCheck.setEnabled(false);
                    tvCheck.setSelected(false);
                }
                hideProgressDialog();
                // Refreshes the popup's list only while it is showing; a popup opened later is
                // filled from selectDrugList in onClick.
                if (checkDrugPopWindow != null && checkDrugPopWindow.isShowing()) {
                    selectedDrugAdapter.getData().clear();
                    selectedDrugAdapter.addData(selectDrugList);
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                // Errors keep the previous selectDrugList and button state and only close the
                // progress dialog.
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                hideProgressDialog();
            }
        });
    }
}
