/*
 * Ownership of remove-ads is checked on every call before the flag. After an unlock, later calls
 * log the no-ads line even if ads already started in this process.
 */
package com.rentebex.solitaire.ads;

import android.content.Context;
import android.util.Log;

import com.rentebex.solitaire.MyApplication;

/**
 * Starts ads once per process, unless remove-ads is owned.
 */
public class AdsManager {
    private static boolean started;

    public static void init(Context context) {
        if (MyApplication.instance.getRemoveAdsUnlocked()) {
            Log.i("Ads", "remove-ads owned: no ads");
        } else if (!started) {
            started = true;
            Log.i("Ads", "ads started");
        }
    }
}
