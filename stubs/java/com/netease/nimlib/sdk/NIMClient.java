// Stand-in for the NetEase IM SDK (not served; its server can't be had): in-process client holding the services and the signed-in account.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static String account;

    static {
        services.put(MsgService.class, new MsgService());
        services.put(MsgServiceObserve.class, new MsgServiceObserve());
        services.put(UserService.class, new UserService());
    }

    /** A stored login signs the account in at start-up; the options need nothing in-process. */
    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        if (info != null) {
            account = info.getAccount();
        }
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(services.get(service));
    }

    /** The account signed in, or null. */
    public static String getAccount() {
        return account;
    }

    public static void setAccount(String signedIn) {
        account = signedIn;
    }
}
