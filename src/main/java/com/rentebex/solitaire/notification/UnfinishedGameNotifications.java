/*
 * Posts notification id 2 with the unfinished game strings. Tapping it opens the game with the
 * unfinished-notification extra set.
 */
package com.rentebex.solitaire.notification;

import android.content.Context;

import com.rentebex.solitaire.R;
import com.rentebex.solitaire.UnityPlayerActivity;

/**
 * The notification of an unfinished game.
 */
public class UnfinishedGameNotifications {

    public static void show(Context context) {
        Notifications.post(context, 2, R.string.unfinished_game_title, R.string.unfinished_game_text,
                UnityPlayerActivity.EXTRA_FROM_DAILY_UNFINISHED_NOTIFICATION);
    }
}
