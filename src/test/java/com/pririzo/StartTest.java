/*
 * Runs the full start path in one test: the static activity reference, Adjust receiving its
 * config, the phone-state permission request and the splash screen filling its ad container.
 */
package com.pririzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import com.pririzo.topon.R;
import com.pririzo.topon.SplashActivity;

import org.junit.Test;

public class StartTest extends SdkTestCase {

    @Test
    public void startCreatesServicesFromConfigAndShowsSplash() {
        AppActivity app = startApp();

        assertSame(app, AppActivity.appActivity());
        assertTrue(logs("HG-AdjustTrack").contains("initServiceConfig: adjust"));
        // No permission was granted beforehand, so the start asks for phone state.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        SplashActivity splash = launchSplash(app).get();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        assertEquals(1, container.getChildCount());
    }
}
