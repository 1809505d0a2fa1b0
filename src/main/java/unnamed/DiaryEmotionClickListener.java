/*
 * Opens the mood picker dialog, seeded with the diary fragment's current mood, in the fragment's
 * child fragment manager when tapped.
 */
package unnamed;

import android.view.View;

class DiaryEmotionClickListener implements View.OnClickListener
{
	final LifeDiaryFragment entryFragment;

	DiaryEmotionClickListener(LifeDiaryFragment fragment)
	{
		this.entryFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MoodPickerDialog.newInstance(entryFragment.mood)
			.show(entryFragment.getChildFragmentManager(), "dialog");
	}
}
