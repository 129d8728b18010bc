/*
 * Robolectric tests that drive the app through its game activity, the default event bus and the
 * billing helper. They judge it by what reaches the stub app-events and Unity logs, the shadowed
 * notification manager and the recorded started services. The test class is also the callback of
 * the daily challenge and reminder events it posts, so answers records how the app replied.
 * unregister takes the application off the static default bus after each test, so later tests'
 * events don't reach it.
 */
package com.rentebex.solitaire;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fw.basemodules.ad.schedule.event.DailyChallengeEvent;
import com.fw.basemodules.ad.schedule.event.ReminderEvent;
import com.fw.basemodules.event.AdEvent;
import com.rentebex.solitaire.service.SaService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import configserver.ConfigServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest implements DailyChallengeEvent.Callback, ReminderEvent.Callback {
    private final MyApplication app = MyApplication.instance;
    private final EventBus bus = EventBus.getDefault();
    private String answers = "";

    @After
    public void unregister() {
        bus.unregister(app);
    }

    static ActivityController<UnityPlayerActivity> launch(Intent intent) {
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).toString();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    @Override
    public void onShown() {
        answers += "shown ";
    }

    @Override
    public void onSkipped() {
        answers += "skipped ";
    }

    @Test
    public void launchShowsUnitySendsLoginOnceAndTakesFlipTag() throws Exception {
        for (String configs : new String[] {"stubs/config", "src/test/resources/config"}) {
            HttpServer server = ConfigServer.start(app.getString(R.string.config_url), new File(configs));
            assertNotNull(launch(new Intent()).get().mUnityPlayer.getParent());
            server.stop(0);
        }
        assertEquals("B", UnityPlayerActivity.getFlipCardTag());
        // Splitting on the text and subtracting one counts matches, since the log list's text ends
        // with "]". One login event for two launches means the second launch sent none.
        assertEquals(1, logs("AppEvents").split("action=login, label=1").length - 1);
    }

    @Test
    public void notificationTapsReachTheGame() {
        Intent challenge = new Intent().putExtra(UnityPlayerActivity.EXTRA_FROM_DAILY_CHALLENGE_NOTIFICATION, true);
        ActivityController<UnityPlayerActivity> game = launch(challenge);
        assertTrue(UnityPlayerActivity.isDailyChallenge());
        assertEquals("[]", logs("Unity"));
        // Unlike the first launch, a new intent carrying the challenge extra is passed on to the
        // game as Level.OnDailyChallenge.
        game.newIntent(challenge);
        assertTrue(logs("Unity").contains("msg='Level.OnDailyChallenge()'"));
        game.newIntent(new Intent().putExtra(UnityPlayerActivity.EXTRA_FROM_DAILY_UNFINISHED_NOTIFICATION, true));
        assertTrue(logs("AppEvents").contains("unfinished_game Bundle[{action=notification, label=click}]"));
    }

    @Test
    public void pauseStoresPlayTimeAndDestroySendsBehaviours() {
        ActivityController<UnityPlayerActivity> game = launch(new Intent()).pause();
        assertFalse(UnityPlayerActivity.mIsRunning);
        assertNotEquals(0, MyApplication.instance.getPlayerPrefs().getLong("last_play_time", 0));
        game.stop().destroy();
        assertTrue(shadowOf(app).getAllStartedServices().toString().contains("SaService"));
        // Robolectric only records started services, so the service is run by hand. Its logins
        // label is 1 after this test's single launch.
        Robolectric.buildService(SaService.class).create().startCommand(0, 1);
        assertTrue(logs("AppEvents").contains("action=play_time"));
        assertTrue(logs("AppEvents").contains("action=logins, label=1"));
    }

    @Test
    public void unityStaticsAnswerTheGame() {
        launch(new Intent());
        String uuid = UnityPlayerActivity.getAndroidUuid();
        assertEquals(uuid, UnityPlayerActivity.getAndroidUuid());
        assertNotEquals("null", uuid);
        UnityPlayerActivity.shareApp();
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));
        UnityPlayerActivity.logEvent("iap");
        UnityPlayerActivity.logDealEvent("klondike");
        assertTrue(logs("AppEvents").contains("msg='iap'"));
        assertTrue(logs("AppEvents").contains("msg='deal Bundle[{name=klondike}]'"));
    }

    @Test
    public void unpaidOrUnverifiedPurchaseLeavesRemoveAdsLocked() {
        ShadowActivity game = shadowOf(launch(new Intent()).get());
        assertTrue(UnityPlayerActivity.getShouldShowRemoveAds());
        UnityPlayerActivity.buyRemoveAds();
        // Not the pending request code, so the helper declines it and the purchase stays pending
        // for the next result.
        assertFalse(MyApplication.instance.getBillingHelper().handleActivityResult(7, Activity.RESULT_CANCELED, null));
        game.callOnActivityResult(game.getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        UnityPlayerActivity.buyRemoveAds();
        // A paid result under 1001, the request code this test expects buyRemoveAds to use. Its
        // purchase must not unlock remove-ads.
        game.callOnActivityResult(1001, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads_promo\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
        // split takes a regex whose dot matches the "(" the Unity stub writes. Length 3 means two
        // results with message 0, one for each attempt.
        assertEquals(3, logs("Unity").split("OnBuyRemoveAdsResult.0").length);
        assertFalse(UnityPlayerActivity.getRemoveAdsUnlocked());
    }

    @Test
    public void challengeNotifiesAndRemindsUnlessPlayedTodayOrInGame() {
        bus.post(new DailyChallengeEvent(this));
        assertEquals(1, notifications().size());
        // Ten seconds of main-looper time lets the delayed reminder post notification 3, which
        // also carries the challenge extra.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertTrue(shadowOf(notifications().getNotification(3).contentIntent).getSavedIntent()
                .getBooleanExtra(UnityPlayerActivity.EXTRA_FROM_DAILY_CHALLENGE_NOTIFICATION, false));
        SharedPreferences prefs = MyApplication.instance.getPlayerPrefs();
        // Each of the next three posts is skipped for one reason in turn: played today,
        // last_challenge_date set to today, then the game running.
        prefs.edit().putLong("last_play_time", System.currentTimeMillis()).apply();
        bus.post(new DailyChallengeEvent(this));
        prefs.edit().putLong("last_play_time", 0)
                .putString("last_challenge_date", String.format("%tF", System.currentTimeMillis())).apply();
        bus.post(new DailyChallengeEvent(this));
        prefs.edit().clear().apply();
        UnityPlayerActivity.mIsRunning = true;
        bus.post(new DailyChallengeEvent(this));
        assertEquals(2, notifications().size());
        assertEquals("shown skipped skipped skipped ", answers);
        // Each skip logs one event labelled cancel, three in all, while the notifications stay at
        // the two from the first post.
        assertEquals(3, logs("AppEvents").split("label=cancel").length - 1);
    }

    @Test
    public void reminderNotifiesUnfinishedGameOnlyOutsideTheGame() {
        UnityPlayerActivity.mIsRunning = true;
        bus.post(new ReminderEvent(this));
        // In the game, no notification is posted, and since this callback has no skip method,
        // nothing is recorded.
        assertEquals(0, notifications().size());
        UnityPlayerActivity.mIsRunning = false;
        bus.post(new ReminderEvent(this));
        assertNotNull(notifications().getNotification(2));
        assertEquals("shown ", answers);
    }

    @Test
    public void adEventStartsAdsOnce() {
        bus.post(new AdEvent());
        bus.post(new AdEvent());
        // Length 2 means "ads started" was logged once; the second event found the started flag
        // already set.
        assertEquals(2, logs("Ads").split("ads started").length);
    }
}
