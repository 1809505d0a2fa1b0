/*
 * Stand-in for com.crashlytics.android.Crashlytics 1.x (the pre-Fabric API), which is not served
 * here: only the members the app calls (start, setUserEmail, logException). Crash reporting is not
 * rebuilt: what the app hands over is logged with android.util.Log (tag "Crashlytics").
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/** Crash reporting: start, user identity and non-fatal exceptions. */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void start(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email " + email);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception", throwable);
    }
}
