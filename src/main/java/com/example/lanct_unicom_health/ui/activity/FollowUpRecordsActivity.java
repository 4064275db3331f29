/*
 * Shows a paged list of follow-up visit records with pull-to-refresh and load-more through
 * SmartRefreshLayout. Each load goes through FollowUpRecordsPresenter.patientFollowList with the
 * current page, a page size of 20 and an id read from SPUtils under "pay_id", and replies come
 * back through onSuccess or onFail. The callbacks share page, the accumulated dataList and the
 * last reply in familyTaskBean, which load-more uses to decide whether all records are present.
 * Every onResume restarts from page 1.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.FollowUpRecordsAdapter;
import com.example.lanct_unicom_health.ui.activity.presenter.FollowUpRecordsPresenter;
import com.example.lib_network.bean.FamilyBeanItem;
import com.example.lib_network.bean.FamilyTaskBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：复诊记录
 */
public class FollowUpRecordsActivity extends BaseActivity implements FollowUpRecordsPresenter.View, View.OnClickListener {

    private FollowUpRecordsPresenter followUpRecordsPresenter;
    private RecyclerView rvList;
    private FollowUpRecordsAdapter followUpRecordsAdapter;
    private SmartRefreshLayout rlRefresh;
    /**
     * Next page to request: starts at 1, is reset by refresh and is advanced only by a successful
     * reply that carries a list.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Rows from every page loaded since the last refresh; refresh replaces it with a new list
     * rather than clearing it in place.
     */
    private List<FamilyTaskBean.Data> dataList = new ArrayList<>();
    private FamilyBeanItem familyBean;
    private View notDataView;
    private TextView tvTips;
    /**
     * Last reply received; its total is compared with the size of dataList to stop load-more.
     */
    private FamilyTaskBean familyTaskBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_records);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init();
        familyBean = (FamilyBeanItem) getIntent().getSerializableExtra("familyBean");
        followUpRecordsPresenter = new FollowUpRecordsPresenter();
        findViewById(R.id.tvBack).setOnClickListener(this);
        followUpRecordsPresenter.setVM(this);
        // Inflated once and reused as the adapter's empty view after every reply and every
        // failure.
        notDataView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview,null);
        tvTips = notDataView.findViewById(R.id.tvTips);
        tvTips.setText(R.string.no_data);
        rlRefresh = findViewById(R.id.rlRefresh);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        followUpRecordsAdapter = new FollowUpRecordsAdapter();
        rvList.setAdapter(followUpRecordsAdapter);
        rlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
       rlRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
           @Override
           public void onLoadmore(RefreshLayout refreshLayout) {
               // Before any list has arrived there is nothing to page from, so the load-more
               // spinner is just stopped.
               if (familyTaskBean == null || familyTaskBean.getList() == null) {
                   rlRefresh.finishLoadmore();
                   return;
               }
               // All rows are loaded when the count matches the server total. For example, with a
               // total of 45 and pages of 20, pages 1 to 3 give 20+20+5 = 45, and the next pull
               // stops here instead of asking for page 4.
               if (dataList.size() == familyTaskBean.getTotal()) {
                   rlRefresh.finishRefresh();
                   rlRefresh.finishLoadmore(true);
               } else {
                   // page was already advanced by the last onSuccess, so this asks for the next
                   // unseen page.
                   followUpRecordsPresenter.patientFollowList(page,pageSize,-1,SPUtils.getString("pay_id"));
               }

           }
       });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on first start, so this is the initial load as
        // well as the reload when returning from another screen.
        refresh();
    }

    private void refresh() {
        page = 1;
        // A fresh list drops the rows of the old pages before page 1 is appended in onSuccess.
        dataList = new ArrayList<>();
        followUpRecordsPresenter.patientFollowList(page,pageSize,-1,SPUtils.getString("pay_id"));

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tvBack){
            finish();
        }
    }

    @Override
    public void onFail(String msg) {
        ToastUtil.showToast(msg);
        // Both indicators are stopped because either a refresh or a load-more may have started
        // this request.
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadmore();
        followUpRecordsAdapter.setEmptyView(notDataView);
    }

    @Override
    public void onSuccess(FamilyTaskBean familyTaskBean) {
        this.familyTaskBean = familyTaskBean;
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadmore();
        if (familyTaskBean != null && familyTaskBean.getList() != null) {
            // page moves forward only when the reply carries a list, so a reply without one makes
            // the next load-more ask for the same page again.
            page ++;
            dataList.addAll(familyTaskBean.getList());
            // The whole accumulated list is handed to the adapter each time, not just the new
            // page.
            followUpRecordsAdapter.setNewData(dataList);
        }
        followUpRecordsAdapter.setEmptyView(notDataView);
    }

    
}
