/*
 * getInstance caches one DataService per service key under a class-level lock. Each service is
 * built on client(), which adds the shared header interceptor, plus a serviceKey header
 * interceptor when a key is given. resetNetWork empties the cache so the next calls build fresh
 * services.
 */
package com.example.lib_network.base;

import android.text.TextUtils;

import com.example.lib_network.ui.BaseApplication;
import com.example.lib_network.util.LocalManageUtil;
import com.example.lib_network.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's DataService. Relative paths resolve under BASE_URL; every call carries the stored
 * token, the app's version code and the chosen language. With the system property "api.host" (for example
 * http://127.0.0.1:8080) every request, whatever host its URL names, goes to that host instead.
 */
public class Network {
    public static final String BASE_URL = "https://api.health-app.example/";

    /**
     * HashMap accepts a null key, which is where the plain getInstance() service is stored.
     */
    private static final Map<String, DataService> services = new HashMap<>();

    public static DataService getInstance() {
        return getInstance(null);
    }

    /**
     * A service key names the common-data service a call is meant for; it travels in the
     * "serviceKey" header.
     */
    public static synchronized DataService getInstance(String serviceKey) {
        DataService service = services.get(serviceKey);
        if (service == null) {
            OkHttpClient.Builder builder = client();
            if (serviceKey != null) {
                // This interceptor is added after the shared one, so it runs second on each
                // request.
                builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("serviceKey", serviceKey).build()));
            }
            service = create(builder.build());
            services.put(serviceKey, service);
        }
        return service;
    }

    public static synchronized void resetNetWork() {
        // Services already handed out stay usable by whoever holds them; only later getInstance
        // calls build new ones.
        services.clear();
    }

    static DataService create(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(DataService.class);
    }

    private static int versionCode() {
        try {
            return BaseApplication.application.getPackageManager()
                    .getPackageInfo(BaseApplication.application.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any lookup failure, including a null application, sends version 0.
            return 0;
        }
    }

    static OkHttpClient.Builder client() {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                Request request = chain.request();
                // Headers are read per request rather than when the client is built, so a new
                // token or language applies to the next call without a reset.
                Request.Builder builder = request.newBuilder()
                        .header("token", SPUtils.getString("token"))
                        .header("version", String.valueOf(versionCode()))
                        .header("language", BaseApplication.application != null
                                && LocalManageUtil.getRealdisplayLanguageStr(BaseApplication.application) == 2 ? "bo" : "zh");
                String host = System.getProperty("api.host");
                if (!TextUtils.isEmpty(host)) {
                    HttpUrl to = HttpUrl.get(host);
                    // Only scheme, host and port are swapped, so a request for user/info with
                    // query id=1 keeps that path and query. If api.host names no port, HttpUrl
                    // supplies the scheme's default, such as 80 for http.
                    builder.url(request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build());
                }
                return chain.proceed(builder.build());
            }
        });
    }
}
