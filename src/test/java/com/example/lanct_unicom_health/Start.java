/*
 * Launches the app as the system launcher would, against the local test server whose port it
 * prints, and writes each screen's text to standard output. It finds the launcher activity through
 * the package manager, builds and sets it up under Robolectric, then lets it settle. If a consent
 * dialog is showing, its text is printed and it is accepted first. If the launcher activity then
 * finishes after starting another screen, that one screen is built and printed too.
 */
package com.example.lanct_unicom_health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: runs the backend stand-in (seed from -Dseed), points
 * the app at it, launches the manifest's launcher activity under Robolectric and prints what its
 * screen shows (on a first run the consent dialog's text, then agrees). With -Duser=<id> that
 * seeded user is signed in first. Not part of the test run.
 */
public class Start extends AppTest {
    /**
     * Gives background work time to finish. It runs twenty rounds of a waitFor on a condition that
     * is already true, each followed by a 100 ms sleep, which is about two seconds of sleeping in
     * all.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
            Thread.sleep(100);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println(screenText(activity.getWindow().getDecorView()));
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port());
        // The user property must hold a plain integer; parseInt throws on anything else before the
        // app is launched.
        if (System.getProperty("user") != null) {
            signIn(Integer.parseInt(System.getProperty("user")));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Lists every activity in this package that answers MAIN with the LAUNCHER category;
        // get(0) takes the first one and throws if none is declared.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        settle();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            // A first run asks for privacy consent; the user agrees.
            System.out.println("== " + consent.getClass().getSimpleName() + " ==");
            System.out.println(screenText(consent.getWindow().getDecorView()));
            consent.findViewById(R.id.btn_login).performClick();
            settle();
        }
        print(activity);
        Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
        // Only one hop is followed: the launcher activity must have finished and must have queued
        // a start, as when it sends a signed-out user on.
        if (activity.isFinishing() && next != null) {
            Activity then = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
            print(then);
        }
    }
}
