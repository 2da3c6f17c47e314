/*
 * Hosts a full-screen TopOn splash ad and closes itself when the ad ends, fails, or a 5000 ms
 * timer runs out. SplashAd calls back into cancelExitTimer and jumpToMainActivity from its
 * listener. canJump delays a close requested while the activity is paused until the next onResume.
 * hasHandleJump makes the finish and the timer cancellation happen only once.
 */
package com.pririzo.topon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.pririzo.AppActivity;
import com.pririzo.core.SdkManager;
import com.pririzo.util.ActivityStackManager;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends FragmentActivity {
    private static final String TAG = "HG-SplashActivity";
    /**
     * True while the activity is resumed. A jump requested while it is false only sets it to true,
     * and the next onResume then carries out the jump.
     */
    boolean canJump;
    SplashAd splashAd;
    Timer exitTimer;

    ToponConfig toponConfig;

    /**
     * Set on the first real jump, so later requests from the timer or ad callbacks do nothing.
     */
    boolean hasHandleJump = false;

    public static void launch(Activity mActivity) {
        Intent intent = new Intent(mActivity, SplashActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        // Pushed onto the stack that SplashAd checks, so it can tell whether the splash is the
        // current activity before showing a loaded ad.
        ActivityStackManager.getInstance().pushActivity(this);
        Log.d(TAG, "onCreate: ");

        // The TimerTask runs on a background thread and hands the jump to the main thread, where
        // the jump state is kept. After 5000 ms it forces a jump unless cancelExitTimer is called
        // first, which happens once an ad is ready or shown.
        exitTimer = new Timer();
        exitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "run: force exit");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jumpToMainActivity();
                    }
                });
            }
        }, 5000);
        // The TopOn settings are looked up under the key "topon".
        toponConfig = SdkManager.getInstance().getSDKConfig("topon", ToponConfig.class);
        // The shared SplashAd is rebound to this activity, so show() finds the ad container in
        // this layout.
        splashAd = SplashAd.getInstance(this, toponConfig);
        splashAd.show();
    }

    public void jumpToMainActivity() {
        // For example, if the timer fires while the activity is paused, canJump becomes true and
        // the call returns; the next onResume sees true and calls this method again, which then
        // finishes.
        if (!canJump) {
            canJump = true;
            return;
        }
        if (!hasHandleJump) {
            hasHandleJump = true;
            if (exitTimer != null) {
                exitTimer.cancel();
                exitTimer = null;
            }
            Log.d(TAG, "jumpToMainActivity: ");
            // Only this activity is closed; nothing new is started here.
            finish();
        }
    }

    // 等待加载广告的时候不跳转
    public void cancelExitTimer() {
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            jumpToMainActivity();
        }
        // Marks the activity as in the foreground, so later jump requests act immediately.
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
        // The activity is going away, so the shared ad is rebound to AppActivity. If the last load
        // failed or the ad was already shown, a new load is queued for 5000 ms later.
        if (SplashAd.getInstance(AppActivity.appActivity(), toponConfig).getAdState() == SplashAd.AdState.failed) {
            SplashAd.getInstance(AppActivity.appActivity(), toponConfig).fetch(5000);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "onBackPressed: ");
        if (splashAd != null) {
            // The back press closes the splash and preloads an ad for the next time.
            splashAd.fetch(5000);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
