/*
 * Stand-in for the Unity engine's player. No game runs here: the view stays empty, and each call
 * the project makes is logged.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void quit() {
        Log.d(TAG, "quit");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    /**
     * Would call method on the game's object with the argument; there is no game here to receive it.
     */
    public static void UnitySendMessage(String object, String method, String argument) {
        Log.d(TAG, "UnitySendMessage " + object + "." + method + "(" + argument + ")");
    }
}
