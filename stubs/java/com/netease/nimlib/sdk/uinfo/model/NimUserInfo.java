// Stand-in for the NetEase IM SDK (not served): a user profile as the IM server keeps it.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo implements UserInfo {
    private final String account;
    private final String name;

    /**
     * The SDK's NimUserInfo is an interface, not a class.
     */
    public NimUserInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }
}
