/*
 * Click handler that switches the mood picker to category 1, the category shown with
 * emotion_sheep_icons.
 */
package unnamed;

import android.view.View;

class SheepClickListener implements View.OnClickListener {
	final MoodPickerDialog dialog;

	SheepClickListener(final MoodPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.selectCategory(1);
	}
}
