/*
 * Rating card of type 301; title and submitType are read as strings and submit as a Boolean, all
 * from the data object.
 */
package com.netease.nim.uikit.im.extension;

/**
 * 服务评价: a satisfaction survey; submitType is the choice made (3, 2 or 1), submit whether it was sent.
 */
public class EvaluationAttachment extends JsonAttachment {

    EvaluationAttachment() {
        super(CustomAttachParser.EVALUATION);
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getSubmitType() {
        return data.getString("submitType");
    }

    public Boolean getSubmit() {
        // Gives null, not false, when submit is absent, so unboxing the result needs a null check
        // first.
        return data.getBoolean("submit");
    }
}
