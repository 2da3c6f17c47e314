/*
 * Stand-in for the maker's track library, which no registry serves. It sends nothing to a
 * server: it logs under the tag "YHInstance" the events and ad reports it is given once onCreate
 * has run. Real-name verification needs the maker's sign-in service, which is not here, so it
 * always answers with an error.
 */
package com.pririzo.tracklib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pririzo.loginlib.YHRealNameCallback;

import java.util.HashMap;

/**
 * One shared instance; trackEvent throws IllegalStateException until onCreate has stored a config,
 * while the ad reports and lifecycle calls only log, even before onCreate, and getChannel reads
 * the manifest meta-data "channel", giving null when the package lookup fails.
 */
public class YHInstance {
    private static final String TAG = "YHInstance";
    private static YHInstance yhInstance = null;
    private YHConfig config = null;
    private String deepLink = null;

    public static YHInstance getInstance() {
        if (yhInstance == null) {
            yhInstance = new YHInstance();
        }
        return yhInstance;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void onCreate(YHConfig yhConfig) {
        config = yhConfig;
        Log.i(TAG, "onCreate: appId=" + config.appId + " environment=" + config.environment + " deepLink=" + deepLink);
    }

    public void trackEvent(YHEvent event) {
        if (config == null) {
            throw new IllegalStateException("trackEvent before onCreate: " + event);
        }
        Log.i(TAG, "trackEvent: " + event);
    }

    public void onReward(String platform, HashMap<String, String> param) {
        report("reward", platform, param);
    }

    public void onBanner(String platform, HashMap<String, String> param) {
        report("banner", platform, param);
    }

    public void onInter(String platform, HashMap<String, String> param) {
        report("inter", platform, param);
    }

    public void onSplash(String platform, HashMap<String, String> param) {
        report("splash", platform, param);
    }

    public void onNative(String platform, HashMap<String, String> param) {
        report("native", platform, param);
    }

    private void report(String adType, String platform, HashMap<String, String> param) {
        Log.i(TAG, "ad " + adType + ": " + platform + " " + param);
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void realNameVerify(Activity activity, YHRealNameCallback callback) {
        Log.i(TAG, "realNameVerify");
        callback.onError(new UnsupportedOperationException("real-name verification needs the maker's sign-in service"));
    }

    public String getChannel(Activity activity) {
        try {
            return activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
