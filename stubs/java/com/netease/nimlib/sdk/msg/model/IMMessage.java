// Stand-in for the NetEase IM SDK (not served): a chat message; a custom one keeps its JSON and is parsed by the registered parser.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IMMessage implements Serializable {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final String content;
    private final String attachJson;
    private final long time;
    private HashMap<String, Object> remoteExtension;
    private transient MsgAttachment attachment;

    /**
     * In the SDK IMMessage is an interface whose instances come from MessageBuilder; this stub is
     * a class built directly.
     */
    public IMMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content, String attachJson, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.attachJson = attachJson;
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    /** Null for a text message. */
    public MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null) {
            attachment = MsgService.parse(attachJson);
        }
        return attachment;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> extension) {
        remoteExtension = extension == null ? null : new HashMap<>(extension);
    }
}
