/*
 * Reads the sdk_config.json asset once and builds a track for each entry whose type is adjust or
 * yhTrack. The host's lifecycle, permission result, agreement and custom events then go to those
 * tracks in file order. The track list is filled on the first onCreate, so calls made earlier
 * reach no track. Reading the asset needs AppActivity.appActivity() to be set already.
 */
package com.pririzo.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.pririzo.AppActivity;
import com.pririzo.adjust.AdjustTrack;
import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.config.ServiceConfig;
import com.pririzo.util.GsonLoader;
import com.pririzo.util.UserData;
import com.pririzo.yhtracklib.YHTrack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads assets/sdk_config.json, creates a track for each tracking service in it and forwards the
 * lifecycle and the game's tracking calls to every track.
 */
public class SdkManager {
    private static final String TAG = "HG-SdkManager";
    private static final String CONFIG_FILE = "sdk_config.json";
    private static SdkManager sdkManager = null;
    /**
     * Filled lazily by getServiceConfigs and kept for the life of the singleton; null means the
     * file has not been read yet.
     */
    private List<ServiceConfig> serviceConfigs = null;
    /**
     * Built once by the first onCreate in config order; every dispatcher below walks it in that
     * order.
     */
    private final List<BaseAppTrack> tracks = new ArrayList<>();

    /**
     * Created on first use; SdkTestCase resets the static field to get a fresh instance, as in a
     * new process.
     */
    public static SdkManager getInstance() {
        if (sdkManager == null) {
            sdkManager = new SdkManager();
        }
        return sdkManager;
    }

    private List<ServiceConfig> getServiceConfigs() {
        if (serviceConfigs == null) {
            // Opens the asset through the activity published in AppActivity.onCreate;
            // try-with-resources closes the reader even when parsing fails.
            try (Reader reader = new InputStreamReader(AppActivity.appActivity().getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
                serviceConfigs = GsonLoader.getInstance().fromJson(reader, new TypeToken<List<ServiceConfig>>() {}.getType());
            } catch (IOException e) {
                // A missing or unreadable file is fatal: it becomes an unchecked exception instead
                // of an empty service list.
                throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
            }
            Log.d(TAG, "config read: " + serviceConfigs.size() + " services");
        }
        return serviceConfigs;
    }

    /**
     * Parses the config of the service of that type, or returns null when the file has none.
     */
    public <T> T getSDKConfig(String type, Class<T> configClass) {
        // Returns the first entry whose type matches exactly, case-sensitive; a later entry of the
        // same type is never read.
        for (ServiceConfig serviceConfig : getServiceConfigs()) {
            if (serviceConfig.getType().equals(type)) {
                return GsonLoader.getInstance().fromJson(serviceConfig.getConfig(), configClass);
            }
        }
        return null;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Guards against building the tracks twice when onCreate runs again on a later
        // AppActivity; the existing tracks then just receive onCreate again.
        if (tracks.isEmpty()) {
            for (ServiceConfig serviceConfig : getServiceConfigs()) {
                BaseAppTrack track;
                // Entries of any other type are skipped here and can still be read through
                // getSDKConfig; two entries of one known type would create two tracks.
                if (serviceConfig.getType().equals("adjust")) {
                    track = new AdjustTrack();
                } else if (serviceConfig.getType().equals("yhTrack")) {
                    track = new YHTrack();
                } else {
                    continue;
                }
                // The config is applied before the track is listed, so no hook reaches a track
                // that has no config.
                track.initServiceConfig(serviceConfig);
                tracks.add(track);
                Log.d(TAG, "onCreate: track created " + serviceConfig.getType());
            }
        }
        for (BaseAppTrack track : tracks) {
            track.onCreate(activity, savedInstanceState);
        }
    }

    public void onStart(Activity activity) {
        for (BaseAppTrack track : tracks) {
            track.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (BaseAppTrack track : tracks) {
            track.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (BaseAppTrack track : tracks) {
            track.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (BaseAppTrack track : tracks) {
            track.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (BaseAppTrack track : tracks) {
            track.onDestroy(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (BaseAppTrack track : tracks) {
            track.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the agreement first, so a later start of the app starts the tracks at onCreate.
     */
    public void onUserAgrees(Activity activity) {
        // apply() updates the in-memory preferences at once, so a track that reads UserData while
        // reacting below already sees true.
        UserData.getInstance().setAgreement(true);
        for (BaseAppTrack track : tracks) {
            track.onUserAgrees(activity);
        }
    }

    /**
     * Events pass through unchanged and each track decides how to report them; before the first
     * onCreate the list is empty and the event is dropped.
     */
    public void Track(String eventId) {
        for (BaseAppTrack track : tracks) {
            track.Track(eventId);
        }
    }

    public void Track(String eventId, String params) {
        for (BaseAppTrack track : tracks) {
            track.Track(eventId, params);
        }
    }

    public void Track(String eventId, HashMap<String, String> params) {
        for (BaseAppTrack track : tracks) {
            track.Track(eventId, params);
        }
    }

    /**
     * The caller gives the token; AdjustTrackTest expects it to replace the configured one,
     * sending shop_open with caller_token.
     */
    public void TrackWithEventToken(String eventId, String eventToken) {
        for (BaseAppTrack track : tracks) {
            track.TrackWithEventToken(eventId, eventToken);
        }
    }
}
