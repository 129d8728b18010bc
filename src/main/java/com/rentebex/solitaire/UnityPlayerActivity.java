/*
 * Full-screen activity that hosts the Unity player view and forwards lifecycle, focus,
 * configuration, key and touch events to it. Static methods below serve calls from the Unity side
 * through the static sPlayerActivity and MyApplication.instance, covering the device id, launch
 * time, sharing, the remove-ads purchase and event logging. Results go back to Unity through
 * UnitySendMessage to the "Level" object. The static flags mIsRunning and mIsDailyChallengeNtf,
 * and the "last_play_time" written in onPause, are read by MyApplication's notification handlers.
 * A background config fetch at startup can replace the flip-card tag.
 */
package com.rentebex.solitaire;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.facebook.appevents.AppEventsLogger;
import com.fw.basemodules.util.BaseAsyncTask;
import com.fw.basemodules.util.DeviceUtils;
import com.unity3d.player.UnityPlayer;
import com.rentebex.solitaire.billing.util.BillingHelper;
import com.rentebex.solitaire.billing.util.BillingResult;
import com.rentebex.solitaire.billing.util.Purchase;
import com.rentebex.solitaire.analytics.AnalyticsHelper;
import com.rentebex.solitaire.analytics.AnalyticsSetup;
import com.rentebex.solitaire.service.ConfigClient;
import com.rentebex.solitaire.service.SaService;
import com.rentebex.solitaire.util.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends LoginTrackingActivity {
    /**
     * Created in onCreate after the intent is handled; every forwarding method dereferences it
     * without a null check.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Set in onCreate and cleared in onDestroy; the static methods Unity calls dereference it, so
     * they need a created, not yet destroyed activity.
     */
    public static UnityPlayerActivity sPlayerActivity;
    /**
     * Stays "A" unless the config fetch returns a "data.tag" value.
     */
    public static String sFlipCardTag = "A";

    public static final String EXTRA_FROM_DAILY_CHALLENGE_NOTIFICATION = "DAILY_CHALLENGE";
    public static final String EXTRA_FROM_DAILY_UNFINISHED_NOTIFICATION = "DAILY_UNFINISHED";
    /**
     * Rewritten by every launch or new intent and cleared in onDestroy.
     */
    public static boolean mIsDailyChallengeNtf = false;

    /**
     * True only between onResume and onPause; MyApplication skips notifications while it is true.
     */
    public static boolean mIsRunning = false;
    private AppEventsLogger mEventLogger;

    @Override
    protected void onCreate(Bundle bundleInstance) {
        // A window feature must be requested before content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundleInstance);
        // Opaque 32-bit pixel format for the window surface.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        // With fromNew false, a launch from the challenge notification only logs the click and
        // sends no message to Unity; the player is created on the next line.
        handleIntent(getIntent(), false);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        AnalyticsSetup.init(this);

        sPlayerActivity = this;

        mEventLogger = AppEventsLogger.newLogger(this);

        requestFlipTag();
    }

    /**
     * Fetches config "102" off the main thread and reads the result on it. Example:
     * {"data":{"tag":"B"}} sets the tag to "B". A null result or a missing "data" keeps the
     * current tag, and a missing "tag" throws JSONException, which is printed and also keeps it.
     */
    private void requestFlipTag() {
        new BaseAsyncTask<Void, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(Void... params) {
                return new ConfigClient(UnityPlayerActivity.this).fetch("102");
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        JSONObject data = result.optJSONObject("data");
                        if (data != null) {
                            sFlipCardTag = data.getString("tag");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // Flags and the static reference are cleared first, then SaService is started and the
        // Unity player quits before the superclass teardown.
        mIsDailyChallengeNtf = false;
        sPlayerActivity = null;
        sendUserBehaviors();
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        mIsRunning = false;
        // Records when play stopped; MyApplication compares this with the current time for its
        // 12-hour rule, and the prefs name must match getPlayerPrefs.
        getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).edit().putLong("last_play_time", System.currentTimeMillis()).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        mIsRunning = true;
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity; other key actions take the normal dispatch
        // path, which reaches onKeyDown and onKeyUp below, and these inject them as well.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to
    // UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unity's injectEvent result is returned as whether the event was handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, true);
    }

    private void handleIntent(Intent intent, boolean fromNew) {
        // Every intent overwrites the flag, so a later intent without the extra clears it.
        // Example: opened from the challenge notification gives true; reopened from the launcher
        // gives false.
        mIsDailyChallengeNtf = intent.getBooleanExtra(EXTRA_FROM_DAILY_CHALLENGE_NOTIFICATION, false);
        if (mIsDailyChallengeNtf) {
            // Only an already running activity messages Unity to start the daily challenge; a
            // fresh launch relies on isDailyChallenge instead.
            if (fromNew) {
                UnityPlayer.UnitySendMessage("Level", "OnDailyChallenge", "");
            }
            logNotificationClicksChallenge();
        } else if (intent.getBooleanExtra(EXTRA_FROM_DAILY_UNFINISHED_NOTIFICATION, false)) {
            logNotificationClicksUnfinished();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results, including request code 1001 from buyRemoveAds, go to the billing
        // helper first; only results it does not consume reach the superclass.
        BillingHelper helper = MyApplication.instance.getBillingHelper();
        // Pass on the activity result to the helper for handling
        if (!helper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * @return true when the activity was opened from the daily challenge notification
     */
    public static boolean isDailyChallenge() {
        // Stays true until onDestroy or an intent without the challenge extra.
        return mIsDailyChallengeNtf;
    }

    private void logNotificationClicksChallenge() {
        AnalyticsHelper helper = AnalyticsHelper.getInstance(this);
        helper.sendEvent("daily_challenge", "notification_fix", "click");
    }

    private void logNotificationClicksUnfinished() {
        AnalyticsHelper helper = AnalyticsHelper.getInstance(this);
        helper.sendEvent("unfinished_game", "notification", "click");
    }

    private void sendUserBehaviors() {
        Intent intent = new Intent(this, SaService.class);
        startService(intent);
    }

    // ------------------------------------
    // Unity will invoke these Methods
    // ------------------------------------

    public static int getDefaultBackgroundId() {
        return 4;
    }

    public static String getAndroidUuid() {
        // An empty or null id becomes the string "null", so Unity always receives a non-null
        // string.
        String uuid = DeviceUtils.getUuid(sPlayerActivity);
        return TextUtils.isEmpty(uuid) ? "null" : uuid;
    }

    public static long getLaunchTime() {
        return MyApplication.launchTime;
    }

    public static void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the app's string resource, sent as plain text through a chooser
        // titled "Share via".
        shareIntent.putExtra(Intent.EXTRA_TEXT, sPlayerActivity.getResources().getString(R.string.share_app_text));
        shareIntent.setType("text/plain");
        sPlayerActivity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    public static void buyRemoveAds() {
        BillingHelper helper = MyApplication.instance.getBillingHelper();
        try {
            // Starts buying "remove_ads_promo" with request code 1001, so the result returns
            // through onActivityResult to mPurchaseFinishedListener. A BillingException is only
            // printed, and Unity gets no result message then.
            helper.launchPurchaseFlow(sPlayerActivity, "remove_ads_promo", 1001, sPlayerActivity.mPurchaseFinishedListener);
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        }
    }

    public static boolean getShouldShowRemoveAds() {
        // False until billing setup succeeds and while remove-ads is owned.
        return MyApplication.instance.shouldShowRemoveAds();
    }

    public static boolean getRemoveAdsUnlocked() {
        return MyApplication.instance.getRemoveAdsUnlocked();
    }

    /**
     * A failure reports "0" to Unity. A success for "remove_ads_promo" unlocks the flag in
     * MyApplication, reports "1" and logs "iap". A success for any other SKU sends nothing.
     */
    BillingHelper.PurchaseFinishedListener mPurchaseFinishedListener = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase info) {
            if (result.isFailure()) {
                // purchase failed
                reportBuyResult("0");
            } else if (info.getSku().equals("remove_ads_promo")) {
                // remove ads purchased
                MyApplication.instance.unlockRemoveAds();
                reportBuyResult("1");
                logEvent("iap");
            }
        }
    };

    private void reportBuyResult(String key) {
        UnityPlayer.UnitySendMessage("Level", "OnBuyRemoveAdsResult", key);
    }

    public static void logEvent(String eventName) {
        // Uses the event logger of the current sPlayerActivity, created in onCreate.
        EventUtils.logEvent(sPlayerActivity.mEventLogger, eventName);
    }

    public static void logDealEvent(String dealName) {
        EventUtils.logDealEvent(sPlayerActivity.mEventLogger, dealName);
    }

    public static String getFlipCardTag() {
        // Returns "A" until the startup fetch supplies a tag.
        return sFlipCardTag;
    }

}
