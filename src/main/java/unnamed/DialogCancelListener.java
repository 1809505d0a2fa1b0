/*
 * Cancel listener for dialogs that only logs the cancellation under MainActivity's log tag; the
 * stored activity is never read.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.elvirix.genie.MainActivity;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	final MainActivity activity;
	
	public DialogCancelListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(final DialogInterface dialog) {
		Log.i(MainActivity.getLogTag(), "cancel");
	}
}
