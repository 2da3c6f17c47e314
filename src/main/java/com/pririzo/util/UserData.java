/*
 * Stores the user's agreement flag in a private SharedPreferences file reached through
 * AppActivity.appActivity(), so both calls need the activity to be created already. A flag never
 * stored reads as false, and the stored value survives app restarts.
 */
package com.pririzo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pririzo.AppActivity;

/**
 * What the SDK keeps about the user between starts: whether the user agreement was accepted.
 */
public class UserData {
    private static final String PREFS = "pririzo_user_data";
    private static final String KEY_AGREEMENT = "agreement";
    private static UserData userData = null;

    public static UserData getInstance() {
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    private SharedPreferences preferences() {
        return AppActivity.appActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAgreement() {
        return preferences().getBoolean(KEY_AGREEMENT, false);
    }

    public void setAgreement(boolean agreement) {
        // apply() changes the in-memory value at once and writes to disk in the background.
        preferences().edit().putBoolean(KEY_AGREEMENT, agreement).apply();
    }
}
