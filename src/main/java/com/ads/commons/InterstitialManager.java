/*
 * Singleton that owns one MoPub interstitial and decides when to show it. attachActivity stores
 * the host activity and starts a load; shouldShow applies a stored flag, a per-tag probability and
 * a minimum interval read from RemoteConfig; showAd then shows a ready ad, optionally after a
 * progress overlay, or starts a load and reports failure. After each dismissal the listener
 * destroys the ad and loads a fresh one. The shown count is persisted through PrefsHelper.
 */
package com.ads.commons;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashMap;
import java.util.Random;

/**
 * Mopub Interstitial Manager
 */
public class InterstitialManager {

    public interface DismissListener {
        void onDismissed();
    }

    private Activity activity = null;
    private int shownCount = 0;
    private DismissListener dismissListener = null;
    private static InterstitialManager instance = null;
    /**
     * Static and set to about class-loading time, so within the first InterstitialShowInterval
     * seconds (30 by default) shouldShow still returns false.
     */
    private static long lastShownTime = System.currentTimeMillis() - 5L;

    MoPubInterstitial interstitial;


    private InterstitialManager() {
        // Restores the persisted count so it keeps growing across app restarts.
        shownCount = PrefsHelper.getInstance().getInt("interstitial_shown_count", 0);
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * The new activity is used for later loads; an ad that is already ready is kept by
     * loadInterstitial rather than rebuilt.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        loadInterstitial();
    }

    public boolean shouldShow(String tag) {

        if (AppUtils.isFlagSet()) {
            return false;
        }

        // Do the random thing
        Random random = new Random();
        Logger.error("InterstitialShowProbability", RemoteConfig.getInstance().getInt(0, "Data", tag) + "");
        // The tag's config value is a percent chance: nextInt(100) gives 0 to 99, so with 30 only
        // draws 0 to 29 pass; a missing value defaults to 0, which never passes.
        if ((random.nextInt(100) % 100) >= RemoteConfig.getInstance().getInt(0, "Data", tag)) {
            return false;
        }


        // Interval from last shown interstitial
        long interval = (System.currentTimeMillis() - lastShownTime) / 1000;
        // The interval is in whole seconds and must exceed the limit: 30.9 s rounds down to 30 and
        // is still refused with the default of 30.
        if (interval <= RemoteConfig.getInstance().getInt(30, "Data", "InterstitialShowInterval")) {
            return false;
        }

        return true;
    }

    /**
     * Returns true as soon as a ready ad is accepted, even when display is deferred; false means
     * no activity or no ready ad, and in the latter case a load is started.
     */
    public boolean showAd(final String tag, final boolean showProgress) {
        if (activity == null) {
            AppUtils.logEvent("Interstitial_Not_Show_Because_Activity_Is_Null");
            return false;
        }

        if (isReady()) {
            // Stamped before display so a second call during the delay is already held back by
            // shouldShow's interval check.
            lastShownTime = System.currentTimeMillis();

            if (showProgress) {
                // show progress if needed
                KProgressHUD progress = null;
                try {
                    progress = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Showing ads...").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
                } catch (Exception e) {
                }
                final KProgressHUD hud = progress;

                // The overlay stays for AdLoadingDuration ms (1000 by default) before the ad
                // appears; its dismissal is wrapped in a try because the activity may be gone by
                // then.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        displayInterstitial(tag);
                    }
                }, RemoteConfig.getInstance().getInt(1000, "Data", "AdLoadingDuration"));
            } else {
                displayInterstitial(tag);
            }
        } else {
            loadInterstitial();
            return false;
        }
        return true;
    }


    /**
     * Checks readiness again because the ad may have been dismissed or replaced during the overlay
     * delay.
     */
    void displayInterstitial(String tag) {
        if (isReady()) {
            AppUtils.logEvent("Interstitial_Shown_" + tag);
            interstitial.show();

            shownCount += 1;
            PrefsHelper.getInstance().putInt("interstitial_shown_count", shownCount);
        }

    }

    public boolean isReady() {
        return interstitial != null && interstitial.isReady();
    }

    /**
     * Keeps an ad that is already ready, destroys one that is not, and only builds a new one when
     * an activity is attached; the ad unit id comes from RemoteConfig with an empty default.
     */
    public void loadInterstitial() {

        if (interstitial != null && interstitial.isReady()) {
            return;
        }

        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }

        if (activity == null) {
            return;
        }

        Logger.debug("Interstitial", "start loading interstitial");
        interstitial = new MoPubInterstitial(activity, RemoteConfig.getInstance().getString("", "Data", "MopubInterstitialAdUnitID"));

        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                AppUtils.logEvent("MoPub_Interstitial_Loaded");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                AppUtils.logEvent("MoPub_Interstitial_Failed");
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                AppUtils.logEvent("MoPub_Interstitial_Shown", new HashMap<String, String>());
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                AppUtils.logEvent("MoPub_Interstitial_Clicked");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // The dismissed ad is destroyed and the field cleared before loadInterstitial, so
                // that call builds a new ad instead of finding the old one.
                interstitial.destroy();
                AppUtils.logEvent("MoPub_Interstitial_Dismissed");

                InterstitialManager.this.interstitial = null;
                loadInterstitial();

                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
        interstitial.load();
    }

}
