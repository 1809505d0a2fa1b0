/*
 * Stand-in for com.google.android.gms.plus.Account of Google Play services (Google+), which is not
 * served here (play-services-plus): the type of Plus.AccountApi, only the members the app calls.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/** Google+ account of the connected client. */
public interface Account {

    /** The e-mail address of the signed-in account. */
    String getAccountName(GoogleApiClient googleApiClient);

    /** Forgets the account chosen for the app. */
    void clearDefaultAccount(GoogleApiClient googleApiClient);
}
