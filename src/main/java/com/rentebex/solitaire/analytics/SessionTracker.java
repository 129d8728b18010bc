/*
 * Keeps a login counter and the last login time in the private "session" preferences. An unset
 * counter reads as 0, so the first trackLogin stores 1.
 */
package com.rentebex.solitaire.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts logins in the app's preferences.
 */
public class SessionTracker {

    public static void trackLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        // apply writes to disk later, but reads in this process see the new count at once.
        prefs.edit().putInt("login_count", prefs.getInt("login_count", 0) + 1)
                .putLong("last_login_time", System.currentTimeMillis()).apply();
    }

    public static int getLoginCount(Context context) {
        return context.getSharedPreferences("session", Context.MODE_PRIVATE).getInt("login_count", 0);
    }
}
