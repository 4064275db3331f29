/*
 * Builds its view in code rather than from a layout; builder must run before showDialog,
 * setProgress or dismissDialog, since those use the dialog, bar and text it creates.
 */
package com.example.lib_network.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The download progress dialog: a bar and the percentage done. It cannot be cancelled.
 */
public class ProgressDialog {
    private final Activity activity;
    private Dialog dialog;
    private ProgressBar bar;
    private TextView percent;

    public ProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public ProgressDialog builder() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels; at density 3.0 the padding is 72 pixels on each side.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, setProgress takes a percent: 45 fills the bar to 45 and shows
        // 45%.
        bar.setMax(100);
        percent = new TextView(activity);
        percent.setText("0%");
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(percent);
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        // The back key and outside taps do not close it; only dismissDialog does.
        dialog.setCancelable(false);
        return this;
    }

    public void showDialog() {
        // Does nothing if the dialog is already showing or the activity is finishing, so repeated
        // calls show it only once.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
        percent.setText(progress + "%");
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
