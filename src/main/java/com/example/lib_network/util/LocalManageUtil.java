/*
 * Turns the stored choice into a Locale and applies it in two ways. setLocal gives a context
 * carrying the locale, and setApplicationLanguage rewrites the application's own resources. For
 * choice 0 to find Tibetan, saveSystemCurrentLanguage must already have stored the system
 * language. saveSelectLanguage stores before applying, so the new choice is the one read back.
 */
package com.example.lib_network.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Applies the language the user chose (SPUtil) to the app's resources: 1 Simplified Chinese,
 * 2 Tibetan, 0 the system's language.
 */
public class LocalManageUtil {
    public static final Locale TIBETAN = new Locale("bo");

    /**
     * The language screens show: 2 for Tibetan, 1 otherwise.
     */
    public static int getRealdisplayLanguageStr(Context context) {
        int select = SPUtil.getInstance(context).getSelectLanguage();
        if (select == 0) {
            // Choice 0 shows Tibetan only when the stored system language equals TIBETAN's
            // language code. Any other system language is shown as Simplified Chinese.
            return TIBETAN.getLanguage().equals(SPUtil.getInstance(context).getSystemLanguage()) ? 2 : 1;
        }
        // Any other stored value is returned as it stands; getSetLanguageLocale maps everything
        // but 2 to Simplified Chinese.
        return select;
    }

    public static Locale getSetLanguageLocale(Context context) {
        return getRealdisplayLanguageStr(context) == 2 ? TIBETAN : Locale.SIMPLIFIED_CHINESE;
    }

    public static void saveSystemCurrentLanguage(Context context) {
        SPUtil.getInstance(context).setSystemLanguage(Locale.getDefault().getLanguage());
    }

    public static void saveSelectLanguage(Context context, int select) {
        SPUtil.getInstance(context).saveLanguage(select);
        setApplicationLanguage(context);
    }

    public static Context setLocal(Context context) {
        Locale locale = getSetLanguageLocale(context);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // From API 24 the configuration goes into a new context, which the caller must use in
        // place of the one passed in. Before that, the resources are updated in place and the same
        // context comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration);
        }
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }

    public static void onConfigurationChanged(Context context) {
        setApplicationLanguage(context);
    }

    private static void setApplicationLanguage(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Changes the application's live configuration object and pushes it back. Later resource
        // lookups through the application context then use the chosen language.
        Configuration configuration = app.getResources().getConfiguration();
        configuration.setLocale(getSetLanguageLocale(app));
        app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
    }
}
