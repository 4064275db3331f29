/*
 * Loads the message into the confirm layout when the dialog is created; the listener can be set at
 * any time before the tap, as it is read only when confirm is pressed.
 */
package com.example.lib_network.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.example.lib_network.R;

/**
 * Asks the user to confirm; the message is a string resource. Confirm calls the listener.
 */
public class ClearDialog extends BaseDialog {
    /**
     * A string resource id, not text, so setText resolves it from resources.
     */
    private final int message;
    private OnClickListener listener;

    public ClearDialog(Activity activity, int message) {
        super(activity);
        this.message = message;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initCreateData() {
        ((TextView) findViewById(R.id.tv_confirm_content)).setText(message);
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(v -> dismiss());
        // Dismisses first, so the listener runs after the dialog has closed; with no listener set,
        // the tap only closes it.
        findViewById(R.id.tv_confirm_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.clickOk();
            }
        });
    }

    public interface OnClickListener {
        void clickOk();
    }
}
