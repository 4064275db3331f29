// Stand-in for the NetEase IM SDK (not served): an in-process request's outcome, handed to the callback once it is set.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    public static final int OK = 200;
    public static final int EXCEPTION = 1000;

    private final int code;
    private final T result;

    public InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    /**
     * The callback runs at once, on the caller's thread, and onException is never called; the SDK
     * delivers the outcome later, asynchronously.
     */
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (code == OK) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
