/*
 * Stand-in for com.facebook.FacebookOperationCanceledException of the Facebook SDK 3.x, which is
 * not served here: the type LoginActivity tests for when the user cancels a Facebook dialog.
 */
package com.facebook;

/** The user cancelled a Facebook operation (login dialog). */
public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
