/*
 * Registered with the IM message service, parse receives each custom message's JSON, reads its
 * integer "type", builds the matching empty card and hands it the "data" object to keep. Every
 * card class except the e-prescription one is built with its own fixed code; the two
 * e-prescription codes share one class that keeps the code it came with. Any exception thrown on
 * the way is caught, and the message then has no card.
 */
package com.netease.nim.uikit.im.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Turns a custom message's JSON into its card. The type codes of all cards are kept here: 304
 * (WenZhenAttachment) and 5300 (ElePreTextViewHolder) are the codes the cards themselves name; the
 * others are this app's choice. An unknown code or malformed JSON gives no card, and the message
 * shows as a plain row.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    static final int PRESCRIPTION = 300;    // 处方笺
    static final int EVALUATION = 301;      // 服务评价
    static final int AUTHORIZE = 302;       // 健康档案授权
    static final int DIAOCHAWENJUAN = 303;  // 调查问卷
    static final int WENZHEN = 304;         // 问诊卡
    static final int DRUG = 305;            // 药品清单
    static final int USER_CARD = 306;       // 医生名片
    static final int ELE_PRE = 5300;        // 电子处方, dated by "time"
    static final int ELE_PRE_2 = 5301;      // 电子处方, dated by "presTime"

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment;
        try {
            JSONObject object = JSON.parseObject(json);
            // getIntValue yields 0 when "type" is absent, and 0 matches no case, so such a message
            // ends in the default branch and gets null.
            int type = object.getIntValue("type");
            switch (type) {
                case PRESCRIPTION:
                    attachment = new PrescriptionAttachment();
                    break;
                case EVALUATION:
                    attachment = new EvaluationAttachment();
                    break;
                case AUTHORIZE:
                    attachment = new AuthorizeAttachment();
                    break;
                case DIAOCHAWENJUAN:
                    attachment = new DiaoChaWenJuanAttachment();
                    break;
                case WENZHEN:
                    attachment = new WenZhenAttachment();
                    break;
                case DRUG:
                    attachment = new DrugAttachment();
                    break;
                case USER_CARD:
                    attachment = new UserCardAttachment();
                    break;
                case ELE_PRE:
                // Both codes build the same class, and passing type through keeps the code, so the
                // card is re-sent with 5300 or 5301 exactly as received.
                case ELE_PRE_2:
                    attachment = new ElePreTextViewAttachment(type);
                    break;
                default:
                    return null;
            }
            // A message without "data" passes null here, which the card ignores, leaving it with
            // an empty data object instead of failing.
            attachment.parseData(object.getJSONObject("data"));
        } catch (Exception e) {
            return null;
        }
        return attachment;
    }
}
