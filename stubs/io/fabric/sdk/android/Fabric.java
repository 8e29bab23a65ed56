// Stand-in for Fabric, which starts crash reporting kits: writes what it is given to android.util.Log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Returns nothing and starts no kit, unlike Fabric, which initializes them.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "with " + kit.getClass().getName());
        }
    }
}
