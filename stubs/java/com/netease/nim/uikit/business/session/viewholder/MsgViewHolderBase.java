// Stand-in for the NetEase IM UI kit (not served): a chat row (avatar + bubble around the subclass's content), built in code.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected IMMessage message;
    protected Context context;
    private LinearLayout row;
    private View head;
    private FrameLayout bubble;

    /**
     * The adapter argument is dropped in this stub, so a holder keeps no link back to its list,
     * unlike the kit's holder, which stores the adapter it was given.
     */
    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    protected abstract int getContentResId();

    /** Called once, after the content is inflated: look up its views here. */
    protected abstract void inflateContentView();

    /** Called for each message bound; message is set. */
    protected abstract void bindContentView();

    /** Background of a received message's bubble; 0 = the kit's own. */
    protected int leftBackground() {
        return 0;
    }

    protected boolean isShowBubble() {
        return true;
    }

    /** Centred, without avatar. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /** Read receipts: this in-process IM has none to show. */
    protected boolean shouldDisplayReceipt() {
        return true;
    }

    public void onItemClick() {
    }

    protected View createContent(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getContentResId(), parent, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) row.findViewById(id);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public RecyclerView.ViewHolder createRow(ViewGroup parent) {
        context = parent.getContext();
        row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(dp(8), dp(8), dp(8), dp(8));
        head = new View(context);
        row.addView(head, dp(40), dp(40));
        bubble = new FrameLayout(context);
        // The row turns right-to-left for sent messages; the content keeps its own direction.
        bubble.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        bubble.addView(createContent(bubble));
        row.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setTag(this);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        inflateContentView();
        return new RecyclerView.ViewHolder(row) {
        };
    }

    public void bindRow(IMMessage msg) {
        message = msg;
        boolean received = !TextUtils.equals(msg.getFromAccount(), NIMClient.getAccount());
        boolean middle = isMiddleItem();
        boolean showHead = !middle && isShowHeadImage();
        row.setLayoutDirection(received ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        row.setGravity(middle ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        head.setVisibility(showHead ? View.VISIBLE : View.GONE);
        head.setBackgroundColor(received ? 0xFF4A90D9 : 0xFF3CB371);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bubble.getLayoutParams();
        lp.setMarginStart(showHead ? dp(8) : 0);
        lp.setMarginEnd(middle ? 0 : dp(48));
        bubble.setLayoutParams(lp);
        int pad = isShowBubble() ? dp(10) : 0;
        bubble.setPadding(pad, pad, pad, pad);
        if (!isShowBubble()) {
            bubble.setBackground(null);
        } else if (received && leftBackground() != 0) {
            bubble.setBackgroundResource(leftBackground());
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(8));
            shape.setColor(received ? 0xFFFFFFFF : 0xFFC8E6C9);
            bubble.setBackground(shape);
        }
        bindContentView();
    }
}
