// Stand-in for jsbridge's JSFunction (com.liwg.jsbridge.library, not served): a page callback, called with one string.
package com.liwg.jsbridge.library;

import android.webkit.WebView;

import org.json.JSONObject;

public class JSFunction {
    private final WebView view;
    private final String callback;

    JSFunction(WebView view, String callback) {
        this.view = view;
        this.callback = callback;
    }

    /** Runs callback(data) in the page, on the UI thread. */
    public void execute(String data) {
        view.post(() -> view.evaluateJavascript(callback + "(" + JSONObject.quote(data) + ")", null));
    }
}
