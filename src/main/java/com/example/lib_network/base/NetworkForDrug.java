/*
 * Hands out the pharmacy DataService, keeping one static instance and rebuilding it only when the
 * signature of the listed values changes. resetNetWork clears the cache, so the next call always
 * rebuilds.
 */
package com.example.lib_network.base;

import java.util.List;

/**
 * DataService for the pharmacy calls: each call is signed over the values its caller lists, in
 * that order, with HMAC-SHA1 under the app's key, sent in the "sign" header.
 */
public class NetworkForDrug {
    /**
     * Placeholder key, like the app's other placeholder ids.
     */
    private static final String SIGN_KEY = "drug-sign-key-placeholder";

    private static DataService service;
    private static String sign;

    public static synchronized DataService getInstance(List<String> params) {
        StringBuilder text = new StringBuilder();
        for (String param : params) {
            // A null value adds nothing, so ["a", null, "b"] signs the text "ab".
            text.append(param == null ? "" : param);
        }
        String newSign = HMACSHA1.ToHMacsha1(text.toString(), SIGN_KEY);
        if (service == null || !newSign.equals(sign)) {
            sign = newSign;
            // The interceptor captures newSign, so an instance returned earlier keeps its old
            // header after a rebuild.
            service = Network.create(Network.client().addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().header("sign", newSign).build())).build());
        }
        return service;
    }

    public static synchronized void resetNetWork() {
        service = null;
        sign = null;
    }
}
