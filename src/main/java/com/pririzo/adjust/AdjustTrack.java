/*
 * Sends app analytics and ad events to the Adjust SDK, but only after the user has accepted the
 * agreement. initServiceConfig must run first, because InitSDK reads the app token and the debug
 * flag from the adjustConfig object it parses. InitSDK starts the SDK once per instance. It then
 * publishes the instance through getInstance and registers it with NotifyAdCallback under
 * "adjust", and onDestroy removes that registration. Every tracking method calls the base class
 * first and returns early while the SDK is not started. Otherwise it builds an AdjustEvent from a
 * configured token and attaches the event name as the "eventId" callback parameter.
 */
package com.pririzo.adjust;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.imei.AdjustImei;
import com.adjust.sdk.oaid.AdjustOaid;
import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.config.ServiceConfig;
import com.pririzo.notify.NotifyAdCallback;
import com.pririzo.util.GsonLoader;
import com.pririzo.util.UserData;

import java.util.HashMap;

public class AdjustTrack extends BaseAppTrack {
    private static final String TAG = "HG-AdjustTrack";
    private AdjustConfig adjustConfig = null;
    private boolean isInited = false;
    /**
     * Stays null until InitSDK has completed on some instance, so getInstance returns null before
     * the user agrees.
     */
    private static AdjustTrack adjustTrack = null;

