package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Takes the one network fix asked for when the last known location is missing or stale. The fix
 * itself renews the provider's last known location, which the next country look-up reads.
 */
public class SingleLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        // The provider keeps this fix as its last known location; nothing else to do.
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
