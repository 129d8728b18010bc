/*
 * A Runnable that, each time it runs, activates app-event logging for the application it was
 * given, on whatever thread runs it.
 */
package com.rentebex.solitaire.util;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

/**
 * The process's SDK start-up.
 */
public class StartupTasks implements Runnable {
    private final Application application;

    public StartupTasks(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        AppEventsLogger.activateApp(application);
    }
}
