// Stand-in for the MoPub ad SDK's interstitial (an ad service, not rebuilt): a load succeeds with a
// blank ad, reported from the main looper; show() reports it shown and then dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.d("MoPubInterstitial", "load " + adUnitId);
        // Always loads, unlike MoPub, which can report onInterstitialFailed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ready = true;
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        InterstitialAdListener shownTo = listener;
        // Dismisses at once, unlike MoPub, which waits until the user closes the full-screen ad.
        shownTo.onInterstitialShown(this);
        shownTo.onInterstitialDismissed(this);
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
