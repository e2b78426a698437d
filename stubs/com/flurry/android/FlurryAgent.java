/*
 * Stand-in for the analytics service's agent: no service is reachable here, so each call is
 * logged.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "onEndSession");
    }

    public static void logEvent(String event) {
        Log.d(TAG, "logEvent " + event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.d(TAG, "logEvent " + event + " " + params);
    }
}
