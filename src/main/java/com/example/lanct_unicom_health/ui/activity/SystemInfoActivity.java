/*
 * Lists messages from the system P2P account stored by the IM SDK, up to twenty per page, and
 * routes a tap on a message to a doctor chat or to the follow-up records screen. The initial load,
 * pull-to-refresh and load-more all issue the same queryMessageListEx call and share one callback,
 * which merges each page into the items list. The anchor for each query comes from that list, so
 * the callback keeps the list and the adapter's data as the same object. While visible, the
 * activity registers the system account as the current chatting account and clears it on pause.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.SystemInfoAdapter;
import com.example.lib_network.ui.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统信息
 */
public class SystemInfoActivity extends BaseActivity {

    /**
     * Page size for every query; the callback compares each returned page against it.
     */
    private static final int LOAD_MESSAGE_COUNT = 20;
    private QueryDirectionEnum direction = QueryDirectionEnum.QUERY_OLD;     // 查询方向。QUERY_OLD：比anchor更早的消息；QUERY_NEW：比anchor更新的消息
    private SystemInfoAdapter systemMsgAdapter;
    /**
     * Messages loaded so far; normally the same list object the adapter displays, and its last
     * element anchors the next query.
     */
    private List<IMMessage> items = new ArrayList<>();
    private RecyclerView recycle_view;
    private SmartRefreshLayout rlRefresh;
    private IMMessage anchor;   // 参考的MSG
    private View emptyView;

    /**
     * Only a result with code 200 and no exception is handled; it stops both the refresh and
     * load-more indicators, and any other result skips the whole body. The parameter items shadows
     * the field, hence the SystemInfoActivity.this.items references.
     */
    private RequestCallback<List<IMMessage>> callback = new RequestCallbackWrapper<List<IMMessage>>() {

        @Override
        public void onResult(int code, List<IMMessage> items, Throwable exception) {
            if (code == 200 && exception == null) {
                rlRefresh.finishRefresh();
                rlRefresh.finishLoadmore();
                // An empty page while nothing is loaded shows the empty view; an empty page after
                // earlier pages leaves the displayed list as it is.
                if (items == null || items.size() == 0) {   // 已经查完本地数据库，
                    if (SystemInfoActivity.this.items.size() == 0) {
                        systemMsgAdapter.setNewData(null);
                        systemMsgAdapter.setEmptyView(emptyView);
                    }
                } else {
                    // First page, at start or after a refresh cleared the list. If the adapter
                    // already holds the field list, the page is inserted into it. Otherwise the
                    // page is copied into the field list and that list is handed to the adapter,
                    // so later addData calls and anchor() see the same messages.
                    if (SystemInfoActivity.this.items.size() == 0) {
                        if (systemMsgAdapter.getData() == SystemInfoActivity.this.items) {
                            systemMsgAdapter.addData(0, items);
                        } else {
                            SystemInfoActivity.this.items.addAll(0, items);
                            systemMsgAdapter.setNewData(SystemInfoActivity.this.items);
                        }
                    } else {
                        // Later pages are appended through the adapter, which also grows the
                        // shared field list that the next anchor is taken from.
                        systemMsgAdapter.addData(items);
                    }


                    if (items.size() < LOAD_MESSAGE_COUNT) {
                        rlRefresh.finishRefresh();
                        rlRefresh.finishLoadmore();
                    } else {
                        rlRefresh.finishRefresh();
                        rlRefresh.finishLoadmore();
                    }
                }
            }

        }
    };

    /**
     * Opens this screen as single-top, so an instance already on top is reused; with clean set,
     * CLEAR_TOP also removes activities above an existing instance. Any extras are copied into the
     * new intent.
     */
    public static void start(Context context, Intent extras, boolean clean) {
        Intent intent = new Intent();
        intent.setClass(context, SystemInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (clean) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
        rlRefresh = findViewById(R.id.rlRefresh);
        recycle_view = findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        systemMsgAdapter = new SystemInfoAdapter();
        recycle_view.setAdapter(systemMsgAdapter);
        // Inflated once without a parent and reused by the callback whenever no system messages
        // are found.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        TextView tvTips = emptyView.findViewById(R.id.tvTips);
        tvTips.setText("暂无系统消息");
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The first query runs before the refresh listeners are attached; its result still arrives
        // through the shared callback.
        loadMessages();
        initListener();
    }

    private void initListener() {
        rlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first makes anchor() fall back to its empty-list anchor and sends the
                // reply through the first-page branch of the callback.
                items.clear();
                NIMClient.getService(MsgService.class).queryMessageListEx(anchor(), direction,
                        LOAD_MESSAGE_COUNT, false).setCallback(callback);
            }
        });
        rlRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more keeps the list, so this query is anchored on the last loaded message.
                NIMClient.getService(MsgService.class).queryMessageListEx(anchor(), direction,
                        LOAD_MESSAGE_COUNT, false).setCallback(callback);
            }
        });
        systemMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only messages whose remote extension has a followStatus key react. The value "2"
                // opens a P2P chat with the account in doctorAccId, and any other value opens
                // FollowUpRecordsActivity; without the key the tap does nothing.
                IMMessage message = (IMMessage) adapter.getData().get(position);
                Map<String, Object> extension = message.getRemoteExtension();
                if (extension != null && extension.containsKey("followStatus")) {
                    String followStatus = (String) extension.get("followStatus");
                    if (TextUtils.equals(followStatus, "2")) {
                        NimUIKitImpl.startP2PSession2(SystemInfoActivity.this, (String) extension.get("doctorAccId"));
                    } else {
                        startActivity(new Intent(SystemInfoActivity.this, FollowUpRecordsActivity.class));
                    }
                }
            }
        });
    }

    /**
     * **************************** 消息查询 *******************************
     */
    public void loadMessages() {
        // 拉取messages
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor(), direction, LOAD_MESSAGE_COUNT,
                false).setCallback(callback);
    }

    @Override
    protected void onResume() {
        // Marks the system account's P2P session as the one being viewed while this screen is in
        // front; onPause resets it with the SDK's none constants.
        NIMClient.getService(MsgService.class).setChattingAccount("yunxin_release_system", SessionTypeEnum.P2P);
        super.onResume();
    }

    /**
     * With no messages loaded, uses the anchor field, or an empty message for the system account
     * with time 0 when that field is null. Otherwise it uses the last loaded message, so each
     * load-more continues from the end of the previous page.
     */
    private IMMessage anchor() {
        if (items.size() == 0) {
            return anchor == null ? MessageBuilder
                    .createEmptyMessage("yunxin_release_system", SessionTypeEnum.P2P, 0) : anchor;
        } else {
            int index = items.size() - 1;
            return items.get(index);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);
    }

}
