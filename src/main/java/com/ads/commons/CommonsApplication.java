/*
 * Application subclass that keeps the application context in a static field for code without a
 * Context, such as PrefsHelper.getInstance(), and tracks whether the screen is on. getAppContext
 * returns null until onCreate has run.
 */
package com.ads.commons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Customized Android APP Application class
 * Should be specified in AndroidManifest.xml file
 */

public class CommonsApplication extends androidx.multidex.MultiDexApplication {

    static Context appContext;
    private static boolean screenOn;

    /**
     * Screen on and off broadcasts only reach receivers registered at runtime, which is why this
     * one is registered in onCreate rather than declared in the manifest.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
                Logger.debug("phone_screen", "on");

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                Logger.debug("phone_screen", "off");
            }
        }
    };

    public static Context getAppContext() {
        return appContext;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate so later startup code can use getAppContext.
        appContext = getApplicationContext();

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }
}
