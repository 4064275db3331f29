/*
 * Fixes the wire form every card shares: toJson writes the type code beside what packData returns,
 * and parseData is the reverse step the parser calls, so a subclass must keep the two in step.
 */
package com.netease.nim.uikit.im.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's chat cards. A card travels as {"type": code, "data": {...}}: the code picks
 * the card class (CustomAttachParser) and the data fills it.
 */
public abstract class CustomAttachment implements MsgAttachment {

    /**
     * Set once by the subclass or parser; toJson writes it back as "type".
     */
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("data", packData());
        return json.toJSONString();
    }
}
