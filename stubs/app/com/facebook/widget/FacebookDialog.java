/*
 * Stand-in for com.facebook.widget.FacebookDialog of the Facebook SDK 3.x, which is not served
 * here: only the nested types the app implements (Callback with its PendingCall). Sharing to
 * Facebook is not rebuilt; nothing here presents a dialog.
 */
package com.facebook.widget;

import android.os.Bundle;

/** Facebook native share dialog: only its result callback types. */
public class FacebookDialog {

    private FacebookDialog() {
    }

    /** Receives the outcome of a dialog call. */
    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /** A dialog call waiting for its result. */
    public static class PendingCall {
    }
}
