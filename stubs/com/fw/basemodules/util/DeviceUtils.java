package com.fw.basemodules.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the base SDK's device helper: the id is a random UUID, kept in the app's preferences.
 */
public class DeviceUtils {

    public static String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        if (!prefs.contains("uuid")) {
            prefs.edit().putString("uuid", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("uuid", null);
    }
}
