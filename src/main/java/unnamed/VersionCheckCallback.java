/*
 * Handles the result of the asynchronous version lookup. It reads the minimum Android version from
 * the JSON and saves it as deprecated_ver in the system preferences. It then notifies the main
 * activity when the installed version code is at or below that minimum.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvirix.genie.MainActivity;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

public class VersionCheckCallback implements FutureCallback<JsonObject> {

    final MainActivity activity;

    public VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception alert, JsonObject versionsObject) {
        try {
            // A failed request or an empty body leaves the preferences unchanged.
            if (alert != null || versionsObject == null) {
                return;
            }
            int myVersion = AppUtils.getVersionCode(activity);
            // A missing or non-numeric android field throws, and the catch swallows it, so nothing
            // is stored.
            int minVersion = versionsObject.get("android").getAsInt();
            SharedPreferences prefs = activity.getSharedPreferences("system", Context.MODE_PRIVATE);
            prefs.edit().putInt("deprecated_ver", minVersion).apply();
            // Equal versions count as outdated: a version code of 12 against a minimum of 12 calls
            // onVersionDeprecated.
            if (myVersion <= minVersion) { // current version is outdated
                MainActivity.onVersionDeprecated(activity);
            }
        }
        catch (Exception e) {
            // do nothing
        }
    }
}
