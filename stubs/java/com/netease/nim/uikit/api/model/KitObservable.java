// Stand-in for the NetEase IM UI kit (not served): registration point for profile, contact and online-state observers; none of those change in-process, so nothing is ever notified.
package com.netease.nim.uikit.api.model;

public class KitObservable<T> {
    public void registerObserver(T observer, boolean register) {
    }

    public void registerOnlineStateChangeListeners(T observer, boolean register) {
    }
}
