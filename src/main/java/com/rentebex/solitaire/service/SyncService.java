package com.rentebex.solitaire.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sticky, so the process stays on the bus in the background.
 */
public class SyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start does no work; the system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
