/*
 * Defines the hooks a tracking service may override: the host lifecycle and permission result and
 * the agreement signal, all forwarded by SdkManager. It also covers the game's custom events and
 * the ad callbacks that NotifyAdCallback relays to registered tracks. Every hook is empty, so a
 * subclass overrides only what it reports, and the dispatchers call each hook on each track
 * without checks.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.os.Bundle;

import com.pririzo.config.BaseTrackConfig;
import com.pririzo.config.ServiceConfig;
import com.pririzo.util.GsonLoader;

import java.util.HashMap;

/**
 * The base of every tracking service. SdkManager hands each track its config, the lifecycle and
 * the game's events; NotifyAdCallback hands it the ad callbacks. Each hook does nothing here.
 */
public abstract class BaseAppTrack {
    /**
     * Null until initServiceConfig runs; subclasses read appSecret and debug from it.
     */
    protected BaseTrackConfig baseTrackConfig;

    public void initServiceConfig(ServiceConfig serviceConfig) {
        // Parses only the common fields; Gson skips any other keys of the entry's config object.
        // SdkManager calls this right after creating the track, before any lifecycle hook.
        baseTrackConfig = GsonLoader.getInstance().fromJson(serviceConfig.getConfig(), BaseTrackConfig.class);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onUserAgrees(Activity activity) {
    }

    public void Track(String eventId) {
    }

    public void Track(String eventId, String params) {
    }

    public void Track(String eventId, HashMap<String, String> params) {
    }

    public void TrackWithEventToken(String eventId, String eventToken) {
    }

    public void bannerWasShowed() {
    }

    public void bannerWasClicked() {
    }

    public void rewardedVideoWasShowed() {
    }

    public void rewardedVideoWasClosed() {
    }

    public void rewardedVideoWasClicked() {
    }

    public void interstitialWasShowed() {
    }

    public void interstitialWasClicked() {
    }

    public void interstitialWasClosed() {
    }
}
