/*
 * Stand-in for com.google.android.gms.plus.People of Google Play services (Google+), which is not
 * served here (play-services-plus): the type of Plus.PeopleApi, only the member the app calls.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/** Google+ people: the signed-in user's profile. */
public interface People {

    /** The signed-in user's profile, or null when it is not available. */
    Person getCurrentPerson(GoogleApiClient googleApiClient);
}
