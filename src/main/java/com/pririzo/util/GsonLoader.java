package com.pririzo.util;

import com.google.gson.Gson;

/**
 * The one Gson that parses every config.
 */
public class GsonLoader {
    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }
}
