package com.pririzo.config;

/**
 * The fields every tracking service's config has.
 */
public class BaseTrackConfig {
    private String appSecret;
    private boolean debug;

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isDebug() {
        return debug;
    }
}
