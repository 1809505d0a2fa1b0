/*
 * Stand-in for com.facebook.SessionState of the Facebook SDK 3.x, which is not served here: the
 * states a Session goes through; only the states the app and the stand-in Session use.
 */
package com.facebook;

/** Life-cycle state of a Facebook {@link Session}. */
public enum SessionState {
    CREATED,
    OPENING,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED_LOGIN_FAILED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return this == CLOSED || this == CLOSED_LOGIN_FAILED;
    }
}
