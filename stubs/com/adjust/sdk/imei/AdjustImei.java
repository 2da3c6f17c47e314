/*
 * Stand-in for the Adjust SDK's IMEI plugin (see com.adjust.sdk.Adjust): it reads nothing and
 * logs that it was enabled.
 */
package com.adjust.sdk.imei;

import android.util.Log;

public class AdjustImei {
    public static void readImei() {
        Log.d("Adjust", "readImei");
    }
}
