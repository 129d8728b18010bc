/*
 * Forwards events to the caller's app-events logger: either a plain named event, or a "deal" event
 * whose name parameter carries the deal.
 */
package com.rentebex.solitaire.util;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Logs the game's own events.
 */
public class EventUtils {

    public static void logEvent(AppEventsLogger logger, String eventName) {
        logger.logEvent(eventName);
    }

    public static void logDealEvent(AppEventsLogger logger, String dealName) {
        Bundle parameters = new Bundle();
        parameters.putString("name", dealName);
        logger.logEvent("deal", parameters);
    }
}
