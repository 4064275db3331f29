// Stand-in for the NetEase IM SDK (not served; its server can't be had): process-wide message store and history queries; receive*/receiveNotification deliver what the doctor's side sends.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    /** Every session's messages, oldest first. */
    private static final List<IMMessage> store = new ArrayList<>();
    private static MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser customParser) {
        parser = customParser;
    }

    /** The session on screen; it only mutes status-bar alerts, and this stand-in posts none. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
    }

    /**
     * In this stub the message is only stored, the resend flag is ignored, and the result is
     * always 200; the SDK's send goes to its server and can fail.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        synchronized (store) {
            if (!store.contains(message)) {
                store.add(message);
            }
        }
        return new InvocationFuture<>(InvocationFuture.OK, null);
    }

    /**
     * Up to limit messages of the anchor's session next to the anchor (older or newer, the anchor
     * itself excluded; an anchor of time 0 stands for "now"), ascending by time if asc, else descending.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        boolean older = direction == QueryDirectionEnum.QUERY_OLD;
        long t = anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        synchronized (store) {
            for (IMMessage m : store) {
                if (m.getSessionType() == anchor.getSessionType() && m.getSessionId().equals(anchor.getSessionId())
                        && (older ? t == 0 || m.getTime() < t : m.getTime() > t)) {
                    found.add(m);
                }
            }
        }
        int n = Math.min(limit, found.size());
        List<IMMessage> page = new ArrayList<>(older ? found.subList(found.size() - n, found.size()) : found.subList(0, n));
        if (!asc) {
            Collections.reverse(page);
        }
        return new InvocationFuture<>(InvocationFuture.OK, page);
    }

    /** Used by IMMessage: a custom message's JSON through the registered parser. */
    public static MsgAttachment parse(String json) {
        return parser == null ? null : parser.parse(json);
    }

    /** A text message from fromAccount arrives in the P2P session with that account. */
    public static IMMessage receive(String fromAccount, String text) {
        return receive(fromAccount, text, null, null);
    }

    /** A custom message (its attachment JSON) from fromAccount arrives. */
    public static IMMessage receiveCustom(String fromAccount, String json) {
        return receive(fromAccount, null, json, null);
    }

    /** A message from fromAccount arrives: text or custom JSON, with an optional remote extension. */
    public static IMMessage receive(String fromAccount, String text, String json, Map<String, Object> remoteExtension) {
        IMMessage message = new IMMessage(fromAccount, SessionTypeEnum.P2P, fromAccount, text, json, MessageBuilder.now());
        message.setRemoteExtension(remoteExtension);
        synchronized (store) {
            store.add(message);
        }
        MsgServiceObserve.deliver(MsgServiceObserve.incoming, Collections.singletonList(message));
        return message;
    }

    /** A custom notification (a command, not stored) arrives. */
    public static void receiveNotification(CustomNotification notification) {
        MsgServiceObserve.deliver(MsgServiceObserve.notifications, notification);
    }
}
