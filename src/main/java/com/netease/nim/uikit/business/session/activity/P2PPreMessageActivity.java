/*
 * Shows a one-to-one chat with a doctor, with a banner above it that tracks the state of a
 * consultation order. start() saves the doctor account in a static field and in SPUtils, then
 * launches the screen. On each resume the screen asks AdvisoryOrderByIdPresenter for the order,
 * using the id read from SPUtils under sessionId + "-MY_PRESCRIPTION". The result arrives in
 * addPreOrder, which sets the banner to awaiting payment, awaiting acceptance, a running countdown
 * or ended. Failures and a missing id fall back to changeStatus, the ended state. NIM observers
 * for commands, contacts and online state are registered in onCreate and removed in onDestroy.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lib_network.bean.ImOrderIdInfo;
import com.example.lib_network.bean.ImOrderIdInfo2;
import com.example.lib_network.bean.PayDataResp;
import com.example.lib_network.mvp.pay.AdvisoryOrderByIdContanct;
import com.example.lib_network.mvp.pay.AdvisoryOrderByIdPresenter;
import com.example.lib_network.util.NoFastClickUtils;
import com.example.lib_network.util.SPUtils;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.widget.CountDownTimerButton;
import com.netease.nim.uikit.im.OpenedMessageFilter;
import com.netease.nim.uikit.im.session.SessionHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 点对点（单聊）聊天界面
 */
public class P2PPreMessageActivity extends BaseMessageActivity implements AdvisoryOrderByIdContanct.View {
    /**
     * Static, so it holds the account of the most recent start() call and is shared by every
     * instance.
     */
    private static String doctorAccId;
    private LinearLayout ll_bottom;
    private RelativeLayout ll_root;
    /**
     * Set true in onResume and false in onStop; showCommandMessage drops notifications while it is
     * false.
     */
    private boolean isResume = false;

    /**
     * Only ever passed to requestBuddyInfo, and it stays false in this class.
     */
    private Boolean isShow = false;
    private RelativeLayout rl_pre;
    /**
     * Read once in onCreate. Only the text before the first "_" is used, parsed as an int order
     * id; for example "123_abc" requests order 123.
     */
    private String currentDataStr;
    private ImageView iv_clock;
    private CountDownTimerButton tvTime;
    private TextView tv_tip;
    private LinearLayout ll_right_time;
    private AdvisoryOrderByIdPresenter presenter;
    /**
     * The last order returned by the presenter, possibly null.
     */
    private ImOrderIdInfo mInfo;

    /**
     * The customization argument is not put in the intent; SessionHelper.getP2pMYCustomization()
     * is used instead. FLAG_ACTIVITY_SINGLE_TOP reuses the instance when it is already on top, and
     * the anchor extra is added only when non-null.
     */
    public static void start(Context context, String doctorAccId, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", doctorAccId);
        intent.putExtra("customization", SessionHelper.getP2pMYCustomization());
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        P2PPreMessageActivity.doctorAccId = doctorAccId;//存储聊天对象ID
        intent.setClass(context, P2PPreMessageActivity.class);
        SPUtils.put("IM_MESSAGE_P2P", "MY_PRESCRIPTION");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SPUtils.put("sp_p2p_sessionid", doctorAccId);
        context.startActivity(intent);
    }


    @Override
    protected MessageFragment fragment() {
        // The launching intent's extras (account, customization, optional anchor) become the
        // fragment's arguments, with the session type set to P2P.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_my_message_activity;
    }

