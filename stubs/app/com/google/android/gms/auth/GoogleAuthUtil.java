/*
 * Stand-in for com.google.android.gms.auth.GoogleAuthUtil of Google Play services. The served class
 * (play-services-basement 8.4.0) gets tokens from the Play services app through a bound service,
 * which no host here has, so build/android-prepare.sh leaves it out of the class path. Only the
 * member GplusTokenLoginTask calls: a token for the Google account a test signed in with
 * Plus.setStandInAccount; any other account is refused with a GoogleAuthException.
 */
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.plus.Plus;

import java.io.IOException;

/** Google OAuth tokens for the accounts on the device. */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /** An OAuth token of the account for the scope ("oauth2:" followed by scope URLs). */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        String account = Plus.getStandInAccountName();
        if (account == null || !account.equals(accountName)) {
            throw new GoogleAuthException("No Google account " + accountName + " on this device");
        }
        return "stand-in-token/" + Integer.toHexString((accountName + " " + scope).hashCode());
    }
}
