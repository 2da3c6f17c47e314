package com.pririzo.config;

import com.google.gson.JsonObject;

/**
 * One entry of sdk_config.json: the service's type and its own config object.
 */
public class ServiceConfig {
    private String type;
    private JsonObject config;

    public String getType() {
        return type;
    }

    public JsonObject getConfig() {
        return config;
    }
}
