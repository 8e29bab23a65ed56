/*
 * Bundles app-wide helpers: launching the store and email apps, reading the version name,
 * forwarding analytics events to a registered listener and to Flurry, and keeping small counters
 * and flags in shared preferences through PrefsHelper. Both logEvent overloads call the listener
 * without a null check, so setEventListener must have been called first. The preference-backed
 * methods rely on PrefsHelper, which in turn needs CommonsApplication to have stored the app
 * context.
 */
package com.ads.commons;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide helper methods
 */
public class AppUtils {

    static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Returns the installed versionName, or null if the package lookup fails; RemoteConfig uses
     * the result to name its cached config file.
     */
    public static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName; //versionCode is int
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tries the market: scheme first and falls back to the web store page when no app handles it.
     * NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens
     * it in a separate task.
     */
    public static void openStore(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * SENDTO with a mailto: URI limits the choice to email apps; any exception, such as no app
     * being found, is swallowed, so the caller gets no signal.
     */
    public static void sendEmail(Activity activity, String dest, String subject, String text) {
        try {
            Uri uri = Uri.parse("mailto:" + dest);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(emailIntent);
        } catch (Exception ex) {

        }
    }

    // Event Logger
    public interface EventListener {
        void onEvent(String event, Map<String, String> params);
    }

    private static EventListener listener;

    /**
     * There is a single listener, and a later call replaces it.
     */
    public static void setEventListener(EventListener listener) {
        AppUtils.listener = listener;
    }

    public static void logEvent(String event, Map<String, String> params) {
        listener.onEvent(event, params);
        FlurryAgent.logEvent(event, params);
    }

    /**
     * Turns alternating key, value arguments into a map. With an odd count the end is moved down:
     * for 5 arguments end is 3, so pairs (0,1) and (2,3) are kept and index 4 is dropped; a lone
     * argument yields an empty map.
     */
    public static void logEvent(String event, String... params) {
        Map<String, String> kvs = new HashMap<String, String>();
        if (params != null) {
            int end = (params.length % 2 == 0) ? params.length : params.length - 2;

            for (int i = 0; i < end; i += 2) {
                kvs.put(params[i], params[i + 1]);
            }
        }

        listener.onEvent(event, kvs);
        FlurryAgent.logEvent(event, kvs);
        Logger.debug("event", event);
    }


    /**
     * Reads a stored boolean, false by default; when true, InterstitialManager.shouldShow refuses
     * every ad.
     */
    public static boolean isFlagSet() {
        return PrefsHelper.getInstance().getBoolean("xqxvsdf", false);
    }



    /**
     * The counter defaults to 0, so the first call stores 1; getUseCount reads the same key.
     */
    public static void incrementUseCount() {
        int usage = PrefsHelper.getInstance().getInt("activity_use_count", 0);
        PrefsHelper.getInstance().putInt("activity_use_count", usage + 1);
    }

    public static int getUseCount() {
        return PrefsHelper.getInstance().getInt("activity_use_count", 0);
    }

    /**
     * hasRated and markRated share one key; once markRated runs, hasRated stays true until
     * preferences are cleared.
     */
    public static boolean hasRated() {
        return PrefsHelper.getInstance().getBoolean("PREF_KEY_Has_Rated", false);
    }

    public static void markRated() {
        PrefsHelper.getInstance().putBoolean("PREF_KEY_Has_Rated", true);
    }



}
