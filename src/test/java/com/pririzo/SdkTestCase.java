/*
 * Base class for the Robolectric tests, with helpers that run AppActivity through its start,
 * launch the splash screen it requested, grant the phone-state permission and collect the messages
 * logged under a tag. clearSdk cancels the splash ad's load timer and resets each static singleton
 * through reflection. Subclasses also call it in the middle of a test to simulate a fresh process.
 */
package com.pririzo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.pririzo.adjust.AdjustTrack;
import com.pririzo.core.SdkManager;
import com.pririzo.notify.NotifyAdCallback;
import com.pririzo.topon.SplashActivity;
import com.pririzo.topon.SplashAd;
import com.pririzo.tracklib.YHInstance;
import com.pririzo.util.ActivityStackManager;
import com.pririzo.yhtracklib.YHTrack;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.stream.Collectors;

/**
 * Starts the app as Android would. Robolectric keeps static fields from one test to the next, so
 * after each test the SDK's singletons are cleared, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected static AppActivity startApp() {
        // setup() runs create, start, post-create, resume and visible, so SdkManager and the
        // tracks receive onCreate, onStart and onResume.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static ActivityController<SplashActivity> launchSplash(AppActivity app) {
        // Takes the intent AppActivity fired to open the splash screen; this pops it, so a second
        // call on the same app does not get it again.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    protected static void grantPhoneState() {
        // Must run before startApp so the start path finds the permission and requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Reads a field whatever its access; owner is null for a static field.
     */
    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Static fields only: set is called with a null owner.
     */
    private static void clear(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void clearSdk() throws ReflectiveOperationException {
        Object splashAd = field(null, SplashAd.class, "yhSplashAd");
        // The timer is cancelled before the singleton is dropped, so its thread cannot fire into
        // the next test.
        if (splashAd != null && field(splashAd, SplashAd.class, "loadTimer") != null) {
            ((Timer) field(splashAd, SplashAd.class, "loadTimer")).cancel();
        }
        clear(SplashAd.class, "yhSplashAd", null);
        clear(SdkManager.class, "sdkManager", null);
        clear(AdjustTrack.class, "adjustTrack", null);
        // YHTrack keeps a static boolean instead of an instance, so it is reset to false, not
        // null.
        clear(YHTrack.class, "isInit", false);
        clear(NotifyAdCallback.class, "notifyAdCallback", null);
        clear(ActivityStackManager.class, "activityStackManager", null);
        clear(YHInstance.class, "yhInstance", null);
        clear(Adjust.class, "config", null);
    }
}
