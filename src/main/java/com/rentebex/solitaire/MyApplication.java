/*
 * Process-wide entry point that starts SDKs, a sync service, the analytics helper, event-bus
 * delivery and in-app billing, and publishes itself through a static instance. Event-bus handlers
 * decide whether to post daily-challenge and unfinished-game notifications, reading the
 * "last_play_time" that UnityPlayerActivity writes to the same player prefs and its static
 * mIsRunning flag. A shown daily-challenge notification schedules a reminder on a handler 10
 * seconds later. Billing setup runs asynchronously and then queries inventory to fill the
 * remove-ads flag, which the game activity reads and sets through the public accessors.
 */
package com.rentebex.solitaire;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fw.basemodules.ad.schedule.event.DailyChallengeEvent;
import com.fw.basemodules.ad.schedule.event.ReminderEvent;
import com.fw.basemodules.event.AdEvent;
import com.rentebex.solitaire.billing.util.BillingHelper;
import com.rentebex.solitaire.billing.util.BillingResult;
import com.rentebex.solitaire.billing.util.Inventory;
import com.rentebex.solitaire.ads.AdsManager;
import com.rentebex.solitaire.analytics.AnalyticsHelper;
import com.rentebex.solitaire.notification.DailyChallengeNotifications;
import com.rentebex.solitaire.notification.UnfinishedGameNotifications;
import com.rentebex.solitaire.notification.reminder.ReminderNotifier;
import com.rentebex.solitaire.service.SyncService;
import com.rentebex.solitaire.util.StartupTasks;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyApplication extends Application {
    /**
     * Handles only what 0, posted by scheduleReminder, by showing a ReminderNotifier. Returning
     * false lets the Handler's own handleMessage run afterwards, which does nothing by default.
     */
    private Handler notificationHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    ReminderNotifier notifier = new ReminderNotifier(
                            getApplicationContext());
                    notifier.show();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Kept only in memory, so each process starts with false until the inventory query or a
     * finished purchase sets it.
     */
    private boolean removeAdsPurchased;

    /**
     * Assigned in onCreate; the game activity reaches billing and the remove-ads flags through it,
     * so it is null before then.
     */
    public static MyApplication instance;

    /**
     * Epoch milliseconds at process start, returned to Unity by UnityPlayerActivity.getLaunchTime.
     */
    public static long launchTime;

    private BillingHelper billingHelper;
    /**
     * Set only when billing setup succeeds; while false, shouldShowRemoveAds returns false
     * whatever the purchase flag is.
     */
    private boolean billingReady;

    @Override
    public void onCreate() {
        super.onCreate();
        b.a.a.a.c_2.a(this, new com.crashlytics.android.a_2());
        instance = this;

        initSdk();

        startSyncService();

        // Called only to create the shared analytics helper early; the result is dropped. After
        // the following registration, the event bus delivers AdEvent, DailyChallengeEvent and
        // ReminderEvent to the onEvent methods below.
        AnalyticsHelper.getInstance(this);

        // register for events
        EventBus.getDefault().register(this);

        // set launch time
        launchTime = new Date().getTime();

        // billing
        initBilling();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void initSdk() {
        new StartupTasks(this).run();
    }

    private void startSyncService() {
        Intent intent = new Intent(this, SyncService.class);
        startService(intent);
    }

    /**
     * Each AdEvent calls AdsManager.init again; nothing in the event is read.
     */
    public void onEvent(AdEvent event) {
        AdsManager.init(this);
    }

    /**
     * Shows the daily challenge notification when no challenge was played today
     * and the game has not been played for more than 12 hours.
     */
    public void onEventMainThread(DailyChallengeEvent event) {
        boolean shouldShow = false;
        // Today's date in the default time zone, compared with the stored "last_challenge_date"; a
        // match means today's challenge was already recorded, so nothing is shown.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences prefs = getPlayerPrefs();
        // Default 0 means no recorded play, which makes the elapsed time larger than 12 hours and
        // so allows the notification.
        long lastPlayTime = prefs.getLong("last_play_time", 0);
        String tagDate = prefs.getString("last_challenge_date", "");

        // The notification is skipped while the game activity is between onResume and onPause.
        if (!today.equals(tagDate) && !UnityPlayerActivity.mIsRunning) {
            // 60 * 60 * 12 * 1000 = 43,200,000 ms, i.e. 12 hours, which fits in an int. Example:
            // last play 13 hours ago, a different challenge date and the game not in the
            // foreground lead to the show branch; last play 11 hours ago leads to the cancel
            // branch.
            if (System.currentTimeMillis() - lastPlayTime > 60 * 60 * 12 * 1000) {
                shouldShow = true;
            }
        }
        if (shouldShow) {
            DailyChallengeNotifications.show(this);
            scheduleReminder();  // remind after 10 seconds
            // The event's callback is told the outcome on both branches, as onShown or onSkipped.
            event.callback.onShown();
        } else {
            AnalyticsHelper.getInstance(this).sendEvent("daily_challenge", "notification_fix", "cancel");
            event.callback.onSkipped();
        }
    }

    public void onEventMainThread(ReminderEvent event) {
        // While the game is in the foreground, nothing is shown and the callback is not called at
        // all.
        if (!UnityPlayerActivity.mIsRunning) {
            UnfinishedGameNotifications.show(this);
            event.callback.onShown();
        }
    }

    public SharedPreferences getPlayerPrefs() {
        String name = getPackageName();
        // This name must match the one UnityPlayerActivity.onPause builds when it writes
        // "last_play_time", or the 12-hour check would always read 0.
        return getSharedPreferences(name + ".v2.playerprefs",
                Context.MODE_PRIVATE);
    }

    private void scheduleReminder() {
        // Removing pending messages first keeps at most one reminder queued, so a second
        // notification restarts the 10-second delay instead of adding a second reminder.
        notificationHandler.removeMessages(0);
        notificationHandler.sendEmptyMessageDelayed(0, 10 * 1000);
    }

    /**
     * On failed setup only a log line is written and billingReady stays false, so the remove-ads
     * offer stays hidden. On success, the inventory query runs with purchaseListener; a
     * BillingException from it is only printed.
     */
    private void initBilling() {
        billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    Log.d("iab", "Problem setting up In-app Billing: " + result);
                } else {
                    billingReady = true;
                    try {
                        billingHelper.queryInventoryAsync(purchaseListener);
                    } catch (BillingHelper.BillingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Example: setup done and nothing bought gives true; before setup finishes or after a purchase
     * it gives false.
     */
    public boolean shouldShowRemoveAds() {
        return billingReady && !removeAdsPurchased;
    }

    public boolean getRemoveAdsUnlocked() {
        return removeAdsPurchased;
    }

    /**
     * Called by the game activity's purchase listener; it only changes the in-memory flag.
     */
    public void unlockRemoveAds() {
        removeAdsPurchased = true;
    }

    /**
     * On a successful query the flag becomes whether a "remove_ads_promo" purchase exists; on a
     * failed query it keeps its current value.
     */
    BillingHelper.InventoryListener purchaseListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (result.isSuccess()) {
                inventory.getSkuDetails("remove_ads_promo");
                removeAdsPurchased = inventory.hasPurchase("remove_ads_promo");

            }
        }
    };

    /**
     * Null until onCreate has run initBilling.
     */
    public BillingHelper getBillingHelper() {
        return billingHelper;
    }
}
