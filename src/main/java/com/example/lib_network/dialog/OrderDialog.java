package com.example.lib_network.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.example.lib_network.R;

/**
 * Asks the user to confirm an order action; type 0 is closing the order.
 */
public class OrderDialog extends BaseDialog {
    private OnClickListener listener;

    public OrderDialog(Activity activity, int type) {
        super(activity);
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
        ((TextView) findViewById(R.id.tv_confirm_content)).setText(R.string.order_close_confirm);
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(v -> dismiss());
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
