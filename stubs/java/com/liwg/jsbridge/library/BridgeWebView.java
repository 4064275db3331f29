// Stand-in for jsbridge's BridgeWebView (com.liwg.jsbridge.library, not served): a WebView on which registered JsPlugins are callable from the page.
package com.liwg.jsbridge.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The page calls a plugin method as {@code <name>.call("method", JSON.stringify([args]))}: a JSFunction
 * parameter takes the name of a page function (the callback), a JSONObject parameter takes an object.
 */
public class BridgeWebView extends WebView {
    private static final JsBridge BRIDGE = new JsBridge();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BRIDGE.views.add(this);
    }

    public static JsBridge getJsBridge() { return BRIDGE; }

    public static final class JsBridge {
        private final Set<BridgeWebView> views = Collections.newSetFromMap(new WeakHashMap<BridgeWebView, Boolean>());

        /** Puts the plugin on every live BridgeWebView as the page object name, replacing an earlier one. */
        public void register(String name, JsPlugin plugin) {
            for (BridgeWebView view : views) view.addJavascriptInterface(new Port(view, plugin), name);
        }
    }

    /** What the page sees: one entry that calls the plugin's public method of that name on the UI thread. */
    public static final class Port {
        private final WebView view;
        private final JsPlugin plugin;

        Port(WebView view, JsPlugin plugin) {
            this.view = view;
            this.plugin = plugin;
        }

        @JavascriptInterface
        public void call(String method, String args) throws JSONException {
            JSONArray a = new JSONArray(args);
            for (Method m : plugin.getClass().getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (!m.getName().equals(method) || types.length != a.length()
                        || !JsPlugin.class.isAssignableFrom(m.getDeclaringClass())) continue;
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == JSFunction.class ? new JSFunction(view, a.getString(i))
                            : types[i] == JSONObject.class ? a.getJSONObject(i) : a.get(i);
                }
                view.post(() -> {
                    try {
                        m.invoke(plugin, values);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                });
                return;
            }
            throw new IllegalArgumentException("no plugin method " + method + " taking " + a.length() + " arguments");
        }
    }
}
