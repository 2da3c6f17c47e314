package com.pririzo.topon;

/**
 * The "topon" entry of sdk_config.json.
 */
public class ToponConfig {
    private String splashAdId;

    public String getSplashAdId() {
        return splashAdId;
    }
}
