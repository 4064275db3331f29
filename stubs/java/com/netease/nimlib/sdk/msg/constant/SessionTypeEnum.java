// Stand-in for the NetEase IM SDK (not served): session kinds the app uses.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P
}
