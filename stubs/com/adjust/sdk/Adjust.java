/*
 * Stand-in for the Adjust SDK, which no registry reachable here serves: it sends nothing to an
 * attribution service, and logs under the tag "Adjust" what it was asked to do.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config = null;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate: appToken=" + adjustConfig.appToken + " environment=" + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "trackEvent: dropped, onCreate has not run: " + event);
            return;
        }
        Log.i(TAG, "trackEvent: " + event);
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }
}
