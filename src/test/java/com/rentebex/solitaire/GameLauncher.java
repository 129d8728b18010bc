/*
 * A Robolectric test used as a runner. It sends app logs to standard output, serves the
 * stubs/config folder at the config URL and launches the app's launcher intent. It then starts the
 * sync service and prints whether the game activity exists, the flip tag, the remove-ads offer and
 * the device id. Nothing is asserted, so it fails only on an exception.
 */
package com.rentebex.solitaire;

import com.rentebex.solitaire.service.SyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import configserver.ConfigServer;

/**
 * Starts the app beside the config server stand-in and prints its state.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void start() throws Exception {
        MyApplication app = MyApplication.instance;
        ShadowLog.stream = System.out;
        ConfigServer.start(app.getString(R.string.config_url), new File("stubs/config"));
        AppTest.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        System.out.println("game screen started: " + (UnityPlayerActivity.sPlayerActivity != null)
                + "\nflip tag: " + UnityPlayerActivity.getFlipCardTag()
                + "\nremove-ads offer shown: " + UnityPlayerActivity.getShouldShowRemoveAds()
                + "\ndevice id: " + UnityPlayerActivity.getAndroidUuid());
    }
}
