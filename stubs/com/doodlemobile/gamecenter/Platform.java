/*
 * Stand-in for the ad and cross-promotion platform. No ad network is reachable here: the handler
 * logs each request and keeps which full-screen ad is showing, and the server time is this
 * machine's clock.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {

    private static final String TAG = "Platform";

    private static Activity activity;
    private static String admobId;
    private static Resources.GetServerTimeListener serverTimeListener;
    private static Resources.InAppBillingStartConsumeListener consumeListener;
    private static Resources.FullScreenCloseListener closeListener;
    private static Handler handler;
    private static boolean smallShowing;
    private static boolean fullShowing;

    /**
     * Starts a new session for the activity: no ad is showing, and requests go to a new handler.
     */
    public static synchronized void onCreate(Activity a, boolean landscape, boolean testTime) {
        activity = a;
        handler = null;
        smallShowing = false;
        fullShowing = false;
        Log.d(TAG, "onCreate landscape=" + landscape + " testTime=" + testTime);
    }

    public static void setFull_Admob_ID(String id) {
        admobId = id;
    }

    public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
        serverTimeListener = listener;
    }

    public static void setInAppBillingStartConsumeListener(Resources.InAppBillingStartConsumeListener listener) {
        consumeListener = listener;
    }

    public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
        closeListener = listener;
    }

    public static void onStart() {
        Log.d(TAG, "onStart");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    /**
     * Requests: 0 and 4 at startup, 2 more games, 5 show the feature view (in the Rect in obj when
     * one comes), 6 hide it, 9 show the small full-screen ad, 17 the exit ad, 16 close either.
     */
    public static synchronized Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.d(TAG, "request " + msg.what + " " + msg.arg1 + " " + msg.arg2 + " " + msg.obj);
                    switch (msg.what) {
                        case 2:
                            Log.d(TAG, "more games");
                            break;
                        case 5:
                            Log.d(TAG, "feature view shown" + (msg.obj == null ? "" : " in " + msg.obj));
                            break;
                        case 6:
                            Log.d(TAG, "feature view hidden");
                            break;
                        case 9:
                            smallShowing = true;
                            break;
                        case 17:
                            fullShowing = true;
                            break;
                        case 16:
                            if (smallShowing || fullShowing) {
                                smallShowing = false;
                                fullShowing = false;
                                if (closeListener != null)
                                    closeListener.onFullSCreenClosed();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return handler;
    }

    public static boolean isFullScreenSmallIsReady() {
        return activity != null;
    }

    public static boolean isFullScreenSmallShowing() {
        return smallShowing;
    }

    public static boolean isFullScreenShowing() {
        return fullShowing;
    }

    /**
     * Answers through the server-time listener with this machine's clock, in seconds.
     */
    public static void getServerTime() {
        if (serverTimeListener != null)
            serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
    }
}
