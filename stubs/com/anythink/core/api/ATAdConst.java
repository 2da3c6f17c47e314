/*
 * Stand-in for the TopOn ad SDK, which no registry reachable here serves: the local-extra keys
 * that ATSplashAd reads.
 */
package com.anythink.core.api;

public class ATAdConst {
    public static class KEY {
        public static final String AD_WIDTH = "key_width";
        public static final String AD_HEIGHT = "key_height";
        public static final String AD_CLICK_CONFIRM_STATUS = "ad_click_confirm_status";
    }
}
