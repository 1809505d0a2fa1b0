/*
 * Stand-in for com.facebook.UiLifecycleHelper of the Facebook SDK 3.x, which is not served here:
 * only the life-cycle calls LoginActivity makes. As in the SDK, onCreate makes sure a session is
 * active and the status callback follows the active session while the activity is resumed. No
 * Facebook activity is ever started, so onActivityResult has nothing to deliver.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Ties the active Facebook session to an activity's life cycle. */
public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session(activity));
        }
    }

    public void onResume() {
        Session.addActiveSessionCallback(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
        Session.removeActiveSessionCallback(callback);
    }

    public void onStop() {
    }

    public void onDestroy() {
        Session.removeActiveSessionCallback(callback);
    }
}
