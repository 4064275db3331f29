// Stand-in for Foreback (not served): counts started activities and tells an Application that implements Listener when the app enters the foreground or background.
package com.takwolf.android.foreback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class Foreback {
    public interface Listener {
        void onApplicationEnterForeground(Activity activity);

        void onApplicationEnterBackground(Activity activity);
    }

    private Foreback() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0 && application instanceof Listener) {
                    ((Listener) application).onApplicationEnterForeground(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0 && application instanceof Listener) {
                    ((Listener) application).onApplicationEnterBackground(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
