package unnamed;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow for a device that has Google Play services: the served availability check
 * (GooglePlayServicesUtil and GoogleApiClient both ask play-services-basement 8.4.0's
 * com.google.android.gms.common.zze) finds no Play services app on the test host and reports it
 * missing, so the login screen would hide its Google+ button and the client would not connect.
 */
@Implements(className = "com.google.android.gms.common.zze", isInAndroidSdk = false)
public class ShadowPlayServicesPresent {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
