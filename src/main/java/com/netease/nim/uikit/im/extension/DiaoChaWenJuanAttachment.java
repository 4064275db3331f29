/*
 * Survey card of type 303; linkUrl and content are read from the data object on each call and are
 * null when the sender left them out.
 */
package com.netease.nim.uikit.im.extension;

/**
 * 调查问卷: a survey link with its text.
 */
public class DiaoChaWenJuanAttachment extends JsonAttachment {

    DiaoChaWenJuanAttachment() {
        super(CustomAttachParser.DIAOCHAWENJUAN);
    }

    public String getLinkUrl() {
        return data.getString("linkUrl");
    }

    public String getContent() {
        return data.getString("content");
    }
}
