/*
 * Stand-in for the TopOn ad SDK (see ATSplashAd): it has no network log to turn on.
 */
package com.anythink.core.api;

public class ATSDK {
    public static boolean isNetworkLogDebug() {
        return false;
    }
}
