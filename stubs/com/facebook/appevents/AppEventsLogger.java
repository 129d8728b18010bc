package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the app-events service: logs each event (tag "AppEvents").
 */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        Log.i("AppEvents", "activateApp");
    }

    public void logEvent(String eventName) {
        Log.i("AppEvents", eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        // Only logs, where the SDK itself queues the event for sending.
        Log.i("AppEvents", eventName + " " + parameters);
    }
}
