// Stand-in for the NetEase IM UI kit (not served): message view-holder registry, online state and the system-message chat start.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.business.session.activity.P2PDocMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.im.session.SessionHelper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public class NimUIKitImpl {
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    /** The holder registered for the attachment's class; text messages and unregistered ones show as text. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        Class<? extends MsgViewHolderBase> holder = attachment == null ? null : viewHolders.get(attachment.getClass());
        return holder == null ? MsgViewHolderText.class : holder;
    }

    /** The app sets no online-state provider, so online state is off. */
    public static boolean enableOnlineState() {
        return false;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return null;
    }

    /** Opens the doctor chat from a system message. */
    public static void startP2PSession2(Context context, String account) {
        P2PDocMessageActivity.start(context, account, SessionHelper.getP2pMYCustomization(), null, true);
    }
}
