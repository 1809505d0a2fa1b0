package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the measurement page that a field changed; the page shows the save action unless the
 * fields still match the stored record.
 */
class MeasurementChangeWatcher implements TextWatcher {
	final MeasurementFragment fragment;

	MeasurementChangeWatcher(MeasurementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.setChanged(true);
	}
}
