/*
 * Stand-in for com.facebook.FacebookException of the Facebook SDK 3.x, which is not served here:
 * the base of the SDK's exceptions; the stand-in Session reports it when a sign-in cannot run.
 */
package com.facebook;

/** An error reported by the Facebook SDK. */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
