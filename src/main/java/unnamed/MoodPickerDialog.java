/*
 * Dialog for choosing a mood from one of two icon categories, plus static helpers that pack a
 * category and a mood index into one int and resolve its icon. The picker opens on the category of
 * the mood passed to newInstance. The two header images switch category through selectCategory,
 * which reloads MoodAdapter, and a tap reports the encoded mood to a MoodListener. onCreateDialog
 * must build the views and the adapter before onActivityCreated calls selectCategory.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvirix.genie.R;

public class MoodPickerDialog extends DialogFragment {
	/**
	 * The parent fragment if it implements MoodListener, otherwise the host activity;
	 * MoodItemClickListener reads this field.
	 */
	MoodListener listener;
	private View finelyImage;
	private View sheepImage;

	private MoodAdapter adapter;
	private int category = 0;

	public static Drawable getMoodIcon(final Context context, final int moodFull) {
		Drawable result;
		TypedArray moodIcons = null;
		final int mood = getMood(moodFull);

		// Category 0 uses emotion_icons and category 1 uses emotion_sheep_icons; any other
		// category, negative values included, returns the peace icon without reading an array.
		switch (getCategory(moodFull)) {
			case 0:
				moodIcons = context.getResources().obtainTypedArray(R.array.emotion_icons);
				break;
			case 1:
				moodIcons = context.getResources().obtainTypedArray(R.array.emotion_sheep_icons);
				break;
			default:
				result = context.getResources().getDrawable(DeviceIdentity.peaceEmotionIcon);
				return result;
		}
		assert moodIcons != null;
		// The TypedArray is recycled only after the drawable has been taken from it.
		result = moodIcons.getDrawable(mood);
		moodIcons.recycle();
		return result;
	}

	public static int getMoodIconResId(final Context context, final int moodFull) {
		int result;
		TypedArray moodIcons = null;
		final int mood = getMood(moodFull);

		switch (getCategory(moodFull)) {
			case 0:
				moodIcons = context.getResources().obtainTypedArray(R.array.emotion_icons);
				break;
			case 1:
				moodIcons = context.getResources().obtainTypedArray(R.array.emotion_sheep_icons);
				break;
			default:
				result = DeviceIdentity.peaceEmotionIcon;
				return result;
		}
		assert moodIcons != null;
		// Falls back to the peace icon when the entry has no resource id.
		result = moodIcons.getResourceId(mood, DeviceIdentity.peaceEmotionIcon);
		moodIcons.recycle();
		return result;
	}

	public static MoodPickerDialog newInstance(final int mood) {
		final MoodPickerDialog fragment = new MoodPickerDialog();

		final Bundle args = new Bundle();
		// Only the category is kept, so a mood of 133 opens the picker on category 1.
		args.putInt("category", mood >> 7);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View dialogView = inflater.inflate(R.layout.dialog_mood_picker, null);
		assert dialogView != null;
		ImageUtils.displayAssetImage(getActivity(), (ImageView) dialogView.findViewById(R.id.background_image), "bg_e2");
		finelyImage = dialogView.findViewById(R.id.image_finely_mood);
		sheepImage = dialogView.findViewById(R.id.image_sheep_mood);
		final ListView moodList = (ListView) dialogView.findViewById(android.R.id.list);

		moodList.setOnItemClickListener(new MoodItemClickListener(this));
		adapter = new MoodAdapter(this, getActivity());
		moodList.setAdapter(adapter);
		registerForContextMenu(moodList);

		// The initial category is stored here and applied later, in onActivityCreated.
		category = getArguments().getInt("category");
		finelyImage.setOnClickListener(new FinelyClickListener(this));
		sheepImage.setOnClickListener(new SheepClickListener(this));
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity()).setView(dialogView).setTitle(R.string.title_dialog_life_mood_picker);
		return dialogBuilder.create();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		// This runs after onCreateDialog, so the header views and the adapter that selectCategory
		// touches already exist.
		selectCategory(category);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			final Fragment parentFragment = getParentFragment();
			if (parentFragment != null && parentFragment instanceof MoodListener) {
				listener = (MoodListener) parentFragment;
			} else {
				listener = (MoodListener) activity;
			}
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnMoodSelectListener");
		}
	}

	final void selectCategory(final int newCategory) {
		category = newCategory;
		// Category 0 selects the first header image; every other value selects the sheep image and
		// its arrays.
		if (category == 0) {
			finelyImage.setSelected(true);
			sheepImage.setSelected(false);
			adapter.setData(category, R.array.emotion_wordings, R.array.emotion_icons);
		} else {
			finelyImage.setSelected(false);
			sheepImage.setSelected(true);
			adapter.setData(category, R.array.emotion_sheep_wordings, R.array.emotion_sheep_icons);
		}
	}

	public static int getCategory(final int moodFull) {
		// The bits above the low seven; for example, 133 >> 7 = 1.
		return moodFull >> 7;
	}

	public static int getMood(final int moodFull) {
		// The low seven bits, so mood indexes range from 0 to 127; for example, 133 & 0x7F = 5.
		return moodFull & 0x7F;
	}

	public static int encodeMood(final int category, final int mood) {
		// & binds before |, so the mood is masked to seven bits before the join: category 1 with
		// mood 5 gives 128 | 5 = 133.
		return category << 7 | mood & 0x7F;
	}
}
