/*
 * Runs HttpResultSubscriber under Robolectric against a loopback HTTP server, which it points the
 * network layer at by setting the api.host system property and then calling Network.resetNetWork.
 * The server answers the app/latestVersion path with code 0 and every other path, logout included,
 * with HTTP 401 and a code-4119402 body. Each test subscribes through io_main and then repeatedly
 * sleeps and idles the main looper until the callback or a started activity shows up, giving up
 * after 100 rounds of 50 ms.
 */
package com.example.lib_network.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.ui.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HttpResultSubscriberTest.App.class)
public class HttpResultSubscriberTest {
    /**
     * Fills BaseApplication's foreground and background hooks with no-ops; the tests only need the
     * application to exist.
     */
    public static class App extends BaseApplication {
        @Override
        public void onApplicationEnterForeground(Activity activity) {
        }

        @Override
        public void onApplicationEnterBackground(Activity activity) {
        }
    }

    /**
     * A concrete BaseActivity for Robolectric to build, so the sign-in test has an activity whose
     * next started Intent it can read.
     */
    public static class Screen extends BaseActivity {
    }

    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back from getAddress when
        // api.host is set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the version check succeeds; every other path gets 401 and the ended-session
            // body that endedSessionOpensSignIn expects to open sign-in.
            boolean version = exchange.getRequestURI().getPath().endsWith("app/latestVersion");
            byte[] body = (version ? "{\"code\":0,\"data\":{\"isUpdate\":0}}"
                    : "{\"code\":4119402,\"msg\":\"ended\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version ? 200 : 401, body.length);
            // Closing the response body completes the exchange; without it the client would keep
            // waiting for the rest of the response.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        Network.resetNetWork();
    }

    @After
    public void stop() {
        // Clearing the property keeps the loopback host from leaking into tests outside this
        // class.
        System.clearProperty("api.host");
        server.stop(0);
    }

    @Test
    public void unreachableServerReportsAnError() throws Exception {
        // Overrides the host set in start with a loopback port that normally has nothing
        // listening, so the connection fails, and resets Network again to pick it up.
        System.setProperty("api.host", "http://127.0.0.1:1");
        Network.resetNetWork();
        // One-element array so the anonymous subscriber can hand the code back; 0 means no error
        // has arrived yet.
        int[] code = {0};
        Network.getInstance().logout().compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<Object>() {
                    @Override
                    public void success(HttpResult<Object> t) {
                    }

                    @Override
                    public void onError(int c, String msg) {
                        code[0] = c;
                    }
                });
        // Results of io_main land on the main looper, which Robolectric runs only when idled here;
        // the wait is at most 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && code[0] == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test expects -1 as the code for a request that never reached a server.
        assertEquals(-1, code[0]);
    }

    @Test
    public void endedSessionOpensSignIn() throws Exception {
        // setup() takes the activity through create, start and resume, so its shadow can report
        // the next activity started.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Network.getInstance().logout().compose(RxSchedulersUtils.io_main())
                .subscribe(new HttpResultSubscriber<Object>() {
                    @Override
                    public void success(HttpResult<Object> t) {
                    }
                });
        Intent next = null;
        // Polls until an Intent is recorded; if none comes within 5 s, next stays null and the
        // assertion below throws.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals("com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity",
                next.getComponent().getClassName());
    }
}
