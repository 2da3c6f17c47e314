/*
 * Stand-in for the Adjust SDK's OAID plugin (see com.adjust.sdk.Adjust): it reads nothing and
 * logs that it was enabled.
 */
package com.adjust.sdk.oaid;

import android.util.Log;

public class AdjustOaid {
    public static void readOaid() {
        Log.d("Adjust", "readOaid");
    }
}
