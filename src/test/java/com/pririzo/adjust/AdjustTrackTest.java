/*
 * Tests the Adjust track only through the public entry points: the host lifecycle, SdkManager's
 * agreement and events, NotifyAdCallback's ad callbacks and trackPurchase. The assertions read
 * messages logged under the Adjust tag. They pin the exact token, callback parameters, revenue,
 * currency and order id sent for each event, and expect sandbox mode with adj_ tokens from the
 * test config.
 */
package com.pririzo.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pririzo.AppActivity;
import com.pririzo.SdkTestCase;
import com.pririzo.core.SdkManager;
import com.pririzo.notify.NotifyAdCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class AdjustTrackTest extends SdkTestCase {

    /** The events Adjust tracked, each as its token and callback parameters. */
    private static List<String> trackedEvents() {
        // Cuts each trackEvent message down to the text between the prefix and revenue=; for
        // example "trackEvent: token=t callbackParameters={} revenue=0" becomes "token=t
        // callbackParameters={}". Every such message must contain revenue=.
        return logs("Adjust").stream()
                .filter(msg -> msg.startsWith("trackEvent: token="))
                .map(msg -> msg.substring("trackEvent: ".length(), msg.indexOf(" revenue=")))
                .collect(Collectors.toList());
    }

    /**
     * AdjustTrack exists only after the agreement, so most tests start this way.
     */
    private static AppActivity startAgreedApp() {
        AppActivity app = startApp();
        SdkManager.getInstance().onUserAgrees(app);
        return app;
    }

    @Test
    public void startsInSandboxOnceAfterAgreement() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity app = controller.get();
        // Before the agreement there is no AdjustTrack, and an event sends nothing.
        assertNull(AdjustTrack.getInstance());
        SdkManager.getInstance().Track("early");
        assertTrue(logs("Adjust").stream().noneMatch(msg -> msg.startsWith("trackEvent")));

        SdkManager.getInstance().onUserAgrees(app);
        // Agreeing twice must start Adjust only once: the filter below finds exactly one onCreate
        // message, in sandbox.
        SdkManager.getInstance().onUserAgrees(app);

        assertNotNull(AdjustTrack.getInstance());
        assertEquals(Arrays.asList("onCreate: appToken=adj_app_token environment=sandbox"),
                logs("Adjust").stream().filter(msg -> msg.startsWith("onCreate")).collect(Collectors.toList()));
        // Once the host is destroyed, an ad callback must send nothing, and nothing was sent
        // earlier either.
        controller.pause().stop().destroy();
        NotifyAdCallback.getInstance().bannerWasShowed();
        assertEquals(Arrays.asList(), trackedEvents());
    }

    @Test
    public void storedAgreementStartsAdjustAtTheNextStart() throws ReflectiveOperationException {
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        SdkManager.getInstance().onUserAgrees(first.get());
        first.pause().stop().destroy();
        // Drops the singletons as a new process would; the SharedPreferences written by
        // onUserAgrees remain, so the second start finds the stored agreement without a new one.
        clearSdk();

        startApp();

        assertNotNull(AdjustTrack.getInstance());
    }

    @Test
    public void customEventsUseTheirTokens() {
        startAgreedApp();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");

        // Events without their own token use the universal token, while moregame_click has its
        // own. A string parameter arrives as a param entry, map entries are merged beside eventId,
        // and TrackWithEventToken sends the caller's token.
        SdkManager.getInstance().Track("level_up");
        SdkManager.getInstance().Track("moregame_click");
        SdkManager.getInstance().Track("level_up", "a=1");
        SdkManager.getInstance().Track("level_up", params);
        SdkManager.getInstance().TrackWithEventToken("shop_open", "caller_token");

        assertEquals(Arrays.asList(
                "token=adj_universal callbackParameters={eventId=level_up}",
                "token=adj_more_game_click callbackParameters={eventId=moregame_click}",
                "token=adj_universal callbackParameters={eventId=level_up, param=a=1}",
                "token=adj_universal callbackParameters={eventId=level_up, level=3}",
                "token=caller_token callbackParameters={eventId=shop_open}"), trackedEvents());
    }

    @Test
    public void adCallbacksSendTheirConfigTokens() {
        startAgreedApp();
        NotifyAdCallback ads = NotifyAdCallback.getInstance();

        // Each callback sends its own config token with a fixed eventId; for example,
        // rewardedVideoWasShowed sends adj_reward_show with eventId rewardADShow.
        ads.bannerWasShowed();
        ads.bannerWasClicked();
        ads.rewardedVideoWasShowed();
        ads.rewardedVideoWasClosed();
        ads.rewardedVideoWasClicked();
        ads.interstitialWasShowed();
        ads.interstitialWasClicked();
        ads.interstitialWasClosed();

        assertEquals(Arrays.asList(
                "token=adj_banner_show callbackParameters={eventId=bannerShow}",
                "token=adj_banner_click callbackParameters={eventId=bannerClick}",
                "token=adj_reward_show callbackParameters={eventId=rewardADShow}",
                "token=adj_reward_close callbackParameters={eventId=rewardADClose}",
                "token=adj_reward_click callbackParameters={eventId=rewardADClick}",
                "token=adj_inter_show callbackParameters={eventId=interADShow}",
                "token=adj_inter_click callbackParameters={eventId=interADClick}",
                "token=adj_inter_close callbackParameters={eventId=interADClose}"), trackedEvents());
    }

    @Test
    public void purchaseRevenueArrivesInMicros() {
        startAgreedApp();

        // 1990000 micros divided by 1,000,000 gives revenue 1.99; a purchase carries no callback
        // parameters.
        AdjustTrack.getInstance().trackPurchase(1990000, "USD", "order-1");

        assertTrue(logs("Adjust").contains(
                "trackEvent: token=adj_purchase callbackParameters={} revenue=1.99 currency=USD orderId=order-1"));
    }
}
