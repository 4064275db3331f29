/*
 * The bar is a child view placed at the top-left with WebView layout params, and a WebChromeClient
 * drives it from load progress.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with JavaScript on and a thin progress bar on top while a page loads (until a screen
 * sets its own WebChromeClient).
 */
public class ProgressWebview extends WebView {
    public ProgressWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setVisibility(GONE);
        // The height is 3dp converted to pixels, and x and y are 0, which pins the bar to the top
        // edge.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows for every value under 100 and hides at 100, so a reload shows it
                // again on the first progress report.
                bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                bar.setProgress(newProgress);
            }
        });
    }
}
