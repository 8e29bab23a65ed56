/*
 * Application startup that wires up analytics, crash reporting, remote config and the ad SDK
 * before any screen runs. Every AppUtils event is routed to both Firebase Analytics and Answers.
 * RemoteConfig is initialized before the SoundManager singleton is created, because that
 * singleton's constructor reads the sound list from the config. The MoPub SDK is then initialized
 * with the banner id from the same config.
 */
package com.soldevel.noise;

import io.fabric.sdk.android.Fabric;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ads.commons.AppUtils;
import com.ads.commons.CommonsApplication;
import com.ads.commons.Logger;
import com.ads.commons.RemoteConfig;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

public class SoundApplication extends CommonsApplication {
    private FirebaseAnalytics analytics;

    private SdkInitializationListener sdkInitListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                /* SDK initialization has finished. */
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppUtils.setEventListener(new AppUtils.EventListener() {
            @Override
            public void onEvent(String event, Map<String, String> params) {
                // Event params are copied into a Bundle of strings for Firebase, and separately
                // into custom attributes for Answers.
                Bundle bundle = new Bundle();
                for (Map.Entry<String,String> entry : params.entrySet())
                    bundle.putString(entry.getKey(), entry.getValue());
                // The Firebase instance is fetched on the first event and cached in the field for
                // later events.
                if (analytics == null)
                    analytics = FirebaseAnalytics.getInstance(getAppContext());

                analytics.logEvent(event, bundle);

                CustomEvent eventLog = new CustomEvent(event);
                for (Map.Entry<String,String> entry : params.entrySet())
                    eventLog.putCustomAttribute(entry.getKey(), entry.getValue());
                Answers.getInstance().logCustom(eventLog);
            }
        });

        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, "YOUR_FLURRY_API_KEY");

        Fabric.with(this, new Crashlytics());

        Logger.init(true, getPackageName());
        Logger.debug("Application has initialized");

        // This must run before SoundManager.getInstance below, since that constructor reads
        // Data/Sounds from this config.
        RemoteConfig.getInstance().init(this, "soundbox.bs", "https://cdn.example/soundbox/soundbox-1.1.bs");

        // This is logged after the event listener is installed, so it reaches both analytics
        // services.
        AppUtils.logEvent("App_Launched");

        SoundManager.getInstance();

        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(RemoteConfig.getInstance().getString("", "Data", "MopubBannerID"))
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build();

        // The listener does nothing, so nothing here waits for SDK initialization to finish.
        MoPub.initializeSdk(this, sdkConfiguration, sdkInitListener());
    }
}
