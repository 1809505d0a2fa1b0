/*
 * Receives the result of a Facebook share dialog: failures are logged, and a completed share flags
 * the gift card as shared and refreshes MainActivity's gift card helper.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;
import com.elvirix.genie.MainActivity;

public class FacebookShareCallback implements FacebookDialog.Callback {
	
	final MainActivity activity;
	
	public FacebookShareCallback(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(final FacebookDialog.PendingCall call, final Exception error, final Bundle data) {
		Log.e(MainActivity.getLogTag(), String.format("FacebookDialog Error: %s", error.toString()));
	}
	
	@Override
	public void onComplete(final FacebookDialog.PendingCall call, final Bundle data) {
		if (AppConfig.debugMode) Log.i(MainActivity.getLogTag(), "FB Success! data=" + data);
		// The flag is committed synchronously before refresh, so the helper reads the updated
		// value.
		ProfileStore.markGiftCardShared(this.activity);
		MainActivity.getGiftCardHelper(this.activity).refresh();
	}
}
