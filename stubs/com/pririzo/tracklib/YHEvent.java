/*
 * Stand-in for the maker's track library (see YHInstance): an event's name and its callback
 * parameters in the order they were added.
 */
package com.pririzo.tracklib;

import java.util.LinkedHashMap;
import java.util.Map;

public class YHEvent {
    private final String name;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public YHEvent(String name) {
        this.name = name;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return name + " " + callbackParameters;
    }
}
