/*
 * Relays the ad modules' callbacks to the tracks registered under string keys. The keys live in an
 * insertion-ordered map: tracks are called in the order their keys were first registered.
 * Registering a key again replaces its track without moving it, and unRegister drops it. With
 * nothing registered, every callback does nothing.
 */
package com.pririzo.notify;

import com.pririzo.baseservice.BaseAppTrack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad modules report their callbacks here, and each one is handed to every registered track.
 */
public class NotifyAdCallback {
    private static NotifyAdCallback notifyAdCallback = null;
    /**
     * LinkedHashMap keeps the first-insertion order, and a put on an existing key keeps that key's
     * position.
     */
    private final Map<String, BaseAppTrack> tracks = new LinkedHashMap<>();

    public static NotifyAdCallback getInstance() {
        if (notifyAdCallback == null) {
            notifyAdCallback = new NotifyAdCallback();
        }
        return notifyAdCallback;
    }

    /**
     * A second register with the same key replaces the earlier track, so one key holds at most one
     * track.
     */
    public void register(String key, BaseAppTrack track) {
        tracks.put(key, track);
    }

    /**
     * Removing a key that was never registered does nothing.
     */
    public void unRegister(String key) {
        tracks.remove(key);
    }

    public void bannerWasShowed() {
        // The loops walk the live map, so a track must not register or unregister from inside one
        // of these callbacks, or the iterator throws ConcurrentModificationException.
        for (BaseAppTrack track : tracks.values()) {
            track.bannerWasShowed();
        }
    }

    public void bannerWasClicked() {
        for (BaseAppTrack track : tracks.values()) {
            track.bannerWasClicked();
        }
    }

    public void rewardedVideoWasShowed() {
        for (BaseAppTrack track : tracks.values()) {
            track.rewardedVideoWasShowed();
        }
    }

    public void rewardedVideoWasClosed() {
        for (BaseAppTrack track : tracks.values()) {
            track.rewardedVideoWasClosed();
        }
    }

    public void rewardedVideoWasClicked() {
        for (BaseAppTrack track : tracks.values()) {
            track.rewardedVideoWasClicked();
        }
    }

    public void interstitialWasShowed() {
        for (BaseAppTrack track : tracks.values()) {
            track.interstitialWasShowed();
        }
    }

    public void interstitialWasClicked() {
        for (BaseAppTrack track : tracks.values()) {
            track.interstitialWasClicked();
        }
    }

    public void interstitialWasClosed() {
        for (BaseAppTrack track : tracks.values()) {
            track.interstitialWasClosed();
        }
    }
}
