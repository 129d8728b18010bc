/*
 * On each start, sends two user-behaviour events: play time in whole seconds since the app's
 * launch time, and the stored login count. It then stops that start and asks not to be restarted.
 */
package com.rentebex.solitaire.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rentebex.solitaire.MyApplication;
import com.rentebex.solitaire.analytics.AnalyticsHelper;
import com.rentebex.solitaire.analytics.SessionTracker;

/**
 * Sends the session's user behaviours, then stops.
 */
public class SaService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AnalyticsHelper helper = AnalyticsHelper.getInstance(this);
        // Integer division truncates, so 90500 ms since launch is sent as label "90".
        helper.sendEvent("user_behavior", "play_time", "" + (System.currentTimeMillis() - MyApplication.launchTime) / 1000);
        helper.sendEvent("user_behavior", "logins", "" + SessionTracker.getLoginCount(this));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
