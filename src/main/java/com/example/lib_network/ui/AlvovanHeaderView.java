/*
 * A plain TextView serves as the refresh layout's header: centred, padded, showing the loading
 * text, and returning itself as the view to display.
 */
package com.example.lib_network.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.lib_network.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app's pull-to-refresh header: a line of text shown while the list reloads.
 */
public class AlvovanHeaderView extends TextView implements RefreshHeader {
    public AlvovanHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels. At density 3.0 this gives 36 px above and below; the cast
        // truncates any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText(R.string.wait_for_load);
    }

    @Override
    public View getView() {
        return this;
    }
}
