// Stand-in for the MoPub ad SDK's entry point (an ad service, not rebuilt): initialisation logs
// the configuration's ad unit and reports at once that it finished.
package com.mopub.common;

import android.content.Context;
import android.util.Log;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        Log.d("MoPub", "initializeSdk " + configuration.adUnitId + " " + configuration.logLevel);
        listener.onInitializationFinished();
    }
}
