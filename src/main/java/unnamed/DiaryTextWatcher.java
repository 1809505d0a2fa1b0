package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the diary page changed when its text or mood wording changes, which shows the save action.
 */
class DiaryTextWatcher implements TextWatcher {
	final LifeDiaryFragment fragment;

	DiaryTextWatcher(LifeDiaryFragment fragment) {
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
		fragment.setDirty(true);
	}
}
