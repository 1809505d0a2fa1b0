/*
 * Keeps the signed-in account in the default shared preferences and mirrors it in one in-memory
 * AccountData cache, guarded by a single lock. Saving writes the preferences and replaces the
 * cache directly. The no-argument getters go through loadAccount, which returns the cache or
 * rebuilds it from preferences when three required keys are present. Clearing removes only the
 * access token and drops the cache, which is enough to make the user count as logged out. Getters
 * that take a Context read preferences directly, so they can disagree with the cached getters, for
 * example after the token is cleared. Logout chains these steps and announces the result on the
 * event bus.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.Session;
import de.greenrobot.event.EventBus;
import com.elvirix.genie.GenieApplication;
import com.elvirix.genie.service.OauthInfo;

import java.io.File;

/**
 * A collection of helper methods related to managing user accounts.
 */
public final class AccountUtils {

    private static final String TAG = AccountUtils.class.getSimpleName();

    /**
     * Every read and write of cachedAccount happens under this lock, so a load from preferences
     * cannot interleave with a save or a clear.
     */
    private static final Object lock = new Object();

    /**
     * Null means either not loaded yet or no complete account stored. loadAccount never caches a
     * failed lookup, so while logged out each call rereads preferences.
     */
    private static AccountData cachedAccount;

    /**
     * Check whether there is a logged-in user.
     *
     * @param context the (application) context to query preferences
     * @return {@code true} if user is logged in, {@code false} otherwise.
     */
    public static boolean isLoggedIn(Context context) {
        // On success this also fills the cache, which logout relies on before it reads the cached
        // account type.
        return (loadAccount(context) != null);
    }

    /**
     * Save account info into the preference store, creating a new account if necessary.
     *
     * @param context       the (application) context to query preferences
     * @param accountType   the type of the account
     * @param email         the e-mail address of the user.
     * @param oauthInfo     the OAuth {access_token, refresh_token, expires_in}.
     * @param originalPhoto the uri to the original user photo
     * @param displayName   the user's display name
     */
    public static void saveAccount(Context context, int accountType, String email, String displayName, String originalPhoto, OauthInfo oauthInfo) {
        writeAccountToPreferences(context, accountType, email, displayName, originalPhoto, oauthInfo);
    }

    /**
     * Clears the current access token.
     *
     * @param context the (application) context to query preferences
     */
    public static void clearAccessToken(Context context) {
        clearAccessTokenAndCache(context);
    }

    /**
     * Get currently active user's e-mail address.
     *
     * @param context (application) context to query the preference store.
     * @return e-mail string.
     */
    public static String getAccountEmail(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads preferences, not the cache, so it still returns the stored address after
        // clearAccessToken, which leaves this key in place. Returns null when nothing is stored.
        return sp.getString("account_email", null);
    }

    /**
     * Get the login type of currently active user.
     *
     * @param context (application) context to query the preference store.
     * @return the stored account type, {@code 0} if none is stored
     */
    public static int getAccountType(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Like getAccountEmail, this bypasses the cache. After clearAccessToken it keeps returning
        // the stored type, while the no-argument getAccountType returns 0.
        return sp.getInt("account_type", 0);
    }

    public static String getEmail() {
        // This and the other no-argument getters read the cache, loading it through the
        // application context when it is empty. They return null, or 0 for the type, when no
        // complete account is stored.
        AccountData data = getCachedAccount();
        return (data == null ? null : data.email);
    }

    public static String getEmailKey() {
        AccountData data = getCachedAccount();
        return (data == null ? null : data.emailKey);
    }

    public static String getDisplayName() {
        AccountData data = getCachedAccount();
        return (data == null ? null : data.displayName);
    }

    public static String getOriginalUserPhoto() {
        AccountData data = getCachedAccount();
        return (data == null ? null : data.originalUserPhoto);
    }

