// Stand-in for the NetEase IM SDK (not served): a user's public profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    /**
     * The SDK's UserInfo also declares getAvatar.
     */
    String getName();
}
