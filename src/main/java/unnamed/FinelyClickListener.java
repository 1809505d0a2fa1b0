/*
 * Click handler that switches the mood picker to category 0, the category shown with
 * emotion_icons.
 */
package unnamed;

import android.view.View;

class FinelyClickListener implements View.OnClickListener {
	final MoodPickerDialog dialog;

	FinelyClickListener(final MoodPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.selectCategory(0);
	}
}
