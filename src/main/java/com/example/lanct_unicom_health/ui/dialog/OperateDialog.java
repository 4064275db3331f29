/*
 * Shows two-button dialogs built from the operate_dialog layout and reports the user's choice
 * through listeners. Each build overload inflates a fresh view and wires cancel and confirm to
 * dismiss the dialog held in one static field, then call a listener. It then stores the new
 * ApplicationDialog in that field. Because the click handlers read the static field when clicked,
 * they act on whichever dialog was stored last. The overloads differ in texts, width (270dp or
 * available screen width minus 56dp), what cancel reports, and whether setCancelAble(false) is
 * applied.
 */
package com.example.lanct_unicom_health.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.util.DisplayUtils;

@SuppressLint("InflateParams")
public class OperateDialog {
    /**
     * Receives true from every confirm button; only the overload taking resource ids also sends
     * false, from its cancel button.
     */
    public interface OnConfirmListener {
        void onConfirm(boolean confirm);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * One reference shared by all overloads; each build replaces it, except the first overload
     * while a dialog is still showing.
     */
    private static ApplicationDialog dialog;

    /**
     * Width is a fixed 270dp and the height -2 matches ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    public static void build(Activity context, int descResId, OnConfirmListener onConfirmListener) {
        View view = context.getLayoutInflater().inflate(R.layout.operate_dialog, null);
        TextView titleText = view.findViewById(R.id.title);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView desc = view.findViewById(R.id.desc);
        // Cancel only dismisses; no listener is called, so the caller gets no signal on cancel.
        cancel.setOnClickListener(view1 -> dialog.dismiss());
        confirm.setOnClickListener(view1 -> {
            // The dialog is dismissed before the listener runs, so onConfirm(true) arrives after
            // it has closed.
            dialog.dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(true);
            }
        });
        // Only shown when no dialog is showing
        if (dialog == null || !dialog.isShowing())
            dialog = new ApplicationDialog.Builder(context, R.style.dialog_scale_anim).setContentView(view)
                    .setWidthAndHeight(DisplayUtils.dp2px(270), -2)
                    .show();
    }

    /**
     * Title, description and confirm text come from the caller. Width is the available screen
     * width minus 56dp, e.g. if dp2px(56) is 168px on a 1080px-wide screen, the dialog is 912px
     * wide.
     */
    public static void build(Activity context, String title, String descStr, String confirmStr, OnConfirmListener onConfirmListener) {
        View view = context.getLayoutInflater().inflate(R.layout.operate_dialog, null);
        TextView titleText = view.findViewById(R.id.title);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView desc = view.findViewById(R.id.desc);
        TextView confirm = view.findViewById(R.id.confirm);
        titleText.setText(title);
        desc.setText(descStr);
        confirm.setText(confirmStr);
        cancel.setOnClickListener(view1 -> dialog.dismiss());
        confirm.setOnClickListener(view1 -> {
            dialog.dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(true);
            }

        });

        // A new dialog is always created and stored here, even if another is showing; the earlier
        // one stays open, and its buttons then dismiss this newer one.
        dialog = new ApplicationDialog.Builder(context, R.style.dialog_scale_anim).setContentView(view)
                .setWidthAndHeight(DisplayUtils.getAvailableScreenWidth(context) - DisplayUtils.dp2px(56), -2)
                .show();
    }

    /**
     * Same texts and width as the overload above, but cancel also calls onCancelListener after
     * dismissing, when one is given.
     */
    public static void build(Activity context, String title, String descStr, String confirmStr, OnConfirmListener onConfirmListener, OnCancelListener onCancelListener) {
        View view = context.getLayoutInflater().inflate(R.layout.operate_dialog, null);
        TextView titleText = view.findViewById(R.id.title);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView desc = view.findViewById(R.id.desc);
        TextView confirm = view.findViewById(R.id.confirm);
        titleText.setText(title);
        desc.setText(descStr);
        confirm.setText(confirmStr);
        cancel.setOnClickListener(view1 -> {
            dialog.dismiss();
            if (onCancelListener != null)
                onCancelListener.onCancel();
        });
        confirm.setOnClickListener(view1 -> {
            dialog.dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(true);
            }

        });

        dialog = new ApplicationDialog.Builder(context, R.style.dialog_scale_anim).setContentView(view)
                .setWidthAndHeight(DisplayUtils.getAvailableScreenWidth(context) - DisplayUtils.dp2px(56), -2)
                .show();
    }

    /**
     * Result is reported as a boolean through one listener; a cancelResId of 0 hides the cancel
     * button, leaving confirm as the only button.
     */
    public static void build(Activity context, String title, int cancelResId, int confirmResId, OnConfirmListener onConfirmListener) {
        View view = context.getLayoutInflater().inflate(R.layout.operate_dialog, null);
        TextView titleText = view.findViewById(R.id.title);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        titleText.setText(title);
        // 0 is never a valid Android resource id, so it serves as the "no cancel button" flag.
        if (cancelResId != 0) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(cancelResId);
        } else {
            cancel.setVisibility(View.GONE);
        }
        // Cancel reports false through the same confirm listener rather than a separate cancel
        // listener.
        cancel.setOnClickListener(view1 -> {
            dialog.dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(false);
            }

        });
        // setText(int) resolves confirmResId as a string resource; an id that resolves to nothing
        // throws Resources.NotFoundException.
        confirm.setText(confirmResId);
        confirm.setOnClickListener(view1 -> {
            dialog.dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(true);
            }

        });

        // Only this overload calls setCancelAble(false) on the builder.
        dialog = new ApplicationDialog.Builder(context, R.style.dialog_scale_anim).setContentView(view)
                .setWidthAndHeight(DisplayUtils.dp2px(270), -2)
                .setCancelAble(false)
                .show();
    }
}
