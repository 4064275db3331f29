/*
 * Shows a one-to-one chat with a doctor account and drives a consultation status banner from the
 * order state the presenter returns. The static start overloads put the account and options into
 * an Intent. Before launching, they also store the account in a static field and in shared
 * preferences. Each resume clears a stored unread counter and asks the presenter for the latest
 * order. The getOrdersByIdAndUserId callback then picks a banner state by inquiry status; status 2
 * runs a countdown whose finish switches to the ended state. Observers registered in onCreate and
 * removed in onDestroy keep the title, subtitle and command toasts tied to the session.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.ImOrderIdInfo;
import com.example.lib_network.bean.ImOrderIdInfo2;
import com.example.lib_network.bean.PayDataResp;
import com.example.lib_network.mvp.pay.AdvisoryOrderByIdContanct;
import com.example.lib_network.mvp.pay.AdvisoryOrderByIdPresenter;
import com.example.lib_network.ui.BaseApplication;
import com.example.lib_network.util.NoFastClickUtils;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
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

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 点对点聊天界面
 */
public class P2PDocMessageActivity  extends BaseMessageActivity  implements AdvisoryOrderByIdContanct.View {

    /**
     * Shared by all instances. Each start overload writes it before launch, and onResume writes it
     * again from the intent's "account" extra, so it holds whichever account was launched or
     * resumed last.
     */
    private  static String doctorAccId;
    /**
     * True from onResume until onStop; showCommandMessage drops notifications while it is false.
     */
    private boolean isResume = false;


    /**
     * Built on first use by authorizeDialog() and reused afterwards.
     */
    private Dialog authorizeDialog;
    private AdvisoryOrderByIdPresenter presenter;

