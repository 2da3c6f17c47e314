/*
 * Tests the YH tracking service through the host activity. It checks when tracking starts relative
 * to the phone-state permission request, and how the user agreement leads to real-name
 * verification. It also checks that events and ad reports are dropped before the start and logged
 * after it, and that the channel comes from the manifest. Results are read from messages logged
 * under the YHInstance and HG-Track tags.
 */
package com.pririzo.yhtracklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pririzo.AppActivity;
import com.pririzo.SdkTestCase;
import com.pririzo.core.SdkManager;
import com.pririzo.notify.NotifyAdCallback;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class YHTrackTest extends SdkTestCase {
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    private static List<String> logsStartingWith(String tag, String prefix) {
        return logs(tag).stream().filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void deniedPermissionStillStartsTracking() {
        AppActivity app = startApp();
        // Without the permission, the start asks with request code 1122 and holds back the
        // tracking onCreate until the result arrives.
        assertEquals(1122, shadowOf(app).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(), logsStartingWith("YHInstance", "onCreate"));

        // A denied result still starts tracking; the deep link is null because the launch intent
        // carries no data.
        app.onRequestPermissionsResult(1122, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList("onCreate: appId=1001 environment=sandbox deepLink=null"),
                logsStartingWith("YHInstance", "onCreate"));
    }

    @Test
    public void grantedPermissionStartsAtOnceWithTheDeepLink() {
        grantPhoneState();
        // The launch intent's URI must reach the tracking onCreate unchanged as the deep link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pririzo://open?level=3"));

        AppActivity app = Robolectric.buildActivity(AppActivity.class, intent).setup().get();

        // With the permission already granted, nothing is requested and tracking starts during the
        // activity start; the host's result code is expected to be RESULT_FIRST_USER.
        assertNull(shadowOf(app).getLastRequestedPermission());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(app).getResultCode());
        assertEquals(Arrays.asList("onCreate: appId=1001 environment=sandbox deepLink=pririzo://open?level=3"),
                logsStartingWith("YHInstance", "onCreate"));
    }

    @Test
    public void agreementAsksRealNameOnlyAfterStart() {
        AppActivity app = startApp();
        // Agreeing before tracking has started must not ask for real-name verification.
        SdkManager.getInstance().onUserAgrees(app);
        assertEquals(Arrays.asList(), logsStartingWith("YHInstance", "realNameVerify"));

        app.onRequestPermissionsResult(1122, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission result has started tracking, agreeing again asks for real-name
        // verification exactly once, and HG-Track logs an onError message.
        SdkManager.getInstance().onUserAgrees(app);

        assertEquals(Arrays.asList("realNameVerify"), logsStartingWith("YHInstance", "realNameVerify"));
        assertTrue(logs("HG-Track").contains("onError: "));
    }

    @Test
    public void eventsAreTrackedAfterStartAndCaughtBefore() {
        AppActivity app = startApp();
        SdkManager.getInstance().Track("early");
        // An event sent before tracking starts is not reported, only logged once under HG-Track
        // with this prefix.
        assertEquals(1, logsStartingWith("HG-Track", "Track: 1trackEvent before onCreate").size());

        app.onRequestPermissionsResult(1122, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        // Each call is logged as trackEvent with the event id and a map of eventId plus either
        // param for a string or the given entries. The token-based call logs no token, and the ad
        // callback uses the fixed id interADClick.
        SdkManager.getInstance().Track("level_up");
        SdkManager.getInstance().Track("level_up", "a=1");
        SdkManager.getInstance().Track("level_up", params);
        SdkManager.getInstance().TrackWithEventToken("shop_open", "caller_token");
        NotifyAdCallback.getInstance().interstitialWasClicked();

        assertEquals(Arrays.asList(
                "trackEvent: level_up {eventId=level_up}",
                "trackEvent: level_up {eventId=level_up, param=a=1}",
                "trackEvent: level_up {eventId=level_up, level=3}",
                "trackEvent: shop_open {eventId=shop_open}",
                "trackEvent: interADClick {eventId=interADClick}"), logsStartingWith("YHInstance", "trackEvent"));
    }

    @Test
    public void adReportsAreIgnoredBeforeStart() {
        AppActivity app = startApp();
        HashMap<String, String> params = new HashMap<>();
        params.put("placementId", "p1");
        // A static ad report made before tracking starts is dropped without a log.
        YHTrack.OnRewards("topon", params);
        assertEquals(Arrays.asList(), logsStartingWith("YHInstance", "ad "));

        app.onRequestPermissionsResult(1122, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the start, each of the five report methods logs its own ad kind with the network
        // name and the given parameters.
        YHTrack.OnRewards("topon", params);
        YHTrack.OnBanners("topon", params);
        YHTrack.OnInters("topon", params);
        YHTrack.OnSplashs("topon", params);
        YHTrack.OnNatives("topon", params);

        assertEquals(Arrays.asList("ad reward: topon {placementId=p1}", "ad banner: topon {placementId=p1}",
                "ad inter: topon {placementId=p1}", "ad splash: topon {placementId=p1}",
                "ad native: topon {placementId=p1}"), logsStartingWith("YHInstance", "ad "));
    }

    @Test
    public void channelComesFromTheManifest() {
        AppActivity app = startApp();

        // The test build's manifest holds the channel official.
        assertEquals("official", YHTrack.getChannel(app));
    }
}
