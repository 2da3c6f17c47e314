/*
 * Tests the TopOn splash ad: showing it in the splash container, reporting the impression to
 * YHTrack when it closes, and closing the screen on no fill. Other tests cover the reload delays
 * after a failed load, a closed screen or a back press. Time is driven on Robolectric's main
 * looper, and reloads that run on a timer thread are awaited with waitFor. Messages logged under
 * HG-SplashAd and YHInstance serve as the observable results.
 */
package com.pririzo.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririzo.AppActivity;
import com.pririzo.SdkTestCase;
import com.pririzo.util.GsonLoader;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

public class SplashAdTest extends SdkTestCase {

    /** A placement id that the ad network has no fill for. */
    private static final ToponConfig NO_FILL = GsonLoader.getInstance().fromJson("{\"splashAdId\":\"\"}", ToponConfig.class);

    /** SplashAd reloads on a timer thread: runs the main looper until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times with 100 ms sleeps, about 10 seconds, then fails on the last
        // check if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void adShowsInTheContainerAndIsReportedOnDismiss() {
        // Granted first so tracking starts at once; the impression report would otherwise be
        // dropped.
        grantPhoneState();
        SplashActivity splash = launchSplash(startApp()).get();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertFalse(splash.isFinishing());

        // Three seconds of looper time are enough for the ad to close: the container empties, one
        // impression is logged with TopOn's placement, format, revenue and currency, and the
        // screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(0, container.getChildCount());
        HashMap<String, String> impression = new HashMap<>();
        impression.put("placementId", "b_splash_1001");
        impression.put("adFormat", "Splash");
        impression.put("revenue", "0.0");
        impression.put("currency", "USD");
        assertEquals(Arrays.asList("ad splash: topon " + impression),
                logs("YHInstance").stream().filter(msg -> msg.startsWith("ad splash")).collect(Collectors.toList()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noFillClosesTheSplashScreen() {
        AppActivity app = startApp();
        // The SplashAd singleton is created first with the no-fill config, so the splash screen
        // launched next gets no ad and closes.
        SplashAd.getInstance(app, NO_FILL);

        SplashActivity splash = launchSplash(app).get();

        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void preloadFailuresRetryLater() throws InterruptedException {
        SplashAd splashAd = SplashAd.getInstance(startApp(), NO_FILL);

        // A failed fetch is expected to log a reload with delay 20000; an explicit load timeout
        // then leaves the state failed and logs a reload with 10000.
        splashAd.fetch(0);
        waitFor(() -> logs("HG-SplashAd").contains("reLoadAd: 20000"));
        splashAd.onAdLoadTimeout();

        assertEquals(SplashAd.AdState.failed, splashAd.getAdState());
        assertTrue(logs("HG-SplashAd").contains("reLoadAd: 10000"));
    }

    @Test
    public void closedSplashFetchesTheNextAdWithoutShowingIt() throws InterruptedException {
        AppActivity app = startApp();
        ActivityController<SplashActivity> splash = launchSplash(app);
        // The ad is expected to be in the failed state at this point, before the looper advances.
        SplashAd splashAd = SplashAd.getInstance(app, null);
        assertEquals(SplashAd.AdState.failed, splashAd.getAdState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Destroying the splash screen starts the next fetch on the timer thread. The ad must end
        // loaded with onAdShow logged only once, and the host activity must stay open.
        splash.pause().stop().destroy();
        waitFor(splashAd::isReady);

        assertEquals(SplashAd.AdState.loaded, splashAd.getAdState());
        assertEquals(1, logs("HG-SplashAd").stream().filter(msg -> msg.equals("onAdShow: ")).count());
        assertFalse(app.isFinishing());
    }

    @Test
    public void backPressFetchesTheNextAd() {
        SplashActivity splash = launchSplash(startApp()).get();

        // Back press must finish the screen and log the next load with delay 5000.
        splash.onBackPressed();

        assertTrue(splash.isFinishing());
        assertTrue(logs("HG-SplashAd").contains("reLoadAd: 5000"));
    }
}
