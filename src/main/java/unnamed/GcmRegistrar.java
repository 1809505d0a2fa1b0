/*
 * Keeps one process-wide registrar that makes sure a logged-in user's device is registered for
 * Google Cloud Messaging. ensureRegistered asks needsRegistration, which checks the stored
 * preferences, and then starts a RegisterTask in the background. If no registration is needed, or
 * one is already running, it starts BackendSyncService with table 102 instead. RegisterTask reads
 * and writes regId and gcmClient directly, saves its result through storeRegistration, and clears
 * the registering flag when it finishes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.elvirix.genie.service.BackendSyncService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.atomic.AtomicBoolean;

public class GcmRegistrar {

	private static GcmRegistrar instance;

	Context context;

	GoogleCloudMessaging gcmClient;

	AtomicBoolean registering = new AtomicBoolean(false);

	String regId = null;

	private GcmRegistrar() {}

	/**
	 * Created lazily without synchronization; the application context is stored, not the context
	 * passed in.
	 */
	public static GcmRegistrar getInstance(Context context) {
		if (instance == null) {
			instance = new GcmRegistrar();
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public static void requestRegistration(Context context) {
		getInstance(context).ensureRegistered();
	}

	public void ensureRegistered() {
		if (AccountUtils.isLoggedIn(context)) {
			// The else branch also runs while a registration is in progress, not only when none is
			// needed.
			if (!registering.get() && needsRegistration()) {
				registerInBackground();
			}
			else {
				Intent serviceIntent = new Intent(context, BackendSyncService.class);
				serviceIntent.putExtra("table", 102);
				context.startService(serviceIntent);
			}
		}
	}

	private void registerInBackground() {
		// compareAndSet lets only one caller start a task; the flag stays true until
		// RegisterTask.onPostExecute resets it.
		if (registering.compareAndSet(false, true)) {
			
			if (isPlayServicesAvailable()) {
				if (gcmClient == null) {
					gcmClient = GoogleCloudMessaging.getInstance(context);
				}
			}
			
			AppUtils.executeTask(new RegisterTask(this), new Void[0]);
		}
	}

	@SuppressLint("CommitPrefEdits")
	final void storeRegistration(String regId, boolean isSent) {
		final SharedPreferences prefs = getPreferences();
		int appVersion = AppUtils.getVersionCode(context);
		if (AppConfig.debugMode) {
			Log.i("deviceRegister", "Saving regId on app version " + appVersion);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("app_version", appVersion);
		editor.putBoolean("is_sent", isSent);
		// commit writes synchronously, on the caller's thread, which here is the task's background
		// thread.
		editor.commit();
	}

	final boolean needsRegistration() {
		final SharedPreferences prefs = getPreferences();
		int registeredVersion = prefs.getInt("app_version", -1);
		int currentVersion = AppUtils.getVersionCode(context);
		// Registration is needed when the last attempt was not sent, when the app version differs
		// from the stored one (-1 if none was stored), or when Play services are present but no id
		// is saved.
		return (!prefs.getBoolean("is_sent", false)) || (registeredVersion != currentVersion)
				|| (isPlayServicesAvailable() && TextUtils.isEmpty(prefs.getString("registration_id", "")));
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("system", Context.MODE_PRIVATE);
	}
	
	final boolean isPlayServicesAvailable() {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

}