    @Override
    protected void initToolBar() {
        NimToolBarOptions options = new NimToolBarOptions();
        setToolBar(R.id.toolbar, options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestBuddyInfo(isShow);
        displayOnlineState();
        registerObservers(true);
        // Reset here. codeDownTime sets the flag to true while a countdown runs, and changeStatus
        // sets it back to false.
        SPUtils.put("P2PPreMessageActivity_pre", false);
        presenter = new AdvisoryOrderByIdPresenter();
        presenter.setView(this);

        ll_root = findViewById(R.id.ll_root);
        iv_clock = findViewById(R.id.iv_clock);
        tvTime = findViewById(R.id.tv_time);
        tv_tip = findViewById(R.id.tv_tip);
        ll_bottom = findViewById(R.id.ll_im_bottom);
        ll_right_time = findViewById(R.id.ll_right_time);

        // The bottom bar stays hidden, and the banner stays hidden until the first order status
        // decides whether to show it.
        ll_bottom.setVisibility(View.GONE);
        rl_pre = findViewById(R.id.rl_pre_case);
        rl_pre.setVisibility(View.GONE);
        currentDataStr = SPUtils.getString(sessionId + "-MY_PRESCRIPTION");

        // Fast repeated taps are ignored. Nothing opens when no URL is stored under
        // "SP_CLOUD_DRUG".
        rl_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoFastClickUtils.isFastClick()) {
                    if (!TextUtils.isEmpty(SPUtils.getString("SP_CLOUD_DRUG"))) {
                        startAc(SPUtils.getString("SP_CLOUD_DRUG"));
                    }
                }
            }
        });

        // The value posted with the event decides the action: the event name itself re-queries the
        // order the same way onResume does, and "FROM_IM_MESSAGE_REFRESH_ORDER_PRE_CLOSED" closes
        // the screen. Any other value does nothing.
        rxManager.on("FROM_IM_MESSAGE_REFRESH_ORDER_PRE", new Action1<String>() {
            @Override
            public void call(String action) {
                if (action.equals("FROM_IM_MESSAGE_REFRESH_ORDER_PRE")) {
                    if (!TextUtils.isEmpty(currentDataStr)) {
                        presenter.getPreOrderId(Integer.parseInt(currentDataStr.split("_")[0]));
                    } else { //处理数据存储为空的问题
                        changeStatus();
                    }
                } else if (action.equals("FROM_IM_MESSAGE_REFRESH_ORDER_PRE_CLOSED")) {
                    finish();
                }
            }
        });

    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration made in onCreate, so the SDK does not keep calling into a
        // destroyed activity.
        registerObservers(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Paired with onResume, which writes "1" to the same key.
        SPUtils.put("IM_IS_ACTIVITY", "-1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // The order is fetched again on every resume so that the banner reflects status changes
        // made while the screen was hidden.
        if (!TextUtils.isEmpty(currentDataStr)) {
            presenter.getPreOrderId(Integer.parseInt(currentDataStr.split("_")[0]));
        } else { //处理数据存储为空的问题
            changeStatus();
        }
        SPUtils.put("IM_IS_ACTIVITY", "1");
        // Takes this session's stored unread count off the global total, then zeroes it so a later
        // resume subtracts nothing. For example, with sumCount 5 and a stored 2, sumCount becomes
        // 3 and the stored value 0.
        OpenedMessageFilter.sumCount -= SPUtils.getInt(sessionId + "MY_PRESCRIPTION-MY_PRESCRIPTION");
        SPUtils.put(sessionId + "MY_PRESCRIPTION-MY_PRESCRIPTION", 0);//进入清空

    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
        // Stopping clears isResume, so command notifications received in the background are not
        // shown.
        SPUtils.put("is_go_first_time", false);
    }


    private void requestBuddyInfo(boolean isShowing) {
        // Compares against the literal text "null". In that case the title falls back to the
        // account from the intent, and either way it is prefixed with "医生:".
        if ("null".equals(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P))) {
            setTitle("医生:" + getIntent().getStringExtra("account"), isShowing);
        } else {
            setTitle("医生:" + UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P), isShowing);
        }
    }


    /**
     * Takes a remaining time in seconds as text. It is multiplied by 1000 for the timer, so "90"
     * runs a 90000 ms countdown that ticks about every 999 ms.
     */
    private void codeDownTime(String second) {
        rl_pre.setVisibility(View.GONE);
        ll_right_time.setVisibility(View.VISIBLE);
        tv_tip.setText(R.string.string_my_ing);
        iv_clock.setImageResource(R.drawable.icon_clock);
        ll_root.setBackgroundColor(Color.parseColor("#fcfcfc"));

        Long time = Long.parseLong(second);
        tvTime.startCountDownTimer(time * 1000, 999, "后问诊结束");
        tvTime.setStartCountDownStateColor("#242424");
        tvTime.setStopCountDownColor("#242424");

        // Marks that a consultation is in progress.
        SPUtils.put("P2PPreMessageActivity_pre", true);
        tvTime.setCountDownStateChangeListener(new CountDownTimerButton.CountDownStateChangeListener() {
            @Override
            public void onStartCount(long totalTime) {
            }

            @Override
            public void onFinishCount() {
                // Applies the same ended styling and "CLOSED_HIDDED" post as changeStatus, but
                // leaves "P2PPreMessageActivity_pre" set to true.
                rl_pre.setVisibility(View.VISIBLE);
                ll_right_time.setVisibility(View.GONE);
                tv_tip.setTextColor(Color.parseColor("#FF604C"));
                tv_tip.setText(R.string.string_sever_end);
                ll_root.setBackgroundColor(Color.parseColor("#FFF1E5"));
                iv_clock.setImageResource(R.drawable.icon_red_clock);
                rxManager.post("CLOSED_HIDDED", "CLOSED_HIDDED");
            }
        });
    }


    /**
     * 获取P2P在线状态。
     */
    private void displayOnlineState() {
        // With online state disabled the subtitle is left untouched.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        setSubTitle(NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId));
    }


    //-------------------
    // 命令消息接收观察者
    //-------------------
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications for other sessions or non-P2P sessions are dropped before
            // showCommandMessage runs.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    private void registerObservers(boolean register) {
        // One method handles both directions: true registers and false unregisters the same
        // observer instances.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        // The same enableOnlineState() check guards both register and unregister, so the two calls
        // stay paired while that setting does not change.
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver,
                    register);
        }
    }

    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }
        }
    };

    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Each contact change resets the title to the bare display name, without the "医生:"
            // prefix that requestBuddyInfo adds.
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 P2P 对方的状态
            if (!accounts.contains(sessionId)) {
                return;
            }
            // Refreshes the subtitle only when the chat partner is among the changed accounts.
            displayOnlineState();
        }
    };

    /**
     * 命令消息
     * 处理命令
     */
    protected void showCommandMessage(CustomNotification message) {
        // Commands are shown only while the screen is resumed. A payload missing "IM_MESSAGE_TYPE"
        // is ignored.
        if (!isResume ||
                message.getPushPayload() == null ||
                !"MY_PRESCRIPTION".equals(message.getPushPayload().get("IM_MESSAGE_TYPE"))) {
            return;
        }
        // The content is parsed as JSON. An "id" of 1 shows a typing toast; any other id shows the
        // raw content. A missing "id" reads as 0, and parse errors are swallowed, so nothing is
        // shown for them.
        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                ToastHelper.showToastLong(this, "对方正在输入...");
            } else {
                ToastHelper.showToast(this, "command: " + content);
            }
        } catch (Exception e) {

        }
    }

    private void startAc(String str) {
        // Targets an activity in another application package by explicit component and passes the
        // page address as the "url" extra.
        ComponentName comp = new ComponentName("com.example.lanct_unicom_health",
                "com.example.lanct_unicom_health.ui.web.YZLocationCommonWebActivity");
        Intent intent = new Intent();
        intent.setComponent(comp);
        intent.putExtra("url", str);
        startActivity(intent);
    }

    @Override
    public void onFailure(String msg) {
        // The ended state is applied before the error message is shown.
        changeStatus();
        ToastHelper.showToast(this, msg);
    }

    private void changeStatus() {
        // The ended state: clears the in-progress flag, shows the clickable banner, hides the
        // timer and broadcasts "CLOSED_HIDDED" through rxManager.
        SPUtils.put("P2PPreMessageActivity_pre", false);
        rl_pre.setVisibility(View.VISIBLE);
        ll_right_time.setVisibility(View.GONE);
        tv_tip.setTextColor(Color.parseColor("#FF604C"));
        tv_tip.setText(R.string.string_sever_end);
        ll_root.setBackgroundColor(Color.parseColor("#FFF1E5"));
        iv_clock.setImageResource(R.drawable.icon_red_clock);
        rxManager.post("CLOSED_HIDDED", "CLOSED_HIDDED");
    }

    @Override
    public void addOrder(PayDataResp mPayDataResp) {
        // Opens the checkout URL from the payment response in the same web activity the banner
        // uses.
        startAc(mPayDataResp.getCheckoutUrl());
    }

    @Override
    public void addPreOrder(ImOrderIdInfo mImOrderIdInfo) {
        mInfo = mImOrderIdInfo;
        // A null result or a null status is treated as ended.
        if (mInfo == null || mInfo.getInquiryStatus() == null) {
            changeStatus();
            return;
        }
        // Status 0 means awaiting payment. The banner is shown, and the tip colour is left as it
        // was.
        if (mInfo.getInquiryStatus() == 0) {
            tvTime.setVisibility(View.GONE);
            ll_right_time.setVisibility(View.GONE);
            tv_tip.setText(R.string.string_wait_zf);
            rl_pre.setVisibility(View.VISIBLE);
            ll_root.setBackgroundColor(Color.parseColor("#FFF1E5"));
            iv_clock.setImageResource(R.drawable.icon_red_clock);
        } else if (1 == mInfo.getInquiryStatus()) {
            tvTime.setVisibility(View.GONE);
            ll_right_time.setVisibility(View.GONE);
            tv_tip.setText(R.string.string_wait_ad);
            tv_tip.setTextColor(Color.parseColor("#242424"));
            rl_pre.setVisibility(View.GONE);
            iv_clock.setImageResource(R.drawable.icon_clock);
            ll_root.setBackgroundColor(Color.parseColor("#fcfcfc"));
        } else if (2 == mInfo.getInquiryStatus()) {
            tvTime.setVisibility(View.VISIBLE);
            ll_right_time.setVisibility(View.VISIBLE);
            codeDownTime(mInfo.getSecond());
        } else {
            // Any other status value ends the consultation view.
            changeStatus();
        }
    }

    @Override
    public void getOrdersByIdAndUserId(ImOrderIdInfo2 mImOrderIdInfo2) {

    }
}
