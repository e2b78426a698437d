package com.norrorio.uabridge;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the activity's events to the game's Unity object. One instance per process.
 */
public class UnityHandler {

    /**
     * The Unity object whose methods receive the messages.
     */
    public static final String UNITY_OBJECT = "UABridge";

    private static UnityHandler instance;

    /**
     * Each name is the method called on the Unity object, with an empty argument.
     */
    public enum Message {
        onStart, onResume, onPause, onStop, onDestroy, onFullScreenClosed
    }

    public static synchronized UnityHandler getInstance() {
        if (instance == null)
            instance = new UnityHandler();
        return instance;
    }

    public void sendMessage(Message message) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, message.name(), "");
    }

    public void onGetServerTime(long servertime) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "onGetServerTime", String.valueOf(servertime));
    }

    public void onPurchaseSuccess(int skuid) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "onPurchaseSuccess", String.valueOf(skuid));
    }
}
