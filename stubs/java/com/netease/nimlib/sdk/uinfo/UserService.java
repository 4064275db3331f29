// Stand-in for the NetEase IM SDK (not served): user profiles the IM server would hold; putUserInfo is how the app or a test registers one.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {
    private static final Map<String, NimUserInfo> users = Collections.synchronizedMap(new HashMap<String, NimUserInfo>());

    public static void putUserInfo(NimUserInfo info) {
        users.put(info.getAccount(), info);
    }

    /** The stored profiles among accounts; unknown accounts are left out. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = users.get(account);
            if (info != null) {
                found.add(info);
            }
        }
        return new InvocationFuture<>(InvocationFuture.OK, found);
    }

    public NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }
}
