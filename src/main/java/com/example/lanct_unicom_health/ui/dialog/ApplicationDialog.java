/*
 * A plain Dialog that can only be made through its Builder. The Builder creates the dialog at
 * once, applies the content and cancelability directly, and keeps the size until show(), where it
 * is set on the window.
 */
package com.example.lanct_unicom_health.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog around a given content view, built and shown through its Builder.
 */
public class ApplicationDialog extends Dialog {

    /**
     * Private, so the Builder is the only way to make one.
     */
    private ApplicationDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public static class Builder {
        private final ApplicationDialog dialog;
        /**
         * Both default to wrap content until setWidthAndHeight changes them.
         */
        private int width = -2, height = -2;

        public Builder(Activity activity, int themeResId) {
            dialog = new ApplicationDialog(activity, themeResId);
        }

        public Builder setContentView(View view) {
            dialog.setContentView(view);
            return this;
        }

        /** Sizes in pixels, or -1 (match parent) / -2 (wrap content). */
        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setCancelAble(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public ApplicationDialog show() {
            dialog.show();
            // Set after show(), when the window's decor exists, so the size is not replaced by the
            // theme's layout. show() can be called again and shows the same dialog instance.
            dialog.getWindow().setLayout(width, height);
            return dialog;
        }
    }
}
