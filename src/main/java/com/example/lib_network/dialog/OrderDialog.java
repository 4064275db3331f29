/*
 * Reuses ClearDialog with the close-order message resource.
 */
package com.example.lib_network.dialog;

import android.app.Activity;

import com.example.lib_network.R;

/**
 * Asks the user to confirm an order action; type 0 is closing the order.
 */
public class OrderDialog extends ClearDialog {
    public OrderDialog(Activity activity, int type) {
        super(activity, R.string.order_close_confirm);
    }

    /**
     * Overloads rather than overrides ClearDialog's setter, for the narrower listener type, and
     * stores it in the same field.
     */
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    public interface OnClickListener extends ClearDialog.OnClickListener {
    }
}