    public static AdjustTrack getInstance() {
        return adjustTrack;
    }

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        Log.d(TAG, "initServiceConfig: "+serviceConfig.getType());
        // The same parsed object is stored in the base class field and in adjustConfig, so both
        // read the same token settings.
        baseTrackConfig = adjustConfig = GsonLoader.getInstance().fromJson(serviceConfig.getConfig(), AdjustConfig.class);
    }

    @Override
    public void onCreate(Activity mActivity, Bundle savedInstanceState) {
        super.onCreate(mActivity, savedInstanceState);
        // 用户协议同意
        if (UserData.getInstance().isAgreement()) {
            // Starts the SDK here only if consent was already stored; otherwise onUserAgrees
            // starts it later.
            InitSDK(mActivity);
        }
    }

    private void InitSDK(Activity activity) {
        // Both onCreate and onUserAgrees can reach this point; the flag is set before any SDK
        // call, so the later of the two returns here.
        if (isInited) {
            return;
        }
        isInited = true;
        // A debug flag of true selects the sandbox environment; false selects production.
        String environment = adjustConfig.isDebug() ? com.adjust.sdk.AdjustConfig.ENVIRONMENT_SANDBOX : com.adjust.sdk.AdjustConfig.ENVIRONMENT_PRODUCTION;
        com.adjust.sdk.AdjustConfig config = new com.adjust.sdk.AdjustConfig(activity, adjustConfig.getAppToken(), environment);

        // The IMEI and OAID readers are enabled before Adjust.onCreate starts the SDK with this
        // config.
        AdjustImei.readImei();
        AdjustOaid.readOaid();

        // Verbose logging is set whatever the debug flag says.
        config.setLogLevel(LogLevel.VERBOSE);

        Adjust.onCreate(config);
        // The instance is exposed only after the SDK has been started with it.
        AdjustTrack.adjustTrack = this;
        NotifyAdCallback.getInstance().register("adjust", this);

        Log.d(TAG, "InitSDK: success");
    }

    @Override
    public void onUserAgrees(Activity mActivity) {
        super.onUserAgrees(mActivity);
        InitSDK(mActivity);
    }

    /**
     * This is the guard every tracking method uses; it logs each time it finds the SDK not
     * started.
     */
    public boolean IsInited(){
        if (!isInited){
            Log.d(TAG, "IsInited: 未初始化");
        }
        return isInited;
    }

    @Override
    public void onResume(Activity mActivity) {
        super.onResume(mActivity);
        // Forwarded to Adjust whether or not InitSDK has run.
        Adjust.onResume();
    }

    @Override
    public void onPause(Activity mActivity) {
        super.onPause(mActivity);
        Adjust.onPause();
    }

    @Override
    public void onDestroy(Activity mActivity) {
        NotifyAdCallback.getInstance().unRegister("adjust");
        super.onDestroy(mActivity);
    }

    @Override
    public void Track(String eventId){
        super.Track(eventId);
        if (!IsInited()) {
            return;
        }
        Log.d(TAG, "Track: 1 " + eventId);
        // The universal token is the default. For example, Track("level_up") sends the universal
        // token with eventId=level_up, while "moregame_click" replaces the event with one built on
        // the more-game token.
        AdjustEvent adjustEvent = new AdjustEvent(adjustConfig.getUniversal());
        if(eventId.equals("moregame_click")){
            Log.d(TAG, "Track: moregame_click :");
            adjustEvent = new AdjustEvent(adjustConfig.getMoreGameClick());
        }
        adjustEvent.addCallbackParameter("eventId", eventId);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void Track(String eventId, String params) {
        super.Track(eventId, params);
        if (!IsInited()) {
            return;
        }
        Log.d(TAG, "Track: 2 " + eventId);
        AdjustEvent adjustEvent = new AdjustEvent(adjustConfig.getUniversal());
        if (eventId.equals("moregame_click")) {
            Log.d(TAG, "Track: moregame_click");
            adjustEvent = new AdjustEvent(adjustConfig.getMoreGameClick());
        }
        adjustEvent.addCallbackParameter("eventId", eventId);
        // The whole params string is sent as one callback parameter named "param".
        adjustEvent.addCallbackParameter("param", params);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void Track(String eventId, HashMap<String, String> params) {
        super.Track(eventId, params);
        if (!IsInited()) {
            return;
        }
        Log.d(TAG, "Track: 3 " + eventId);
        AdjustEvent adjustEvent = new AdjustEvent(adjustConfig.getUniversal());
        if (eventId.equals("moregame_click")) {
            Log.d(TAG, "Track: moregame_click");
            adjustEvent = new AdjustEvent(adjustConfig.getMoreGameClick());
        }
        adjustEvent.addCallbackParameter("eventId", eventId);
        // Each map entry becomes its own callback parameter after eventId; params must not be
        // null, because iterating a null map throws.
        for (String key : params.keySet()) {
            adjustEvent.addCallbackParameter(key, params.get(key));
        }
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void bannerWasShowed() {
        // Banner广告曝光回调
        super.bannerWasShowed();
        if (!IsInited()) {
            return;
        }
        // Each ad callback passes a fixed label and the token configured for that ad event to
        // trackAd.
        trackAd("bannerShow", adjustConfig.getBannerShow());
    }

    @Override
    public void bannerWasClicked() {
        // Banner广告点击回调
        super.bannerWasClicked();
        if (!IsInited()) {
            return;
        }
        trackAd("bannerClick", adjustConfig.getBannerClick());
    }

    @Override
    public void rewardedVideoWasShowed() {
        //Rewarded Video广告曝光回调
        super.rewardedVideoWasShowed();
        if (!IsInited()) {
            return;
        }
        trackAd("rewardADShow", adjustConfig.getRewardAdShow());
    }

    @Override
    public void rewardedVideoWasClosed() {
        //Rewarded Video广告关闭回调
        super.rewardedVideoWasClosed();
        if (!IsInited()) {
            return;
        }
        trackAd("rewardADClose", adjustConfig.getRewardAdClose());
    }

    @Override
    public void rewardedVideoWasClicked() {
        //Rewarded Video广告点击回调
        super.rewardedVideoWasClicked();
        if (!IsInited()) {
            return;
        }
        trackAd("rewardADClick", adjustConfig.getRewardAdClick());
    }

    @Override
    public void interstitialWasClicked() {
        //Interstitial广告点击回调
        super.interstitialWasClicked();
        if (!IsInited()) {
            return;
        }
        trackAd("interADClick", adjustConfig.getInterAdClick());
    }

    @Override
    public void interstitialWasShowed() {
        //Interstitial广告曝光回调
        super.interstitialWasShowed();
        if (!IsInited()) {
            return;
        }
        trackAd("interADShow", adjustConfig.getInterAdShow());
    }

    @Override
    public void interstitialWasClosed() {
        //Interstitial广告关闭回调
        super.interstitialWasClosed();
        if (!IsInited()) {
            return;
        }
        trackAd("interADClose", adjustConfig.getInterAdClose());
    }

    @Override
    public void TrackWithEventToken(String eventId, String eventToken) {
        super.TrackWithEventToken(eventId, eventToken);
        if (!IsInited()) {
            return;
        }
        Log.d(TAG, "TrackWithEventToken: " + eventId);
        // The caller supplies the Adjust token directly, so adjustConfig is not consulted.
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.addCallbackParameter("eventId", eventId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Shared by all ad callbacks; the label travels as the eventId callback parameter and the
     * token selects the Adjust event.
     */
    private void trackAd(String eventId, String eventToken) {
        Log.d(TAG, "trackAd: ad " + eventId);
        if (!IsInited()) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.addCallbackParameter("eventId", eventId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 跟踪应用程序内购买事件。
     *
     * purchase_revenue Number — 收入交易，以微为单位（即交易收入乘以1000000）
     * purchase_currency string — 交易的货币
     * Order_id string — 购买的唯一订单ID
     */
    public void trackPurchase(long purchaseRevenue, String purchaseCurrency, String orderId) {
        Log.d(TAG, "trackPurchase: ");
        if (!IsInited())
            return;
        // Purchases always use the purchase token from the config.
        AdjustEvent adjustEvent = new AdjustEvent(adjustConfig.getPurchase());
        // Micros are converted to currency units with floating division. For example, 1990000
        // becomes 1.99, and the fraction is kept because the divisor is a double.
        adjustEvent.setRevenue(purchaseRevenue/1000000.0, purchaseCurrency);
        adjustEvent.setOrderId(orderId);
        Adjust.trackEvent(adjustEvent);
    }
}
