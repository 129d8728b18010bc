/*
 * Posts notification id 3 with the daily challenge title, the reminder text and the same extra as
 * id 1. Both taps reach the game alike while showing as separate notifications.
 */
package com.rentebex.solitaire.notification.reminder;

import android.content.Context;

import com.rentebex.solitaire.R;
import com.rentebex.solitaire.UnityPlayerActivity;
import com.rentebex.solitaire.notification.Notifications;

/**
 * Reminds of the daily challenge.
 */
public class ReminderNotifier {
    private final Context context;

    public ReminderNotifier(Context context) {
        this.context = context;
    }

    public void show() {
        Notifications.post(context, 3, R.string.daily_challenge_title, R.string.reminder_text,
                UnityPlayerActivity.EXTRA_FROM_DAILY_CHALLENGE_NOTIFICATION);
    }
}
