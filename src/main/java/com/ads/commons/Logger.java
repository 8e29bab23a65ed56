/*
 * Thin wrapper over android.util.Log that stays silent until init enables it; tags are the
 * configured prefix plus a colon and an optional key, so prefix "App" and key "event" give
 * "App:event".
 */
package com.ads.commons;

import android.util.Log;

/**
 * Android Logger
 */
public class Logger {

    private static boolean enabled = false;
    private static String tag = "";

    public static void init(boolean enabled, String tag) {
        Logger.enabled = enabled;
        Logger.tag = tag;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(tag + ":", msg);
        }
    }

    public static void debug(String key, String msg) {
        if (enabled) {
            Log.d(tag + ":" + key, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(tag + ":", msg);
        }
    }

    public static void error(String key, String msg) {
        if (enabled) {
            Log.e(tag + ":" + key, msg);
        }
    }
}
