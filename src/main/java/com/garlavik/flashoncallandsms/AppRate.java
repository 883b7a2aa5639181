/*
 * Keeps a rate-prompt flag and a launch counter in the private "app_prefs" preferences file,
 * reached through one lazily created shared instance. Each setter commits at once, so the next
 * getter sees the new value.
 */
package com.garlavik.flashoncallandsms;

import android.content.Context;
import android.content.SharedPreferences;

public class AppRate {

    private final static String PREF_APP_RATE = "pref_app_rate";
    private static final String PREF_LAUNCH_COUNT = "pref_launch_count";
    /**
     * Built on the first getInstance call; the preferences it wraps come from the context passed
     * on that call.
     */
    private static AppRate sInstance;
    private SharedPreferences prefs;

    private AppRate(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Later calls return the existing instance and do not use their context argument.
     */
    public static AppRate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppRate(context);
        }
        return sInstance;
    }

    public boolean getAppRate() {
        // Defaults to true until setAppRate stores a value.
        return prefs.getBoolean(PREF_APP_RATE, true);
    }

    public void setAppRate(boolean val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_APP_RATE, val);
        editor.commit();
    }

    public int getLaunchCount(){
        return prefs.getInt(PREF_LAUNCH_COUNT, 0);
    }

    public void incrementLaunchCount(){
        int launchCount = getLaunchCount();
        // Wraps the count so that it never passes 10: a stored 9 becomes 10, and a stored 10
        // becomes 5. Launches after the tenth then cycle through 5 to 10.
        if (launchCount >= 10){
            launchCount = 4;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_LAUNCH_COUNT , (launchCount + 1));
        editor.commit();
    }

    public void resetLaunchCount(){
        SharedPreferences.Editor editor = prefs.edit();
        // After removal, getLaunchCount falls back to its default of 0.
        editor.remove(PREF_LAUNCH_COUNT);
        editor.commit();
    }

}
