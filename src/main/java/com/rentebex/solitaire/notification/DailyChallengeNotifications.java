/*
 * Posts notification id 1 with the daily challenge strings. Tapping it opens the game with the
 * daily challenge extra set to true.
 */
package com.rentebex.solitaire.notification;

import android.content.Context;

import com.rentebex.solitaire.R;
import com.rentebex.solitaire.UnityPlayerActivity;

/**
 * The daily challenge notification.
 */
public class DailyChallengeNotifications {

    public static void show(Context context) {
        Notifications.post(context, 1, R.string.daily_challenge_title, R.string.daily_challenge_text,
                UnityPlayerActivity.EXTRA_FROM_DAILY_CHALLENGE_NOTIFICATION);
    }
}
