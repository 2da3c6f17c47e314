/*
 * Stand-in for the maker's track library, which no registry serves: the config that
 * YHInstance.onCreate keeps.
 */
package com.pririzo.tracklib;

import android.content.Context;

public class YHConfig {
    final String appId;
    final String appSecret;
    final String environment;

    public YHConfig(Context context, String appId, String appSecret, String environment) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.environment = environment;
    }
}
