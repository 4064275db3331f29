/*
 * Sign-out is one static call that writes null under a fixed list of stored keys through SPUtils
 * and then resets the shared Protocols.FAMILY_INFO string to empty.
 */
package com.example.lanct_unicom_health.util;

import com.example.lib_network.base.Protocols;
import com.example.lib_network.util.SPUtils;

/**
 * Ends the stored session on this device: the token, the user ids and the IM account go; the name
 * and ID number stay, so the sign-in form is filled in again.
 */
public class LogoutUtils {
    public static void logout() {
        for (String key : new String[]{"token", "SP_SIGNATURE", "pay_id", "SP_main_ID", "user_id", "accid", "acctoken"}) {
            SPUtils.put(key, null);
        }
        Protocols.FAMILY_INFO = "";
    }
}
