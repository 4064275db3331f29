// Stand-in for the NetEase IM UI kit (not served): tool bar options; the app keeps the defaults (title from setTitle, back on navigation).
package com.netease.nim.uikit.api.wrapper;

public class NimToolBarOptions {
}
