// Stand-in for the NetEase IM UI kit (not served): user-profile change observer.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
