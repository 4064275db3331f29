// Stand-in for the NetEase IM UI kit (not served): kit entry; login is a sign-in service stand-in, the P2P starts open the app's chat screens.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.api.model.KitObservable;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.activity.P2PDocMessageActivity;
import com.netease.nim.uikit.business.session.activity.P2PPreMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.im.session.SessionHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;

public class NimUIKit {
    /** Failure code of a sign-in without account or token. */
    public static final int LOGIN_REFUSED = 400;

    private static UIKitOptions options;
    private static final KitObservable<UserInfoObserver> userInfoObservable = new KitObservable<>();
    private static final KitObservable<ContactChangedObserver> contactChangedObservable = new KitObservable<>();
    private static final KitObservable<OnlineStateChangeObserver> onlineStateChangeObservable = new KitObservable<>();

    public static void init(Context context, UIKitOptions uiKitOptions) {
        options = uiKitOptions;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    /** Signs in any non-empty account and token. */
    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        if (info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken())) {
            NIMClient.setAccount(info.getAccount());
            callback.onSuccess(info);
        } else {
            callback.onFailed(LOGIN_REFUSED);
        }
    }

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        P2PDocMessageActivity.start(context, account, SessionHelper.getP2pMYCustomization(), anchor);
    }

    /** name titles the chat. */
    public static void startP2PSession(Context context, String account, IMMessage anchor, String name) {
        P2PDocMessageActivity.start(context, account, SessionHelper.getP2pMYCustomization(), anchor, name);
    }

    public static void startP2PPreSession(Context context, String account, IMMessage anchor) {
        P2PPreMessageActivity.start(context, account, SessionHelper.getP2pMYCustomization(), anchor);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attachment, viewHolder);
    }

    /** The kit takes profiles from the IM user store. */
    public static UserService getUserInfoProvider() {
        return NIMClient.getService(UserService.class);
    }

    public static KitObservable<UserInfoObserver> getUserInfoObservable() {
        return userInfoObservable;
    }

    public static KitObservable<ContactChangedObserver> getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static boolean enableOnlineState() {
        return NimUIKitImpl.enableOnlineState();
    }

    public static KitObservable<OnlineStateChangeObserver> getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }
}
