// Stand-in for the Flurry analytics SDK: writes what it is given to android.util.Log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String event, Map<String, String> params) {
        Log.i("FlurryAgent", event + " " + params);
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * Only logs here, unlike Flurry, whose build starts its analytics session.
         */
        public void build(Context context, String apiKey) {
            Log.i("FlurryAgent", "build " + apiKey + " logEnabled=" + logEnabled);
        }
    }
}
