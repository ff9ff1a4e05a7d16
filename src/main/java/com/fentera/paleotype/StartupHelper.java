/*
 * A boolean in the default preferences marks startup as done; callers check isFirstRun and then
 * call runStartup.
 */
package com.fentera.paleotype;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * First-run startup: writes the defaults of the preferences into the default SharedPreferences.
 */
public final class StartupHelper {

    private static final String STARTUP_DONE = "startup_done";

    private StartupHelper() {
    }

    public static boolean isFirstRun(Context context) {
        // An absent flag reads as false, so a fresh install counts as a first run.
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(STARTUP_DONE, false);
    }

    public static void runStartup(Context context) {
        // setDefaultValues never overwrites a stored value, even with readAgain true, so user
        // settings survive.
        PreferenceManager.setDefaultValues(context, R.xml.preferences, true);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(STARTUP_DONE, true);
        editor.apply();
    }
}
