// Stand-in for the NetEase IM SDK (not served): a command sent to a session that is not stored as a message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public class CustomNotification {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String content;
    private final Map<String, Object> pushPayload;

    /**
     * The SDK's CustomNotification has a no-argument constructor and setters; here every field is
     * fixed at construction.
     */
    public CustomNotification(String sessionId, SessionTypeEnum sessionType, String content, Map<String, Object> pushPayload) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
        this.pushPayload = pushPayload;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }
}
