/*
 * Stand-in for the TopOn ad SDK's splash ad, which no registry reachable here serves. It fetches
 * nothing: a load answers on the main looper, with no fill for an empty placement id and a ready
 * ad otherwise. Showing puts a plain placeholder with the word "Ad" into the container, which a
 * tap clicks and which is dismissed after a few seconds.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATSplashAd {
    private static final String TAG = "ATSplashAd";
    private static final long SHOW_MILLIS = 3000;
    private final String placementId;
    private final ATSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Object> localExtra = new HashMap<>();
    private boolean ready = false;

    /**
     * defaultRequestInfo names a network to fall back on; this stand-in has none to use.
     */
    public ATSplashAd(Context context, String placementId, Object defaultRequestInfo, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd: " + placementId);
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onNoAdError(new AdError("4001", "no fill for placement '" + placementId + "'"));
                return;
            }
            ready = true;
            listener.onAdLoaded(false);
        });
    }

    /**
     * Shows the ready ad once; a shown ad is used up, as with a real network.
     */
    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo adInfo = new ATAdInfo(placementId, "Splash");
        TextView adView = new TextView(activity);
        adView.setText("Ad");
        adView.setTextSize(48);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(0, 90, 160));
        adView.setGravity(Gravity.CENTER);
        adView.setLayoutParams(new FrameLayout.LayoutParams(size(ATAdConst.KEY.AD_WIDTH), size(ATAdConst.KEY.AD_HEIGHT)));
        adView.setOnClickListener(v -> listener.onAdClick(adInfo));
        container.addView(adView);
        listener.onAdShow(adInfo);
        handler.postDelayed(() -> {
            container.removeView(adView);
            listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo());
        }, SHOW_MILLIS);
    }

    private int size(String key) {
        Object value = localExtra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> localExtra) {
        Log.d(TAG, "checkSplashDefaultConfigList: " + placementId);
    }
}
