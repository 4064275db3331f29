/*
 * Card of type 302; each getter reads one key of the data object on every call and gives null when
 * the sender left that key out.
 */
package com.netease.nim.uikit.im.extension;

/**
 * 健康档案授权: the doctor asks to see the patient's health records.
 */
public class AuthorizeAttachment extends JsonAttachment {

    AuthorizeAttachment() {
        super(CustomAttachParser.AUTHORIZE);
    }

    public String getMsg() {
        return data.getString("msg");
    }

    public String getSubContent() {
        return data.getString("subContent");
    }

    public String getTitle() {
        return data.getString("title");
    }
}
