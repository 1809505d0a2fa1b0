/*
 * Runs through AsyncTask. In the background it checks needsRegistration again, asks GCM for an id
 * when Play services are available and none is held, sends the id to the backend and stores the
 * outcome. onPostExecute then clears the owner's registering flag.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elvirix.genie.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Obtains a GCM registration id if needed and registers it with the backend.
 */
class RegisterTask extends AsyncTask<Void, Void, Boolean> {

	final GcmRegistrar owner;

	RegisterTask(GcmRegistrar owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(Void... nothing) {
		boolean success = false;
		try {
			if (owner.needsRegistration()) {
				// An id is requested only while owner.regId is null; an empty reply is turned back
				// into null, and the backend is then called with null.
				if (owner.isPlayServicesAvailable() && owner.regId == null) {
					if (owner.gcmClient == null) {
						owner.gcmClient = GoogleCloudMessaging.getInstance(owner.context);
					}
					owner.regId = owner.gcmClient.register(owner.context.getString(R.string.google_api_project_no));

					if (TextUtils.isEmpty(owner.regId)) {
						owner.regId = null;
					}

				}
				success = AuthService.getStore().registerDevice(owner.context, owner.regId);
				// Storing the backend result as isSent means a failed send makes needsRegistration
				// true on the next check.
				owner.storeRegistration(owner.regId, success);
			}
			else {
				success = true;
			}
		}
		catch (IOException e) {
			// A SERVICE_NOT_AVAILABLE failure is not logged. Any IOException returns false and
			// stores nothing.
			if (!"SERVICE_NOT_AVAILABLE".equals(e.getMessage())) {
				Analytics.logError("deviceRegister", "regId", e);
			}
			success = false;
		}
		return success;
	}


	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the main thread after doInBackground, allowing registerInBackground to start a
		// new task.
		owner.registering.set(false);
	}

}