    private CountDownTimerButton tvTime;
    private LinearLayout ll_bottom, ll_right_time;
    private RelativeLayout ll_root;
    private ImageView iv_clock;
    /**
     * Passed to requestBuddyInfo as the title animation flag; nothing here changes it from false.
     */
    private Boolean isShow = false ;
    private RelativeLayout rl_add_my_case;
    private TextView tv_tip;
    /**
     * onCreate overwrites this with the "isFromMsg" extra, which defaults to false, so this
     * initial true never reaches the UI. When true, every banner state hides the bottom row and
     * the text input layout.
     */
    private boolean isFromMsg = true;
    /**
     * Filled from the "name" extra in requestBuddyInfo, where a non-empty value takes priority for
     * the title.
     */
    private String name;
    /**
     * 跳转
     */
    public static void start(Context context, String doctorAccId, SessionCustomization customization, IMMessage anchor) {
        // Each overload writes the static account field and the preference keys before
        // startActivity, so onCreate can read doctorAccId before onResume reloads it from the
        // intent. SINGLE_TOP reuses an instance already at the top of the task instead of stacking
        // a second one.
        Intent intent = new Intent();
        intent.putExtra("account",  doctorAccId);
        intent.putExtra("customization", SessionHelper.getP2pMYCustomization());
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        P2PDocMessageActivity.doctorAccId =  doctorAccId;
        intent.setClass(context, P2PDocMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SPUtils.put("sp_p2p_sessionid",doctorAccId);
        SPUtils.put("IM_MESSAGE_P2P","MY_DOCTOR");
        context.startActivity(intent);
    }

    /**
     * 跳转2
     */
    public static void start(Context context, String doctorAccId, SessionCustomization customization, IMMessage anchor,boolean isFrom) {
        Intent intent = new Intent();
        intent.putExtra("account",  doctorAccId);
        // onCreate reads this flag to decide whether the input areas stay hidden in every state.
        intent.putExtra("isFromMsg",  isFrom);
        intent.putExtra("customization", SessionHelper.getP2pMYCustomization());
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        P2PDocMessageActivity.doctorAccId =  doctorAccId;
        intent.setClass(context, P2PDocMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SPUtils.put("sp_p2p_sessionid",doctorAccId);
        SPUtils.put("IM_MESSAGE_P2P","MY_DOCTOR");
        context.startActivity(intent);
    }


    public static void  start(Context context, String doctorAccId, SessionCustomization customization, IMMessage anchor,String name) {
        Intent intent = new Intent();
        intent.putExtra("account",  doctorAccId);
        // requestBuddyInfo uses this extra for the title instead of looking up the user's display
        // name.
        intent.putExtra("name",  name);
        intent.putExtra("customization", SessionHelper.getP2pMYCustomization());
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        P2PDocMessageActivity.doctorAccId =  doctorAccId;
        intent.setClass(context, P2PDocMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SPUtils.put("sp_p2p_sessionid",doctorAccId);
        SPUtils.put("IM_MESSAGE_P2P","MY_DOCTOR");
        context.startActivity(intent);
    }







    @Override
    protected MessageFragment fragment() {
        // Hands all intent extras (account, customization, optional anchor, and any isFromMsg or
        // name) to the fragment as arguments, adding the P2P session type. This relies on the
        // intent carrying extras, which every start overload ensures.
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
    protected boolean enableSensor() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Uses the static field set by start(), because onResume, which reloads it from the
        // intent, has not run yet.
        BaseApplication.application.currentP2PAccId =  doctorAccId;
        requestBuddyInfo(isShow);
        displayOnlineState();
        registerObservers(true);
        // Resets the flag that codeDownTime sets to true while a countdown runs; changeStatus also
        // sets it back to false.
        SPUtils.put("P2PDocMessageActivity_doctor", false);
        Log.e("accidaccidaccid",SPUtils.getString("accid")+"/////"+ doctorAccId);
        // The presenter must exist before onResume, which uses it to fetch the order.
        presenter = new AdvisoryOrderByIdPresenter();
        presenter.setView(this);
        ll_root =  findViewById(R.id.ll_root);
        iv_clock=  findViewById(R.id.iv_clock);
        tvTime = findViewById(R.id.tv_time);
        rl_add_my_case = findViewById(R.id.rl_add_my_case);
        tv_tip =  findViewById(R.id.tv_tip);
        ll_bottom = findViewById(R.id.ll_im_bottom);
        ll_right_time = findViewById(R.id.ll_right_time);
        // The bottom row starts hidden; the order callback later decides whether to show it.
        ll_bottom.setVisibility(View.GONE);
        isFromMsg = getIntent().getBooleanExtra("isFromMsg", false);
        if (isFromMsg) {
            ll_bottom.setVisibility(View.GONE);
        }



        // Asks the presenter for an order built from the current order's doctor and family fields
        // plus the stored main ID. The result arrives through the View callbacks.
        rl_add_my_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come too soon after the previous one, so one press cannot send
                // duplicate requests.
                if (NoFastClickUtils.isFastClick()){
                    return;
                }
                // mInfo is only assigned by getOrdersByIdAndUserId, so a click before an order
                // has been received does nothing.
                if (!TextUtils.isEmpty( doctorAccId) && mInfo != null) {
                    presenter.getOrderId2(1, mInfo.getDoctorid(), mInfo.getFamilyPhone(), mInfo.getFamilyRelations(), mInfo.getFamilyUserId(), SPUtils.getInt("SP_main_ID"));
                }

            }
        });

        // Fetches the latest order again whenever this rxManager event is posted, so the banner
        // refreshes without waiting for a resume.
        rxManager.on("FROM_IM_MESSAGE_REFRESH_ORDER", new Action1<String>() {
            @Override
            public void call(String tip) {
                if (!TextUtils.isEmpty( doctorAccId)) {
                    presenter.getMaxOrderByUserIdGoodsCode2( doctorAccId);
                }
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate. The preference written below holds "-1" after
        // destroy and "0" while resumed.
        registerObservers(false);
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        SPUtils.put("IM_IS_ACTIVITY", "-1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Restores this instance's own account from its intent, in case another start call has
        // overwritten the static field.
        doctorAccId = getIntent().getStringExtra("account");
        SPUtils.put("IM_IS_ACTIVITY", "0");
        // Subtracts this session's stored unread count from the global sumCount, then zeroes the
        // stored count so later resumes don't subtract it again. For example, with account "abc"
        // the key is "abcMY_DOCTOR-MY_DOCTOR"; if it holds 3 and sumCount is 10, sumCount becomes
        // 7 and the key becomes 0.
        OpenedMessageFilter.sumCount -= SPUtils.getInt( doctorAccId + "MY_DOCTOR" + "-" + "MY_DOCTOR");
        SPUtils.put( doctorAccId + "MY_DOCTOR" + "-" + "MY_DOCTOR", 0);
        if (!TextUtils.isEmpty( doctorAccId)) {
            // Refreshing on every resume keeps the banner in step with server state after the user
            // returns from checkout or another screen.
            presenter.getMaxOrderByUserIdGoodsCode2( doctorAccId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so command toasts can still appear while the
        // activity is paused but visible.
        isResume = false;
        SPUtils.put("is_go_first_time", false);
    }

    /**
     * The title is the tips100 prefix followed by one of: the non-empty "name" extra; otherwise
     * the looked-up title name; or, if that lookup returns the literal text "null", the raw
     * account extra.
     */
    private void requestBuddyInfo(boolean isAnim) {
        name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            setTitle(getResources().getString(R.string.tips100) + name, isAnim);
        }else {
            if("null".equals(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P))){
                setTitle(getResources().getString(R.string.tips100) + getIntent().getStringExtra("account"), isAnim);
            }else{
                setTitle(getResources().getString(R.string.tips100) + UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P), isAnim);
            }
        }
    }

    /**
     * Shows the in-progress state. end must be a decimal string of seconds, because Long.parseLong
     * throws on anything else. The value is turned into milliseconds: "90" gives a 90000 ms
     * countdown that ticks every 999 ms.
     */
    private void codeDownTime(String end) {

        ll_bottom.setVisibility(View.GONE);
        ll_right_time.setVisibility(View.VISIBLE);
        // Stays true until changeStatus or onCreate resets it; onFinishCount does not clear it.
        SPUtils.put("P2PDocMessageActivity_doctor", true);
        tv_tip.setText(R.string.string_my_ing);
        iv_clock.setImageResource(R.drawable.icon_clock);
        ll_root.setBackgroundColor(Color.parseColor("#fcfcfc"));
        Long end2 = Long.parseLong(end);
        tvTime.startCountDownTimer(end2*1000, 999, "后问诊结束");

        tvTime.setStartCountDownStateColor("#242424");
        tvTime.setStopCountDownColor("#242424");
        //设置倒计时状态改变的监听
        tvTime.setCountDownStateChangeListener(new CountDownTimerButton.CountDownStateChangeListener() {
            @Override
            public void onStartCount(long time) {

            }

            @Override
            public void onFinishCount() {


                ll_bottom.setVisibility(View.VISIBLE);
                if (isFromMsg){
                    ll_bottom.setVisibility(View.GONE);
                    messageFragment.textMessageLayout.setVisibility(View.GONE);

                }
                ll_right_time.setVisibility(View.GONE);
                tv_tip.setTextColor(Color.parseColor("#FF604C"));
                tv_tip.setText(R.string.string_sever_end);
                messageFragment.imgAdd.setVisibility(View.GONE);
                messageFragment.tv_patient_end.setVisibility(View.GONE);
                ll_root.setBackgroundColor(Color.parseColor("#FFF1E5"));
                iv_clock.setImageResource(R.drawable.icon_red_clock);
                // Broadcasts the ended state on rxManager under the same key that changeStatus
                // posts.
                rxManager.post("CLOSED_HIDDED", "CLOSED_HIDDED");
            }
        });

    }


    private void displayOnlineState() {
        // The subtitle is set only when online state is enabled; otherwise it keeps whatever it
        // had.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }
        }
    };
    /**
     * EventBus delivers this on the main thread. Only the "authorizeViewHealth" string opens the
     * dialog; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String eventMsg) {
        if (TextUtils.equals("authorizeViewHealth",eventMsg)){
            authorizeDialog();
        }
    }
    private void authorizeDialog() {
        // The dialog is inflated and wired once. Later calls only show it, and a call while it is
        // already showing does nothing.
        if (authorizeDialog == null) {
            authorizeDialog = new Dialog(this, R.style.dialog);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int viewId = view.getId();
                    // The dialog closes before the request is sent. Cancel sends type 0 and
                    // confirm sends type 1.
                    authorizeDialog.dismiss();
                    if (viewId == R.id.tv_cancel) {//拒绝
                        authorize(0);
                    } else if (viewId == R.id.tv_queding) {//确定
                        authorize(1);
                    }
                }
            };
            authorizeDialog.setContentView(R.layout.authorize_dialog);
            authorizeDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = authorizeDialog.getWindow().getAttributes();
            // Width is a fraction of the display width; on a 1080 px screen, (int)(1080 * 0.8613)
            // gives 930.
            params.width = (int) (ScreenUtil.getDisplayWidth() * 0.8613);
            TextView tv_title = authorizeDialog.findViewById(R.id.tv_title);
            tv_title.setText(getResources().getString(R.string.wenxingtishi));
            TextView tv_zixun_tip_content = authorizeDialog.findViewById(R.id.tv_zixun_tip_content);
            TextView tv_cancel = authorizeDialog.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(onClickListener);
            TextView tv_queding = authorizeDialog.findViewById(R.id.tv_queding);
            tv_queding.setText(getString(R.string.sure));
            tv_queding.setOnClickListener(onClickListener);

        }
        if (!authorizeDialog.isShowing()) {
            authorizeDialog.show();
        }
    }
    private void authorize(int type) {
        // Sends the chosen type with this session's account and the user id stored under "pay_id".
        String userId = SPUtils.getString("pay_id");
        presenter.authorizeViewHealth(type,sessionId,userId);
    }

    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Notifications about other accounts are skipped; only this session's account
            // refreshes the subtitle.
            if (!accounts.contains(sessionId)) {
                return;
            }
            displayOnlineState();
        }
    };

    private void registerObservers(boolean register) {
        // One method both adds and removes all observers, so the calls in onCreate and onDestroy
        // stay symmetric. The online-state listener is included only when that feature is enabled.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);

        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    /**
     * Every contact change resets the title to the plain looked-up name, without the tips100
     * prefix that requestBuddyInfo adds.
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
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


    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only custom notifications for this P2P session are passed on.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }
        // A payload without "IM_MESSAGE_TYPE" is ignored like any other type; the check runs
        // outside the try block.
        if (message.getPushPayload() == null || !"MY_PRESCRIPTION".equals(message.getPushPayload().get("IM_MESSAGE_TYPE"))) {
            return;
        }
        // Content is parsed as JSON. An id of 1 shows a long toast with fixed text, and any other
        // id shows the raw content; a missing id reads as 0 through fastjson's getIntValue. Parse
        // errors are swallowed, so no toast appears.
        String content = message.getContent();
        try {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                ToastHelper.showToastLong(P2PDocMessageActivity.this, "对方正在输入...");
            } else {
                ToastHelper.showToast(P2PDocMessageActivity.this, "command: " + content);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Reassigned on every order callback, including with null, which turns the add-case click into
     * a no-op.
     */
    private ImOrderIdInfo2 mInfo;
    @Override
    public void getOrdersByIdAndUserId(final ImOrderIdInfo2 data) {

        mInfo = data;
        if (data == null || null == data.getInquirystatus()) {
            changeStatus();
        }else {
            // close() reads this stored order number back when the end-consultation request is
            // sent.
            SPUtils.put("orderNo",data.getOrderno());
            // When a drugstore id is present and scene is 1, the add and end buttons are shown and
            // wired. The status branches below then hide or re-show them.
            if (!TextUtils.isEmpty(data.getDrugstoreId())&&data.getScene()==1){
                messageFragment.imgAdd.setVisibility(View.VISIBLE);
                messageFragment.tv_patient_end.setVisibility(View.VISIBLE);
                messageFragment.imgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the add-drug screen with the drugstore id, the stored own accid,
                        // the ID card and this session's account.
                        AddDrugActivity.goIntent(P2PDocMessageActivity.this,data.getDrugstoreId(),SPUtils.getString("accid"),data.getIdCard(),sessionId);
                    }
                });
                messageFragment.tv_patient_end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createEndDialog();
                    }
                });
            }
            // inquirystatus is a nullable object (checked above), so each comparison unboxes a
            // value already known to be non-null.
            if (data.getInquirystatus() == 0) {
                tvTime.setVisibility(View.GONE);
                ll_right_time.setVisibility(View.GONE);
                tv_tip.setText(R.string.string_wait_zf);
                if (!TextUtils.isEmpty(data.getDrugstoreId())&&data.getScene()==1){
                    messageFragment.imgAdd.setVisibility(View.GONE);
                    messageFragment.tv_patient_end.setVisibility(View.GONE);
                }
                ll_bottom.setVisibility(View.VISIBLE);
                messageFragment.textMessageLayout.setVisibility(View.VISIBLE);
                // isFromMsg overrides the visibility set just above, hiding both input areas.
                if (isFromMsg){
                    ll_bottom.setVisibility(View.GONE);
                    messageFragment.textMessageLayout.setVisibility(View.GONE);
                }
                ll_root.setBackgroundColor(Color.parseColor("#FFF1E5"));
                iv_clock.setImageResource(R.drawable.icon_red_clock);
            } else if (1 == data.getInquirystatus()) {
                tvTime.setVisibility(View.GONE);
                ll_right_time.setVisibility(View.GONE);
                tv_tip.setText(R.string.string_wait_ad);
                if (!TextUtils.isEmpty(data.getDrugstoreId())&&data.getScene()==1){
                    messageFragment.imgAdd.setVisibility(View.VISIBLE);
                    messageFragment.tv_patient_end.setVisibility(View.VISIBLE);
                }
                tv_tip.setTextColor(Color.parseColor("#242424"));
                ll_bottom.setVisibility(View.GONE);
                messageFragment.textMessageLayout.setVisibility(View.VISIBLE);
                messageFragment.textMessageLayout.setVisibility(View.VISIBLE);
                messageFragment.textMessageLayout.setVisibility(View.VISIBLE);
                iv_clock.setImageResource(R.drawable.icon_clock);
                ll_root.setBackgroundColor(Color.parseColor("#fcfcfc"));

            } else if (2 == data.getInquirystatus()) {
                tvTime.setVisibility(View.VISIBLE);
                ll_right_time.setVisibility(View.VISIBLE);
                codeDownTime(data.getSecond());
            } else {
                if (!TextUtils.isEmpty(data.getDrugstoreId())&&data.getScene()==1){
                    messageFragment.imgAdd.setVisibility(View.GONE);
                    messageFragment.tv_patient_end.setVisibility(View.GONE);
                }
                changeStatus();
            }
        }
    }
    @Override
    public void onFailure(String msg) {
        // A failed request falls back to the ended state and shows the server message.
        changeStatus();
        ToastHelper.showToast(this, msg);
    }

    @Override
    public void addOrder(PayDataResp payDataResp) {
        // The checkout URL returned for a new order opens in a web view screen.
        startAc(payDataResp.getCheckoutUrl());
    }

    @Override
    public void addPreOrder(ImOrderIdInfo imOrderIdInfo) {

    }
    private void startAc(String url)
    {
        // Opens an explicit component in another package by class name; startActivity throws
        // ActivityNotFoundException if that component is missing.
        ComponentName componentName = new ComponentName("com.example.lanct_unicom_health",
                "com.example.lanct_unicom_health.ui.web.CommonWebViewActivity");
        Intent in = new Intent();
        in.setComponent(componentName);
        in.putExtra("url", url);
        startActivity(in);
    }
    private Dialog endDialog;


    private void createEndDialog() {
        // Built once and reused, like the authorize dialog. Only confirm goes on to close();
        // cancel just dismisses.
        if (endDialog == null) {
            endDialog = new Dialog(this, R.style.dialog);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int viewId = view.getId();
                    if (viewId == R.id.tv_cancel) {//拒绝
                        endDialog.dismiss();
                    } else if (viewId == R.id.tv_queding) {//确定
                        endDialog.dismiss();
                        close();
                    }
                }
            };
            endDialog.setContentView(R.layout.zixun_relative_dialog);
            endDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = endDialog.getWindow().getAttributes();
            params.width = (int) (ScreenUtil.getDisplayWidth() * 0.8613);
            TextView tv_title = endDialog.findViewById(R.id.tv_title);
            tv_title.setText(getResources().getString(R.string.wenxingtishi));
            TextView tv_zixun_tip_content = endDialog.findViewById(R.id.tv_zixun_tip_content);
            tv_zixun_tip_content.setText("是否确认结束当前咨询");
            TextView tv_cancel = endDialog.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(onClickListener);
            TextView tv_queding = endDialog.findViewById(R.id.tv_queding);
            tv_queding.setText(getString(R.string.sure));
            tv_queding.setOnClickListener(onClickListener);

        }
        if (!endDialog.isShowing()) {
            endDialog.show();
        }
    }
    private void close() {
        // Posts a JSON body with "orderNo" (the last number stored by the order callback) and
        // "userId" from "pay_id". On success it opens the other package's main activity and
        // finishes this one. A server error code shows a centered toast, and other throwables go
        // to the base subscriber.
        HashMap map = new HashMap();
        map.put("orderNo", SPUtils.getString("orderNo"));
        map.put("userId", SPUtils.getString("pay_id"));
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Network.getInstance().orderConsultedPatient("https://app-server.example/api/takeWith/orderConsultedPatient",requestBody)
                .compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<Object>() {
                    @Override
                    public void success(HttpResult<Object> stringHttpResult) {
                        Intent intent = new Intent();
                        ComponentName componentName=new ComponentName("com.example.lanct_unicom_health", "com.example.lanct_unicom_health.MainActivity");
                        intent.setComponent(componentName);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onError(int i, String msg) {
                        ToastUtil.showCenterToast(msg);
                    }
                });
    }
    /**
     * 显示问诊结束状态
     */
    private void changeStatus() {
        // Clears the countdown flag and shows the input areas unless isFromMsg is set. It hides
        // the timer, sets the ended tip and colors, and broadcasts the ended state.
        SPUtils.put("P2PDocMessageActivity_doctor", false);
        ll_bottom.setVisibility(View.VISIBLE);
        messageFragment.textMessageLayout.setVisibility(View.VISIBLE);
        if (isFromMsg){
            ll_bottom.setVisibility(View.GONE);
            messageFragment.textMessageLayout.setVisibility(View.GONE);
        }
        ll_right_time.setVisibility(View.GONE);
        tv_tip.setTextColor(Color.parseColor("#FF604C"));
        tv_tip.setText(R.string.string_sever_end);
        ll_root.setBackgroundColor(Color.parseColor("#FFF1E5"));
        iv_clock.setImageResource(R.drawable.icon_red_clock);
        rxManager.post("CLOSED_HIDDED", "CLOSED_HIDDED");
    }
}
