/*
 * Shared base for the app's Robolectric tests. Before each test it clears static state left by
 * earlier ones, then starts a BackendServer on a free port and points the api.host property and
 * both network clients at it; after the test it clears the property and stops the server. Helpers
 * sign a seeded user in by writing preference keys, pump the main looper until a condition holds,
 * and gather a window's visible text. Subclasses read and edit server.store() to set up and check
 * what the app did.
 */
package com.example.lanct_unicom_health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.lib_network.base.Network;
import com.example.lib_network.base.NetworkForDrug;
import com.example.lib_network.base.Protocols;
import com.example.lib_network.util.NoFastClickUtils;
import com.example.lib_network.util.SPUtil;
import com.example.lib_network.util.SPUtils;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs on a free port with the shipped seed, and the
 * app's network setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new server for each test, created in startServer and stopped in stopServer.
     */
    protected BackendServer server;

    /** The seed the server starts with (the shipped one); a test may change what it returns. */
    protected JsonObject seed() throws Exception {
        // The path comes from the "seed" system property and falls back to stubs/server/seed when
        // that is unset.
        return BackendServer.seed(System.getProperty("seed", "stubs/server/seed"));
    }

    /**
     * Each test starts as a new process would: the app's process-wide state (the event bus and its
     * subscribers from earlier screens, the chosen family member, the language store, the last tap
     * times of a clock that starts anew, FileProvider's folders of an earlier application) is reset.
     */
    @Before
    public void newProcess() throws Exception {
        // With the default instance gone, the next EventBus.getDefault builds a new bus, so
        // subscribers of earlier tests' screens no longer get events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Nulling the singleton makes the next use of SPUtil build a fresh one.
        ReflectionHelpers.setStaticField(SPUtil.class, "instance", null);
        // Both stored tap times go back to 0, matching a clock that starts again from its
        // beginning.
        ReflectionHelpers.setStaticField(NoFastClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(NoFastClickUtils.class, "lastOneClickTime", 0L);
        // A public static field, so it is simply assigned back to empty.
        Protocols.FAMILY_INFO = "";
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(seed());
        // Port 0 lets the system pick any free port; server.port() then reports the one chosen.
        server.listen(0);
        // Set before the two resets below, so whatever they rebuild sees this host.
        System.setProperty("api.host", "http://127.0.0.1:" + server.port());
        Network.resetNetWork();
        NetworkForDrug.resetNetWork();
    }

    @After
    public void stopServer() {
        // Cleared before stopping so no later test sees this run's host.
        System.clearProperty("api.host");
        server.stop();
    }

    /** Stores a signed-in session for the seed's user, as sign-in does. */
    protected void signIn(int userId) {
        // Stays null when no seeded user has that id, and the get calls below then throw
        // NullPointerException.
        JsonObject user = null;
        // The loop has no break, so with duplicate ids the last match wins.
        for (com.google.gson.JsonElement e : server.store().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == userId) {
                user = e.getAsJsonObject();
            }
        }
        SPUtils.put("is_first", true);
        // The token stored is the one server.login issues for this user.
        SPUtils.put("token", server.login(user));
        // The same id is written as a string under pay_id and as a number under SP_main_ID and
        // family_id.
        SPUtils.put("pay_id", String.valueOf(userId));
        SPUtils.put("SP_main_ID", userId);
        SPUtils.put("family_id", userId);
        SPUtils.put("sp_user_name", user.get("name").getAsString());
        SPUtils.put("id", user.get("cardNo").getAsString());
        SPUtils.put("user_phone", user.get("mobile").getAsString());
        SPUtils.put("accid", user.get("accountNo").getAsString());
        SPUtils.put("acctoken", user.get("accountPassword").getAsString());
    }

    /** Lets background calls finish and runs what they post to the main thread, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds with a 25 ms sleep each, about five seconds of real time, before
        // failing with "timed out".
        for (int i = 0; i < 200; i++) {
            // Runs everything queued on the main looper, so results posted there from background
            // threads are handled before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The next screen the activity started, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array carries the result out of the lambda, whose captured locals must
        // be effectively final; the lambda is polled until an intent appears.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** All the text an activity's window shows, one view per line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A GONE or INVISIBLE view is skipped with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line: a layout holding "A", an empty view and "B" gives "A\nB\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so lines follow the view tree rather than positions on
            // screen.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
