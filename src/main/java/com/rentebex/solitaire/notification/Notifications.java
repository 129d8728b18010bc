/*
 * Builds an intent to the game activity with the given extra set to true. It wraps that in a
 * pending intent whose request code is the notification id, so different ids get separate pending
 * intents even though their intents differ only in extras. It then posts an auto-cancelling
 * notification under that id, and posting the same id again replaces it.
 */
package com.rentebex.solitaire.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rentebex.solitaire.R;
import com.rentebex.solitaire.UnityPlayerActivity;

/**
 * Posts a notification whose tap opens the game with the extra set.
 */
public class Notifications {

    public static void post(Context context, int id, int titleId, int textId, String extra) {
        Intent open = new Intent(context, UnityPlayerActivity.class).putExtra(extra, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(titleId))
                .setContentText(context.getString(textId))
                .setContentIntent(PendingIntent.getActivity(context, id, open, 0))
                .setAutoCancel(true)
                .getNotification());
    }
}
