/*
 * Stand-in for com.flurry.android.FlurryAgent (Flurry Analytics, old session API), which is not
 * served here: only the members unnamed.Analytics calls. Flurry analytics is not rebuilt: each
 * event, error and session is logged with android.util.Log (tag "FlurryAgent") instead of being
 * sent; setLogEnabled(false) does not silence it, since the log is all that keeps them.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Flurry analytics: sessions, events and errors. */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        Log.d(TAG, "setLogEnabled " + enabled);
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session start " + context.getClass().getName() + " key=" + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end " + context.getClass().getName());
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }

    public static void onError(String errorId, String message, Throwable exception) {
        Log.w(TAG, "error " + errorId + ": " + message, exception);
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.w(TAG, "error " + errorId + ": " + message + " (" + errorClass + ")");
    }
}
