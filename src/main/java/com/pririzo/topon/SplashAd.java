/*
 * Manages one shared TopOn splash ad for the app. getInstance keeps a single instance and rebinds
 * it to the newest activity. fetch preloads the ad without showing it, while show either displays
 * a ready ad in the splash container or starts a load that is displayed when it arrives. The
 * isShow flag set by the caller decides how the SDK callbacks react: when it is set, a failure or
 * timeout moves on to the main screen; when it is clear, failures schedule a delayed reload.
 * adState records the load progress, and reLoadAd reads it so that loads do not overlap.
 */
package com.pririzo.topon;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.pririzo.AppActivity;
import com.pririzo.util.ActivityStackManager;
import com.pririzo.yhtracklib.YHTrack;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashAd implements ATSplashAdListener {
    private static final String TAG = "HG-SplashAd";
    /**
     * Sole instance, created on the first getInstance call and never reset in this class.
     */
    private static SplashAd yhSplashAd;
    /**
     * Replaced by every getInstance call and by createLoadSplashAd; it is cast to SplashActivity
     * only after its class name matches.
     */
    private Activity mActivity;
    private ToponConfig toponConfig;
    private FrameLayout container;
    private ViewGroup.LayoutParams layoutParams;
    private ATSplashAd splashAd;

    /**
     * Holds the pending delayed reload; reLoadAd replaces it and onAdLoaded cancels it.
     */
    Timer loadTimer;

    public enum AdState {
        loading,loaded,failed
    }
    /**
     * True when the current load came from show and the ad should be displayed on arrival; fetch
     * and createLoadSplashAd clear it.
     */
    private boolean isShow = false;
    /**
     * Starts as failed so that the first reLoadAd is not blocked by the loading guard.
     */
    private AdState adState = AdState.failed;

    /**
     * toponConfig is used only on the first call; later calls only swap the activity.
     */
    public static SplashAd getInstance(Activity mActivity, ToponConfig toponConfig) {
        if (SplashAd.yhSplashAd == null) {
            SplashAd.yhSplashAd = new SplashAd(mActivity, toponConfig);
        }
        SplashAd.yhSplashAd.mActivity = mActivity;
        return SplashAd.yhSplashAd;
    }

    private SplashAd(Activity mActivity, ToponConfig toponConfig) {
        Log.d(TAG, "YHSplashAd: create");
        this.mActivity = mActivity;
        this.toponConfig = toponConfig;
        // container is still null here, so the size comes from the display metrics. The call also
        // locks the activity to a sensor orientation.
        layoutParams = getSplashLayoutParams(mActivity);
        // The last argument is a 5000 ms load timeout passed to the SDK.
        splashAd = new ATSplashAd(mActivity.getApplicationContext(), toponConfig.getSplashAdId(), null, this, 5000);
        Map<String, Object> localMap = new HashMap<String, Object>();
        // The full-screen size is passed as local extras, for example 1080 by 2340 on a display of
        // that size.
        localMap.put(ATAdConst.KEY.AD_WIDTH, layoutParams.width);
        localMap.put(ATAdConst.KEY.AD_HEIGHT, layoutParams.height);
        localMap.put(ATAdConst.KEY.AD_CLICK_CONFIRM_STATUS, true);
        splashAd.setLocalExtra(localMap);
        //See here only when debugging to print relevant information.
        if (ATSDK.isNetworkLogDebug()) {
            ATSplashAd.checkSplashDefaultConfigList(mActivity, toponConfig.getSplashAdId(), null);
        }
    }

    public void show() {
        // The ad is shown only while bound to SplashActivity; otherwise the container is cleared
        // and nothing loads.
        if (mActivity.getLocalClassName().equals(SplashActivity.class.getName())) {
            container = mActivity.findViewById(R.id.splash_ad_container);
            if (splashAd == null) {
                // isShow is set after the call because createLoadSplashAd clears it. The load
                // result arrives later through a callback, so the flag is already true by then.
                createLoadSplashAd();
                isShow = true;
            } else {
                if (splashAd.isAdReady()) {
                    Log.i(TAG, "SplashAd is ready to show.");
                    ((SplashActivity) mActivity).cancelExitTimer();
                    splashAd.show(mActivity, container);
                } else {
                    Log.i(TAG, "SplashAd isn't ready to show, start to request.");
                    isShow = true;
                    loadAd();
                }
            }
        } else {
            container = null;
            Log.e(TAG, "show: container is null");
        }
    }

    // 外部控制加载
    public void fetch(int delayMillis) {
        // With the flag clear, a successful load does not display the ad; onAdLoaded calls
        // jumpToMainActivity instead.
        isShow = false;
        if (splashAd != null) {
            reLoadAd(delayMillis);
        } else {
            createLoadSplashAd();
        }
    }

    public boolean isReady() {
        if (splashAd == null)
            return false;
        return splashAd.isAdReady();
    }

    public AdState getAdState() {
        return adState;
    }

    private void createLoadSplashAd() {
        Log.d(TAG, "createLoadSplashAd: ");
        // Rebinds to AppActivity.appActivity() before building a new ad from its context.
        mActivity = AppActivity.appActivity();
        splashAd = new ATSplashAd(mActivity.getApplicationContext(), toponConfig.getSplashAdId(), null, this, 5000);
        Map<String, Object> localMap = new HashMap<String, Object>();
        localMap.put(ATAdConst.KEY.AD_WIDTH, layoutParams.width);
        localMap.put(ATAdConst.KEY.AD_HEIGHT, layoutParams.height);
        localMap.put(ATAdConst.KEY.AD_CLICK_CONFIRM_STATUS, true);
        splashAd.setLocalExtra(localMap);

        isShow = false;
        loadAd();

        //See here only when debugging to print relevant information.
        if (ATSDK.isNetworkLogDebug()) {
            ATSplashAd.checkSplashDefaultConfigList(mActivity, toponConfig.getSplashAdId(), null);
        }
    }

    private void loadAd() {
        // A ready ad is not reloaded, and adState is left as it is.
        if (splashAd.isAdReady()) {
            return;
        }
        Log.d(TAG, "loading: ");
        adState = AdState.loading;
        splashAd.loadAd();
    }
    private void reLoadAd(int delayMillis) {
        // While a load is running, the delayed request is dropped. This keeps at most one load in
        // flight.
        if (adState == AdState.loading) {
            return;
        }
        // Cancelling the earlier timer keeps at most one delayed reload pending.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        loadTimer = new Timer();
        loadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The load starts on the main thread, where adState and the ad are handled.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (splashAd != null)
                            loadAd();
                    }
                });
            }
        }, delayMillis);
        Log.d(TAG, "reLoadAd: " + delayMillis);
    }

    private void jumpToMainActivity() {
        if (mActivity.getLocalClassName().equals(SplashActivity.class.getName())) {
            ((SplashActivity) mActivity).jumpToMainActivity();
        }
    }

    /* 获取广告的宽占满手机宽度 */
    private ViewGroup.LayoutParams getSplashLayoutParams(Activity mActivity) {
        // Both branches are overwritten below with the full display size, so only the object
        // returned differs.
        if(container == null) {
            layoutParams = new ViewGroup.LayoutParams(mActivity.getResources().getDisplayMetrics().widthPixels, mActivity.getResources().getDisplayMetrics().heightPixels);
        } else {
            layoutParams = container.getLayoutParams();
        }
        // All three branches set the same size and differ only in the requested orientation. Any
        // orientation other than landscape is treated as portrait.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = mActivity.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = mActivity.getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = mActivity.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = mActivity.getResources().getDisplayMetrics().heightPixels;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = mActivity.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = mActivity.getResources().getDisplayMetrics().heightPixels;
        }
        return layoutParams;
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.i(TAG, "onAdLoaded ---" + isTimeout);
        // The state becomes loaded even when splashAd is null.
        adState = AdState.loaded;
        if (splashAd == null) {
            return;
        }

        // A pending delayed reload is no longer needed once an ad has arrived.
        if (loadTimer != null) loadTimer.cancel();

        if (isShow) {
            // The ad is displayed only on a load that did not time out, and only when
            // SplashActivity is on top of the stack. Otherwise, with isShow set, neither a display
            // nor a jump happens.
            if (!isTimeout && ActivityStackManager.getInstance().currentActivity().getLocalClassName().equals(SplashActivity.class.getName())) {
                ((SplashActivity) mActivity).cancelExitTimer();
                splashAd.show(mActivity, container);
            }
        } else {
            // 不弹出广告去下一个界面
            jumpToMainActivity();
        }
    }

    @Override
    public void onAdLoadTimeout() {
        Log.d(TAG, "onAdLoadTimeout: ");
        // A caller that is showing leaves the splash screen; a background fetch retries after 10
        // s.
        adState = AdState.failed;
        if (isShow) {
            jumpToMainActivity();
        } else {
            reLoadAd(10000);
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.d(TAG, "onNoAdError: \n" + adError.getFullErrorInfo());
        adState = AdState.failed;
        if (isShow) {
            jumpToMainActivity();
        } else {
            // A missing fill retries after 20 s, twice the timeout delay.
            reLoadAd(20000);
        }
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.d(TAG, "onAdShow: ");
        // After the ad is displayed, the spent ad no longer counts as loaded, and the loading
        // guard does not block later reloads.
        adState = AdState.failed;
        ((SplashActivity) mActivity).cancelExitTimer();
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.d(TAG, "onAdClick: ");
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
        Log.d(TAG, "onAdDismiss: \n" + entity.toString());
        // The dismissal is reported with the ad's info before leaving the splash screen.
        YHTrack.OnSplashs("topon", ToponAdService.getAdInfoMap(entity));
        jumpToMainActivity();
    }
}
