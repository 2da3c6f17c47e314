/*
 * Connects the host activity's lifecycle, analytics calls and ad notifications to the YHInstance
 * singleton. onCreate reads the app id from manifest metadata, hands any launch deep link to
 * YHInstance, and calls initTracklib. initTracklib calls doEvent at once when READ_PHONE_STATE is
 * granted; otherwise it requests the permission, and onRequestPermissionsResult calls doEvent.
 * doEvent builds a YHConfig and initializes YHInstance, then sets isRunRealVerify and the static
 * isInit. The static On* forwarders do nothing until isInit is set, while the lifecycle overrides
 * forward right away; every tracking path builds a YHEvent with an "eventId" parameter and logs
 * any exception instead of rethrowing it.
 */
package com.pririzo.yhtracklib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.loginlib.YHRealNameCallback;
import com.pririzo.notify.NotifyAdCallback;
import com.pririzo.tracklib.YHConfig;
import com.pririzo.tracklib.YHEvent;
import com.pririzo.tracklib.YHInstance;
import com.pririzo.util.RUtil;

import java.util.HashMap;

public class YHTrack extends BaseAppTrack {
    private static final String TAG = "HG-Track";
    AppActivity mThisActivity;
    /**
     * Holds the literal text "null" until onCreate replaces it with the metadata value; doEvent
     * passes whatever value is held at that point.
     */
    String appID = "null";
    /**
     * Only doEvent sets this, so onUserAgrees starts real-name verification only on an instance
     * that has already run initialization.
     */
    boolean isRunRealVerify = false;
    /**
     * Static so the static On* forwarders can check it without an instance; nothing here resets
     * it, so it stays true for the rest of the process once set.
     */
    static boolean isInit = false;


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mThisActivity = (AppActivity) activity;
        appID = RUtil.getInstance().GetMetaString("yhtrackId");
        // Removes every "yh" in the value, not just a leading one: "yh123" becomes "123" and
        // "yh1yh2" becomes "12".
        appID = appID.replace("yh", "");

        Log.d(TAG, "onCreate: " + appID);
        if (mThisActivity.getIntent() != null) {
            Uri uri = mThisActivity.getIntent().getData();
            if (uri != null) {
                String deepLink = uri.toString();
                Log.d(TAG, deepLink);
                YHInstance.getInstance().setDeepLink(deepLink);
                // Sets the activity's result to RESULT_FIRST_USER whenever it was launched with a
                // data URI.
                mThisActivity.setResult(Activity.RESULT_FIRST_USER);
            }
        }

        initTracklib();

