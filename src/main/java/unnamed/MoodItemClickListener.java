/*
 * Reports a tapped mood to the picker's listener and then closes the dialog; the item id already
 * carries the category and mood encoded by MoodAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class MoodItemClickListener implements AdapterView.OnItemClickListener {
	final MoodPickerDialog dialog;

	MoodItemClickListener(final MoodPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		dialog.listener.onMoodSelected((int) id);
		dialog.getDialog().dismiss();
	}
}
