/*
 * Builds the About dialog by inflating the about layout, filling in the app's version name and the
 * signed-in email, and wrapping the view in an AlertDialog with the app icon and name as title.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.elvirix.genie.R;

public class AboutDialogFragment extends DialogFragment {
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// The layout is inflated with a null root because AlertDialog.Builder.setView attaches it
		// later.
		final View view = getActivity().getLayoutInflater().inflate(R.layout.about, null);
		((TextView) view.findViewById(R.id.text_version)).setText(getString(R.string.text_version, AppUtils.getVersionName(getActivity())));
		((TextView) view.findViewById(R.id.text_signed_in_email)).setText(AccountUtils.getEmail());
		return new AlertDialog.Builder(getActivity()).setIcon(R.drawable.passcode_logo).setTitle(R.string.app_name).setView(view).create();
	}
}