        //注册广告监听
        // The "yhTrack" key must match the one passed to unRegister in onDestroy.
        NotifyAdCallback.getInstance().register("yhTrack", this);
    }

    /**
     * Stored in a shared static field so initTracklib's request and the check in
     * onRequestPermissionsResult use the same number.
     */
    static int REQUESTCODE = 1122;

    void initTracklib() {
        Log.d(TAG, "Init: Tracklib Start");
        //先看是否授权
        if (ActivityCompat.checkSelfPermission(
                mThisActivity,
                Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            // With the permission already granted, initialization runs synchronously inside
            // onCreate.
            doEvent();
        } else {
            //请求权限
            Log.d(TAG, "initTracklib: 请求权限");
            // The request is asynchronous, so YHInstance is not initialized when onCreate returns;
            // until the result callback runs, isInit stays false and the static forwarders drop
            // their calls.
            ActivityCompat.requestPermissions(mThisActivity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUESTCODE);
        }
    }

    void doEvent() {
        // The production config is built first and is swapped for a "sandbox" config only when the
        // base track config reports debug mode.
        YHConfig yhConfig = new YHConfig(mThisActivity, appID, baseTrackConfig.getAppSecret(), "production");
        isRunRealVerify = true;
        //debug 模式
        if (baseTrackConfig.isDebug()) {
            Log.d(TAG, "doEvent: is Debug");
            yhConfig = new YHConfig(mThisActivity, appID, baseTrackConfig.getAppSecret(), "sandbox");
        }

        Log.d(TAG, "doEvent: " + appID);
        //初始化
        YHInstance.getInstance().onCreate(yhConfig);
        // Set only after YHInstance.onCreate returns; if that call throws, the flag stays false
        // and the static ad forwarders stay silent.
        isInit = true;
        Log.d(TAG, "init: success");
    }

    @Override
    public void onUserAgrees(Activity activity) {
        // The flag blocks verification when the user agrees before doEvent has run; such an
        // agreement does not trigger verification later.
        if (isRunRealVerify) {
            Log.d(TAG, "onLogin: ");
            //实名验证
            YHInstance.getInstance().realNameVerify(mThisActivity, new YHRealNameCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess: ");
                }

                @Override
                public void onError(Exception error) {
                    Log.d(TAG, "onError: ");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        // Only the request code is compared and grantResults is never read, so doEvent runs
        // whether the user granted or denied the permission.
        if (requestCode == REQUESTCODE) {
            doEvent();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Lifecycle calls reach YHInstance even while the permission request is pending, before
        // YHInstance.onCreate has run.
        YHInstance.getInstance().onResume(activity);
    }


    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        YHInstance.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        YHInstance.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Uses the same "yhTrack" key that onCreate registered, so this instance stops receiving
        // ad notifications.
        super.onDestroy(activity);
        //移除广告监听
        NotifyAdCallback.getInstance().unRegister("yhTrack");
    }

    @Override
    public void Track(String eventName) {
        super.Track(eventName);
        Log.d(TAG, "Track: 1 " + eventName);
        // Failures while building or sending the event are logged with their message only; callers
        // of Track never see an exception.
        try {
            YHEvent event = new YHEvent(eventName);
            event.addCallbackParameter("eventId", eventName);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "Track: 1" + e.getMessage());
        }
    }

    @Override
    public void Track(String eventName, String param) {
        super.Track(eventName, param);
        Log.d(TAG, "Track: 2 " + eventName);
        try {
            YHEvent event = new YHEvent(eventName);
            event.addCallbackParameter("eventId", eventName);
            // The single string is attached under the fixed key "param", next to "eventId".
            event.addCallbackParameter("param", param);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "Track: 2" + e.getMessage());
        }
    }

    @Override
    public void Track(String eventName, HashMap<String, String> param) {
        super.Track(eventName, param);
        Log.d(TAG, "Track: 3 " + eventName);
        try {
            YHEvent event = new YHEvent(eventName);
            event.addCallbackParameter("eventId", eventName);
            // Every map entry becomes a callback parameter after "eventId"; a null map throws
            // inside the try and is only logged.
            for (String key : param.keySet()) {
                event.addCallbackParameter(key, param.get(key));
            }
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "Track: 3" + e.getMessage());
        }
    }

    @Override
    public void bannerWasShowed() {
        super.bannerWasShowed();
        Log.d(TAG, "bannerWasShowed: ");
        // The ad overrides send fixed event names through trackAd, such as "bannerShow" here, with
        // the same name as their "eventId".
        trackAd("bannerShow");
    }


    @Override
    public void bannerWasClicked() {
        super.bannerWasClicked();
        Log.d(TAG, "bannerWasClicked: ");
        trackAd("bannerClick");
    }


    @Override
    public void rewardedVideoWasShowed() {
        super.rewardedVideoWasShowed();
        Log.d(TAG, "rewardedVideoWasShowed: ");
        trackAd("rewardADShow");
    }

    @Override
    public void rewardedVideoWasClosed() {
        super.rewardedVideoWasClosed();
        Log.d(TAG, "rewardedVideoWasClosed: ");
        trackAd("rewardADClose");
    }

    @Override
    public void rewardedVideoWasClicked() {
        super.rewardedVideoWasClicked();
        Log.d(TAG, "rewardedVideoWasClicked: ");
        trackAd("rewardADClick");
    }

    @Override
    public void interstitialWasClicked() {
        super.interstitialWasClicked();
        Log.d(TAG, "interstitialWasClicked: ");
        trackAd("interADClick");
    }

    @Override
    public void interstitialWasShowed() {
        super.interstitialWasShowed();
        Log.d(TAG, "interstitialWasShowed: ");
        trackAd("interADShow");
    }

    @Override
    public void interstitialWasClosed() {
        super.interstitialWasClosed();
        Log.d(TAG, "interstitialWasClosed: ");
        trackAd("interADClose");
    }

    @Override
    public void TrackWithEventToken(String eventName, String eventToken) {
        super.TrackWithEventToken(eventName, eventToken);
        Log.d(TAG, "TrackWithEventToken: " + eventName);
        try {
            // Only the event name is sent; eventToken is passed to super but is not attached to
            // the YHEvent.
            YHEvent event = new YHEvent(eventName);
            event.addCallbackParameter("eventId", eventName);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "TrackWithEventToken: " + e.getMessage());
        }
    }

    /**
     * Shared by every ad-notification override; failures are logged and swallowed, the same as in
     * the Track overloads.
     */
    private void trackAd(String event) {
        Log.d(TAG, "trackAd: " + event);
        try {
            YHEvent yhEvent = new YHEvent(event);
            yhEvent.addCallbackParameter("eventId", event);
            YHInstance.getInstance().trackEvent(yhEvent);
        } catch (Exception e) {
            Log.d(TAG, "trackAd: " + e.getMessage());
        }
    }

    /**
     * Before isInit is set, calls are dropped rather than queued, so ad callbacks that arrive
     * before initialization are lost.
     */
    public static void OnRewards(String rewardAd, HashMap<String, String> param) {
        if (isInit) {
            YHInstance.getInstance().onReward(rewardAd ,param);
        }
    }

    public static void OnBanners(String bannerAd, HashMap<String, String> param) {
        if (isInit) {
            YHInstance.getInstance().onBanner(bannerAd,param);
        }
    }

    public static void OnInters(String interAd, HashMap<String, String> param) {
        if (isInit) {
            YHInstance.getInstance().onInter(interAd,param);
        }
    }

    public static void OnSplashs(String splashAd, HashMap<String, String> param) {
        if (isInit) {
            YHInstance.getInstance().onSplash(splashAd,param);
        }
    }

    public static void OnNatives(String nativeAd, HashMap<String, String> param) {
        if (isInit) {
            YHInstance.getInstance().onNative(nativeAd,param);
        }
    }

    /**
     * Unlike the other static methods, this one does not check isInit and calls YHInstance even
     * before it is initialized.
     */
    public static String getChannel(Activity activity){
        return YHInstance.getInstance().getChannel(activity);
    }
}
