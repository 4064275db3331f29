/*
 * init wires the app's cards into the IM kit. It registers CustomAttachParser with the message
 * service, so custom JSON becomes card objects, then maps each card class to the row class that
 * draws it. The two steps meet by class: the parser picks the attachment class from the type code,
 * and the kit picks the row from that class. getP2pMYCustomization hands out one shared
 * SessionCustomization, made on first call.
 */
package com.netease.nim.uikit.im.session;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.viewholder.ElePreTextViewHolder;
import com.netease.nim.uikit.business.session.viewholder.EvaluationHolder;
import com.netease.nim.uikit.business.session.viewholder.MsgViewChuFang;
import com.netease.nim.uikit.im.extension.AuthorizeAttachment;
import com.netease.nim.uikit.im.extension.CustomAttachParser;
import com.netease.nim.uikit.im.extension.DiaoChaWenJuanAttachment;
import com.netease.nim.uikit.im.extension.DrugAttachment;
import com.netease.nim.uikit.im.extension.ElePreTextViewAttachment;
import com.netease.nim.uikit.im.extension.EvaluationAttachment;
import com.netease.nim.uikit.im.extension.PrescriptionAttachment;
import com.netease.nim.uikit.im.extension.UserCardAttachment;
import com.netease.nim.uikit.im.extension.WenZhenAttachment;
import com.netease.nim.uikit.im.viewholder.AuthorizeViewHolder;
import com.netease.nim.uikit.im.viewholder.DiaoChaWenJuanViewHolder;
import com.netease.nim.uikit.im.viewholder.DrugViewHolder;
import com.netease.nim.uikit.im.viewholder.MsgViewHolderWenZhen;
import com.netease.nim.uikit.im.viewholder.UserCardViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The app's chat set-up: the parser of its custom cards and the chat row of each card.
 */
public class SessionHelper {

    /**
     * Made on first request and kept for the process; every caller gets this same instance, so a
     * change to it reaches all chats that use it.
     */
    private static SessionCustomization p2pCustomization;

    public static void init() {
        // Both the parser and the row map are set only here, so init must run before a chat screen
        // draws custom messages.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(WenZhenAttachment.class, MsgViewHolderWenZhen.class);
        NimUIKit.registerMsgItemViewHolder(DrugAttachment.class, DrugViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(PrescriptionAttachment.class, MsgViewChuFang.class);
        // Both e-prescription codes produce ElePreTextViewAttachment, so this one mapping covers
        // 5300 and 5301.
        NimUIKit.registerMsgItemViewHolder(ElePreTextViewAttachment.class, ElePreTextViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(EvaluationAttachment.class, EvaluationHolder.class);
        NimUIKit.registerMsgItemViewHolder(AuthorizeAttachment.class, AuthorizeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(DiaoChaWenJuanAttachment.class, DiaoChaWenJuanViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(UserCardAttachment.class, UserCardViewHolder.class);
    }

    /**
     * The customization of the doctor and prescription chats: the kit's defaults.
     */
    public static SessionCustomization getP2pMYCustomization() {
        // Built on the first call and returned unchanged on every later one.
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization();
        }
        return p2pCustomization;
    }
}
