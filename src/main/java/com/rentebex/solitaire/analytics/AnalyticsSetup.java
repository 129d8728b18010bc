/*
 * Logs a screen-open event labelled with the activity's simple class name, through the shared
 * analytics helper.
 */
package com.rentebex.solitaire.analytics;

import android.app.Activity;

/**
 * Sends an activity's screen view.
 */
public class AnalyticsSetup {

    public static void init(Activity activity) {
        AnalyticsHelper.getInstance(activity).sendEvent("screen", "open", activity.getClass().getSimpleName());
    }
}