    public static void setUserAvatarUri(Context context, Uri userPhotoUri) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // userPhotoUri must be non-null. apply updates the in-memory preferences at once and
        // persists in the background.
        sp.edit().putString("user_avatar_uri", userPhotoUri.toString()).apply();
    }

    public static void setCustomBackgroundUri(Context context, Uri uri) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("customized_bg_uri", uri.toString()).apply();
    }

    public static String getUserAvatarUri(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Resolution order: first the user-chosen avatar, then the default photo file if it exists
        // on disk, then the cached account's original photo, which may itself be null.
        if (sp.contains("user_avatar_uri")) {
            String userAvatar = sp.getString("user_avatar_uri", null);
            if (userAvatar != null) {
                return userAvatar;
            }
        }
        String fallback = getDefaultUserPhotoUri(context);
        return (fallback == null ? getOriginalUserPhoto() : fallback);
    }

    public static String getCustomBackgroundUri(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("customized_bg_uri")) {
            String uri = sp.getString("customized_bg_uri", null);
            if (uri != null) {
                return uri;
            }
        }
        // Returns null when no background was ever chosen; unlike the avatar there is no fallback.
        return null;
    }

    private static String getDefaultUserPhotoUri(Context context) {
        File appRoot;
        // Looks in the external storage root when it is mounted and otherwise in the app's private
        // files directory. A file URI is returned only if the fixed-name file exists there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appRoot = Environment.getExternalStorageDirectory();
        } else {
            appRoot = context.getFilesDir();
        }
        File defaultUserAvatar = new File(appRoot, "elvirix_user_photo.png");
        return (defaultUserAvatar.exists() ? Uri.fromFile(defaultUserAvatar).toString() : null);
    }

    public static int getAccountType() {
        AccountData data = getCachedAccount();
        return (data == null ? 0 : data.accountType);
    }

    public static OauthInfo getOauthInfo() {
        AccountData data = getCachedAccount();
        return (data == null ? null : data.oauthInfo);
    }

    private static void writeAccountToPreferences(Context context, int accountType, String email,
                                                  String displayName, String photo, OauthInfo oauthInfo) {
        Log.d(TAG, "Account type=" + accountType + "," + "email=" + email);

        // With type 0 and an empty email, the email becomes null. putString with null removes the
        // key, so loadAccount later finds no account_email and the user counts as logged out.
        if (accountType == 0 && TextUtils.isEmpty(email)) {
            accountType = 0;
            email = null;
        }

        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putInt("account_type", accountType);
        preferences.putString("account_email", email);
        preferences.putString("account_display_name", displayName);
        preferences.putString("account_original_user_photo", photo);

        // oauthInfo must be non-null because it is dereferenced here. The expiry is written only
        // when it is non-null, and a null refresh token removes its key.
        preferences.putString("oauth_access_token", oauthInfo.getValue());
        if (oauthInfo.expires_in != null) {
            preferences.putLong("oauth_expires_in", oauthInfo.expires_in);
        }
        preferences.putString("oauth_refresh_token", oauthInfo.refresh_token);
        preferences.apply();

        // The cache is built from the arguments rather than reread from preferences, so the
        // getters see the new account at once, whatever the state of the background write.
        synchronized (lock) {
            cachedAccount = new AccountData(accountType, email, displayName, photo, oauthInfo);
        }
    }

    private static void clearAccessTokenAndCache(Context context) {
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Only the access token is removed; type, email, name and photo stay stored. loadAccount
        // requires this key, so the next load returns null.
        sp.remove("oauth_access_token");
        sp.apply();
        synchronized (lock) {
            cachedAccount = null;
        }
    }

    private static AccountData getCachedAccount() {
        // A null context makes loadAccount fall back to the application context if it has to read
        // preferences.
        return loadAccount(null);
    }

    private static AccountData loadAccount(Context context) {
        synchronized (lock) {
            // A filled cache takes precedence over preferences, so changes made to preferences by
            // other code are not seen until the cache is cleared.
            if (cachedAccount != null) {
                return cachedAccount;
            }
            if (context == null) {
                context = GenieApplication.getAppContext();
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // All three keys must exist. For example, after clearAccessToken only
            // oauth_access_token is missing, and this returns null without caching anything.
            if (!sp.contains("account_type")
                    || !sp.contains("account_email")
                    || !sp.contains("oauth_access_token")) {
                return null;
            }
            OauthInfo oauthInfo = null;
            int accountType = sp.getInt("account_type", 0);
            String accountEmail = sp.getString("account_email", null);
            String accountDisplayName = sp.getString("account_display_name", null);
            String originalPhoto = sp.getString("account_original_user_photo", null);
            if (sp.contains("oauth_access_token")) {
                oauthInfo = new OauthInfo();
                oauthInfo.access_token = sp.getString("oauth_access_token", null);
                if (sp.contains("oauth_expires_in")) {
                    // The expiry key is optional; when it is missing, expires_in is left
                    // unassigned on the new OauthInfo.
                    oauthInfo.expires_in = sp.getLong("oauth_expires_in", 0);
                }
                oauthInfo.refresh_token = sp.getString("oauth_refresh_token", null);
            }
            cachedAccount = new AccountData(
                    accountType,
                    accountEmail,
                    accountDisplayName,
                    originalPhoto,
                    oauthInfo);
            return cachedAccount;
        }
    }

    public static void logout(Context context) {
        if (isLoggedIn(context)) {
            // isLoggedIn has just filled the cache, so this cached read reflects the stored
            // account.
            int accountType = getAccountType();
            // Facebook account? Close its active session
            if (accountType == 2) {
                Session fbSession = Session.getActiveSession();
                if (fbSession == null) {
                    // restore the session from the cache
                    fbSession = Session.openActiveSessionFromCache(context);
                }
                fbSession.closeAndClearTokenInformation();
            }
            // clear preferences
            clearAccessToken(context);
            ProfileStore.clearProfile(context);
            // Posted last, after the token and profile are cleared, so LogoutEvent subscribers
            // already find isLoggedIn returning false.
            EventBus.getDefault().post(new LogoutEvent());
        }
    }

}
