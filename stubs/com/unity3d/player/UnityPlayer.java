package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's view; logs what the game is sent (tag "Unity").
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    /**
     * Only logs, where Unity delivers the message to the named game object's method.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
