/*
 * Searches a list of hospitals by keyword within a chosen area and shows the results, with an area
 * picker in a popup. Typing, the keyboard search action, pull-to-refresh and picking an area all
 * lead to initData. initData sends the keyword in mkey with the code in currentAddressCode, and it
 * also reloads the area list the popup uses. Each search gets a number from searchSeq so that a
 * late reply to an older search is ignored. The area starts from the city stored in SPUtils, or
 * from a built-in default when none is stored.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.AreaAdapter;
import com.example.lanct_unicom_health.adapter.ListListAdapter;
import com.example.lanct_unicom_health.widget.AreaPopWindow;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HospitalItemBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.KeyBean;
import com.example.lib_network.bean.ListConfigBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import rx.Subscriber;

public class HulianwangYiyuan extends BaseActivity {

    /**
     * Current search keyword, an empty string rather than null so that a search can be sent before
     * anything is typed.
     */
    private String mkey = "";
    private RecyclerView recyclerView;
    private ListListAdapter mAdapter;
    private ImageView mIvBack;
    private EditText mEditText;
    //无结果组件
    private RelativeLayout rl_empty_view;
    //输入框删除内容图标
    private ImageView iv_icon_clear;
    private SmartRefreshLayout refreshLayout;
    private TextView tvArea;
    private AreaPopWindow popWindow;
    /**
     * Areas for the picker, filled by the areaList reply in initData; stays null until that reply
     * succeeds.
     */
    private List<ListConfigBean> listConfigBeans;
    /**
     * One adapter shared by every popup instance, so each new popup shows the latest area list.
     */
    private AreaAdapter adapter;
    private String currentAddress;
    /**
     * Area code sent with each search; always set together with currentAddress.
     */
    private String currentAddressCode;
    /**
     * Counts the searches sent; only the reply whose number still equals it is shown.
     */
    private int searchSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hulianwang);

        adapter = new AreaAdapter();

        //手机沉浸.
        chenjing();

        // initView must run first because the area branch below writes to tvArea.
        initView();

        // With no stored city the built-in default name and code are used; otherwise the name and
        // code are read from their two SPUtils keys.
        if (TextUtils.isEmpty(SPUtils.getString("sp_user_city"))){
            currentAddress = "扬州市";
            tvArea.setText(getResources().getString(R.string.yangzhou));
            currentAddressCode = "321000";
        }else {
            currentAddress = SPUtils.getString("sp_user_city");
            tvArea.setText(SPUtils.getString("sp_user_city"));
            currentAddressCode = SPUtils.getString("sp_user_city_code");
        }



        // Runs after the area is chosen because the search request carries currentAddressCode.
        initData();


        tvArea.setOnClickListener(v->{
            // A new popup is built on every tap, and the shared adapter is refilled each time with
            // the latest listConfigBeans.
            popWindow = new AreaPopWindow(this);
            RecyclerView rvArea = popWindow.getContentView().findViewById(R.id.rvArea);
            rvArea.setLayoutManager(new LinearLayoutManager(this));
            adapter.setDataList(listConfigBeans);
            rvArea.setAdapter(adapter);
            adapter.setNewData(listConfigBeans);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes listConfigBeans, the same list given to the adapter just
                    // above; the picked area replaces the old one and the search is rerun for it.
                    currentAddress = listConfigBeans.get(position).getAreaName();
                    currentAddressCode = listConfigBeans.get(position).getAreaCode();
                    tvArea.setText(currentAddress);
                    popWindow.dismiss();
                    initData();
                }
            });
            popWindow.setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            popWindow.showPopupWindow(tvArea);
        });

    }


    /*
      沉浸初始化.
     */
    private void chenjing() {
        // The status bar colour can only be set from API 21 on; on older versions only the layout
        // flag below applies, letting the content draw under the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // 内容延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    /**
     * 初始化组件
     */
    private void initView() {
        tvArea = findViewById(R.id.tvArea);

        // 判断搜索结果, 加载图片.
        rl_empty_view = findViewById(R.id.rl_empty_view);
        //输入框删除内容图标
        iv_icon_clear = findViewById(R.id.iv_icon_clear);

        //刷新
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                // The spinner closes after a fixed 1000 ms delay, not when the reply arrives, so
                // it can stop before or after the data appears.
                finishRefresh();
            }
        });

        // 列表数据
        recyclerView = findViewById(R.id.recyclerView);

        // 返回图片(关闭).
        mIvBack = findViewById(R.id.iv_back);
        // 关闭动作监听.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //清空关键字.
        iv_icon_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires afterTextChanged, which hides this icon and reruns
                // the search with an empty keyword.
                mEditText.setText("");
                mkey = "";
            }
        });
        // 初始化列表
        initRv();
        //初始化编辑框.
        initEt();
    }

    /**
     * 添加搜索框.
     * 搜索关键字
     */
    private void initEt() {

        // Assigned here, after the clear icon's listener is set in initView; that listener reads
        // it only on a click, and by then it is set.
        mEditText = findViewById(R.id.et_input);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: {
                        // 获取关键字
                        String s = mEditText.getText().toString();
                        // Sends a search for the current text; returning false leaves the action
                        // unconsumed, so the system's default handling still runs.
                        mkey = s;
                        // 加载数据.
                        initData();
                    }
                    break;
                    default:
                        break;
                }

                return false;
            }
        });
        // 添加输入监听, 当输入变化时进行查询
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke sends a new search; only the reply to the latest search is shown.
                mkey = s.toString();
                // The clear icon is shown only while there is text.
                if (!TextUtils.isEmpty(mkey)){
                    iv_icon_clear.setVisibility(View.VISIBLE);
                }else {
                    iv_icon_clear.setVisibility(View.GONE);
                }
                initData();
            }
        });
    }


    /**
     * 刷新完成
     */
    private void finishRefresh(){
        //数据加载完成，停止刷新事件
        if(refreshLayout != null){
            // The argument is a delay in milliseconds before the refresh indicator closes.
            refreshLayout.finishRefresh(1000);
        }
    }

    /**
     * 列表显示.
     */
    private void initRv() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ListListAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载数据.
     */
    private void initData() {
        // For example, typing "a" then "ab" sends searches 1 and 2; if the reply to search 1
        // arrives after searchSeq has become 2, the check in onNext drops it.
        final int requestSeq = ++searchSeq;
        Network.getInstance()
                .hospitalConfig("https://mp.health-platform.example/patient-api/hospital/listConfig", new KeyBean(mkey, 200, currentAddressCode))
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new Subscriber<HttpResult<HospitalItemBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed search is only logged; the list and the empty view keep what
                        // they last showed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HttpResult<HospitalItemBean> hospitalBeanHttpResult) {
                        if (requestSeq != searchSeq) {
                            return;
                        }
                        // Code 0 is treated as success; any other code shows the reply's message
                        // and leaves the views as they were.
                        if (hospitalBeanHttpResult.getCode() == 0) {
                            // A null or empty list hides the results and brings the empty view to
                            // the front so that it is drawn above the list area.
                            if (hospitalBeanHttpResult.getData().getList() == null || hospitalBeanHttpResult.getData().getList().isEmpty()) {
                                recyclerView.setVisibility(View.GONE);
                                rl_empty_view.bringToFront();
                                rl_empty_view.setVisibility(View.VISIBLE);
                            } else {

                                // The adapter gets the whole list and is told that everything
                                // changed, because each reply replaces the results rather than
                                // extending them.
                                mAdapter.setData(hospitalBeanHttpResult.getData().getList());
                                mAdapter.notifyDataSetChanged();
                                rl_empty_view.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The refresh layout is brought back to the front so that it sits
                                // above the empty view raised by an earlier empty result.
                                refreshLayout.bringToFront();
                            }
                        } else {
                            ToastUtil.showToast(hospitalBeanHttpResult.getMsg());
                        }
                    }
                });
        // The area list is fetched again on every search, without any searchSeq check, so the
        // picker uses whichever reply came last.
        Network.getInstance()
                .areaList("https://mp.health-platform.example/patient-api/hospital/areaList?device=APP")
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new Subscriber<HttpResult<List<ListConfigBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HttpResult<List<ListConfigBean>> areaListBeanHttpResult) {
                        if (areaListBeanHttpResult.getCode()==0) {
                            // Replaces the picker's data; the popup reads it only when tvArea is
                            // next tapped.
                            listConfigBeans = areaListBeanHttpResult.getData();
                        } else {
                            ToastUtil.showToast(areaListBeanHttpResult.getMsg());
                        }
                    }
                });
    }
}
