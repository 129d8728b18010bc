/*
 * Base activity that reports a login once per process: when the first created subclass instance is
 * its task's root, it sets a static flag, then notifies the session tracker and the analytics
 * helper.
 */
package com.rentebex.solitaire;

import android.app.Activity;
import android.os.Bundle;

import com.rentebex.solitaire.analytics.AnalyticsHelper;
import com.rentebex.solitaire.analytics.SessionTracker;

public abstract class LoginTrackingActivity extends Activity {

    /**
     * Static, so one send covers every subclass instance until the process dies; nothing here
     * resets it.
     */
    private static boolean isSentLogin = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        sendLoginLog();
    }

    private void sendLoginLog() {
        boolean isRootActivity = isTaskRoot();
        if (isRootActivity && !isSentLogin) {
            isSentLogin = true;
            SessionTracker.trackLogin(this);

            AnalyticsHelper helper = AnalyticsHelper.getInstance(this);
            helper.sendLoginAnalytics();
        }
    }

}
