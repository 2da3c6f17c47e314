package com.pririzo.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pririzo.AppActivity;

/**
 * Reads the application's meta-data from the manifest.
 */
public class RUtil {
    private static final String TAG = "HG-RUtil";
    private static RUtil rUtil = null;

    public static RUtil getInstance() {
        if (rUtil == null) {
            rUtil = new RUtil();
        }
        return rUtil;
    }

    /**
     * Returns the meta-data value under that name, or null when it is missing.
     */
    public String GetMetaString(String name) {
        AppActivity activity = AppActivity.appActivity();
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "GetMetaString: " + e.getMessage());
            return null;
        }
    }
}
