package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Who this installation is: a random installation id kept in preferences, the package name and default images. */
public class DeviceIdentity {

    public static String installationId;

    public static String packageName = "com.elvirix.genie";

    /** True when the app runs against a stand-in backend instead of the real one. */
    public static boolean hasMockBackend = System.getProperty("genie.backend") != null;

    public static int defaultFoodPhoto = android.R.drawable.ic_menu_gallery;

    public static int defaultExercisePhoto = android.R.drawable.ic_menu_gallery;

    public static int peaceEmotionIcon = android.R.drawable.ic_menu_help;

    public static synchronized void init(Context context) {
        packageName = context.getPackageName();
        SharedPreferences prefs = context.getSharedPreferences("system", Context.MODE_PRIVATE);
        installationId = prefs.getString("installation_id", null);
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", installationId).commit();
        }
    }
}
