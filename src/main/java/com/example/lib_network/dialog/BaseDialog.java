/*
 * Fixes the build order for layout dialogs: onCreate drops the title, inflates the subclass
 * layout, then styles and sizes the window, and only after that calls initCreateData, so
 * findViewById already finds the layout's views there.
 */
package com.example.lib_network.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog built from a layout: subclasses give the layout and wire its views in initCreateData.
 * By default it is 80% of the screen wide, without a title or window frame.
 */
public abstract class BaseDialog extends Dialog {
    protected Activity mActivity;

    public BaseDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    protected abstract int getLayoutRes();

    protected abstract void initCreateData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutRes());
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(getWidthHeight(window.getAttributes()));
        }
        initCreateData();
    }

    /**
     * Subclasses can override this to change the size; on a screen 1080 pixels wide the width is
     * 864 pixels.
     */
    public WindowManager.LayoutParams getWidthHeight(WindowManager.LayoutParams windowParams) {
        windowParams.width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.8);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return windowParams;
    }
}
