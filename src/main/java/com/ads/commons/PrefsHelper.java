/*
 * Singleton over the default SharedPreferences, offering int and boolean reads with defaults and
 * writes committed asynchronously via apply. The no-argument getInstance takes its context from
 * CommonsApplication.
 */
package com.ads.commons;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Android Preferences Access Helper
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PrefsHelper  {
    private SharedPreferences prefs;
    private static PrefsHelper instance = null;

    private PrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsHelper getInstance() {
        return getInstance(CommonsApplication.getAppContext());
    }

    /**
     * Double-checked locking creates the instance once; the context passed on the first call
     * decides the preferences, and later contexts are ignored.
     */
    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(PreferenceManager.getDefaultSharedPreferences(context));
                }
            }
        }

        return instance;
    }



    public int getInt(String key, int defaultValue) {
        // A null prefs makes reads return the default and writes do nothing.
        return prefs != null ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs != null ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }

    public void putInt(String key, int value) {
        if (prefs == null) return;
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        if (prefs == null) return;
        prefs.edit().putBoolean(key, value).apply();
    }
}
