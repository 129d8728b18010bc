/*
 * Keeps one app-events logger in a lazily made, process-wide instance. sendEvent logs an event
 * named by the category, with action and label as parameters. sendLoginAnalytics sends the stored
 * login count as the label.
 */
package com.rentebex.solitaire.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Sends the app's analytics as app events; one per process.
 */
public class AnalyticsHelper {
    private static AnalyticsHelper instance;

    private final Context context;
    private final AppEventsLogger logger;

    private AnalyticsHelper(Context context) {
        this.context = context;
        logger = AppEventsLogger.newLogger(context);
    }

    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            // Holds the application context rather than the caller's, because the instance
            // outlives any activity passed in.
            instance = new AnalyticsHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void sendEvent(String category, String action, String label) {
        Bundle parameters = new Bundle();
        parameters.putString("action", action);
        parameters.putString("label", label);
        logger.logEvent(category, parameters);
    }

    public void sendLoginAnalytics() {
        sendEvent("user", "login", "" + SessionTracker.getLoginCount(context));
    }
}
