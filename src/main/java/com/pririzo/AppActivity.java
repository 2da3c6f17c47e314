/*
 * Publishes the host activity through a static accessor, adds it to the activity stack and
 * forwards every lifecycle callback and permission result to SdkManager, which passes them on to
 * each track. onCreate sets the static field before SdkManager runs, because SdkManager and
 * UserData reach the assets and preferences through appActivity(). On destroy the SDK is told
 * before the activity leaves the stack and before the platform teardown.
 */
package com.pririzo;

import android.app.Activity;
import android.os.Bundle;

import com.pririzo.core.SdkManager;
import com.pririzo.topon.SplashActivity;
import com.pririzo.util.ActivityStackManager;

/**
 * The game's main activity. It starts the SDK services and hands them its lifecycle, then shows
 * the splash ad.
 */
public class AppActivity extends Activity {
    /**
     * Set in onCreate and never cleared in this class, so it keeps the last created instance; null
     * before the first onCreate.
     */
    private static AppActivity appActivity;

    public static AppActivity appActivity() {
        return appActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before SdkManager.onCreate, which opens sdk_config.json through appActivity()
        // and would otherwise get null.
        appActivity = this;
        ActivityStackManager.getInstance().pushActivity(this);
        SdkManager.getInstance().onCreate(this, savedInstanceState);
        // Launched last, after every track has received onCreate.
        SplashActivity.launch(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Tracks get onDestroy while the activity is still on the stack and not yet torn down.
        SdkManager.getInstance().onDestroy(this);
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
