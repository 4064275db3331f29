// Stand-in for jsbridge's JsPlugin (com.liwg.jsbridge.library, not served): base of objects whose public methods the page calls through BridgeWebView.
package com.liwg.jsbridge.library;

public abstract class JsPlugin {
}
