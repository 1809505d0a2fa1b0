/*
 * Shows and edits one date's diary: a note editor plus a mood shown as an icon and wording. If
 * saved state shows a pending load, or the date is before the diaries known to SyncDates,
 * DiaryLoadTask syncs first and then calls restoreRecord. Otherwise the diary is looked up at once
 * by its yyyy-mm-dd key. setDirty shows or hides the save action, and saving writes the diary to
 * DiaryRepository as dirty and starts a sync. The mood picker reports back through onMoodSelected.
 */
package unnamed;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.elvirix.genie.R;

import java.sql.Date;
import java.util.Calendar;

/**
 * A {@link android.support.v4.app.Fragment} staff class, Diary.
 */
public class LifeDiaryFragment extends Fragment implements MoodListener
{
	/**
	 * Set in onCreateView from the arguments and read by DiaryLoadTask.
	 */
	Calendar date;
	ViewSwitcher loadingSwitcher;
	DiaryLoadTask loadTask;

	private EditText diaryEditor;
	private ImageView emotionImage;
	private TextView emotionWording;
	private LinearLayout emotionLayout;
	private View divideLine;
	private TextWatcher textWatcher;

	// -1 until a mood has been shown
	int mood = -1;
	private boolean changed = false;
	private MenuItem saveItem;
	/**
	 * Holds AppUtils.isWithinLastWeek for the date. When false, the editor is locked and the mood
	 * row gets no click listener; when true, saved state is kept and written.
	 */
	private boolean readOnly;
	private Diary diary;


	/**
	 * @param date Serializable record date
	 * @return A new instance of fragment LifeDiaryFragment.
	 */
	public static LifeDiaryFragment newInstance(Calendar date)
	{
		LifeDiaryFragment fragment = new LifeDiaryFragment();
		Bundle args = new Bundle();
		args.putSerializable("KEY_RECORD_DATE", date);
		fragment.setArguments(args);
		return fragment;
	}

	public LifeDiaryFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_life_diary_content, container, false);
		Calendar date = (Calendar) getArguments().getSerializable("KEY_RECORD_DATE");
		this.date = date;
		this.readOnly = AppUtils.isWithinLastWeek(date);
		assert view != null;

		emotionLayout = (LinearLayout) view.findViewById(R.id.emotion_layout);
		emotionWording = (TextView) view.findViewById(R.id.textview_emotion_wording);
		diaryEditor = (EditText) view.findViewById(R.id.editTextDiary);
		emotionImage = (ImageView) view.findViewById(R.id.imageview_emotion);
		loadingSwitcher = (ViewSwitcher) view.findViewById(R.id.loading_switcher);
		divideLine = view.findViewById(R.id.divide_line);

		// Saved state is dropped for a locked date, so it always reloads from the store.
		if (!readOnly) {
			view.findViewById(R.id.emotion_more_image).setVisibility(View.GONE);
			AppUtils.makeReadOnly(diaryEditor);
			diaryEditor.setHint(R.string.txt_hint_diary_readonly);
			savedInstanceState = null;
		}
		else {
			textWatcher = new DiaryTextWatcher(this);
			emotionLayout.setOnClickListener(new DiaryEmotionClickListener(this));
		}
		// State saved for a different date is ignored.
		if (savedInstanceState != null) {
			Calendar restored = (Calendar) savedInstanceState.getSerializable("KEY_CURR_DATE");
			if (!this.date.equals(restored))
				savedInstanceState = null;
		}

		// A load still pending at save time, or a date before the diaries fetched so far, is
		// synced first. showNext flips to the loading view, and a successful load flips back.
		if (savedInstanceState != null && savedInstanceState.getBoolean("KEY_IS_LOADING")
		|| !SyncDates.isAfterDiaryStart(getActivity(), this.date)) {
			loadingSwitcher.showNext();
			loadTask = new DiaryLoadTask(this);
			AppUtils.executeTask(loadTask);
		}
		else {
			// Looked up here so that restoreRecord does not query again.
			diary = DiaryRepository.getInstance().findByDate((new Date(this.date.getTimeInMillis())).toString());
			if (savedInstanceState == null)
				restoreRecord();
			else {
				// Restores unsaved edits instead of the stored diary, falling back to BLANK_MOOD
				// when no mood was saved.
				diaryEditor.setText(savedInstanceState.getCharSequence("KEY_DIARY"));
				showMood(savedInstanceState.getInt("KEY_MOOD", MoodDefaults.BLANK_MOOD));
				changed = savedInstanceState.getBoolean("KEY_IS_CHANGED");
			}
		}
		return view;
	}

	/**
	 * Fills the editor and mood from the diary, fetching it by date key if none is held yet. A
	 * null note or emotion leaves those views as they are.
	 */
	public void restoreRecord()
	{
		if (diary == null)
			diary = DiaryRepository.getInstance().findByDate((new Date(date.getTimeInMillis())).toString());
		if (diary != null) {
			if (diary.getNote() != null)
				diaryEditor.setText(diary.getNote());
			if (diary.getEmotion() != null)
				showMood(diary.getEmotion());
		}
		// If no mood has been shown yet, readOnly true shows the blank mood; otherwise the mood
		// row and its divider are hidden.
		if (mood == -1) {
			if (readOnly)
				showMood(MoodDefaults.BLANK_MOOD);
			else {
				emotionLayout.setVisibility(View.GONE);
				divideLine.setVisibility(View.GONE);
			}
		}
	}

	@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);

			// When the page becomes visible, a load that is still pending or has failed is
			// restarted; when it is hidden, a running load is cancelled.
			if (isVisibleToUser) { // Make sure that we are currently visible
				if (isAdded() && loadTask != null && loadingSwitcher != null) {
					loadTask = new DiaryLoadTask(this);
					AppUtils.executeTask(loadTask);
				}
			} else
				if (loadTask != null)
					// If we are becoming invisible, then...
					loadTask.cancel(true);
		}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.lifetime_mood_diary, menu);
		saveItem = menu.findItem(R.id.action_save);
		assert saveItem != null;
		// The save action is visible only while there are unsaved changes.
		saveItem.setVisible(changed);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item routed here saves the diary before the default handling runs.
		saveRecord();
		return super.onOptionsItemSelected(item);
	}

	void setDirty(boolean dirty)
	{
		// XOR makes this act only when the flag actually changes, and it touches the save action
		// only once the menu exists.
		if (this.changed ^ dirty) {
			this.changed = dirty;
			if (this.saveItem != null)
				this.saveItem.setVisible(dirty);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The watcher exists only when readOnly is true. It is attached only while resumed, and it
		// also hears the wording changes made by showMood.
		if (this.textWatcher != null) {
			this.emotionWording.addTextChangedListener(this.textWatcher);
			this.diaryEditor.addTextChangedListener(this.textWatcher);
		}
	}

	@Override
	public void onPause()
	{
		if (this.textWatcher != null) {
			this.emotionWording.removeTextChangedListener(this.textWatcher);
			this.diaryEditor.removeTextChangedListener(this.textWatcher);
		}
		super.onPause();
	}

	private void saveRecord()
	{
		// Reuses the held diary or makes a new one, then stamps it with the date key, mood and
		// note. It is marked dirty in DiaryRepository and a sync starts; keeping the reference
		// makes later saves update the same object.
		Diary diary = this.diary;
		DiaryRepository store = DiaryRepository.getInstance();
		if (diary == null)
			diary = new Diary();
		diary.setRecordDate((new Date(this.date.getTimeInMillis())).toString());
		diary.setEmotion(mood);
		Editable text = diaryEditor.getText();
		if (text != null)
			diary.setNote(text.toString());
		diary.setDirty(true);
		store.markDirty(diary);
		store.startSync(getActivity());
		this.diary = diary;
		this.saveItem.setVisible(false);
		setDirty(false);
		Toast.makeText(getActivity(), getActivity().getString(R.string.txt_saved_success), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// State is saved only when readOnly is true, matching onCreateView, which discards it
		// otherwise. KEY_IS_LOADING records a pending or failed load so that it restarts after
		// recreation.
		if (this.readOnly) {
			outState.putInt("KEY_MOOD", mood);
			outState.putCharSequence("KEY_DIARY", diaryEditor.getText());
			outState.putBoolean("KEY_IS_CHANGED", changed);
			outState.putBoolean("KEY_IS_LOADING", loadTask != null);
			outState.putSerializable("KEY_CURR_DATE", this.date);
		}
	}

	/**
	 * Stores the mood first, then splits it through MoodPickerDialog into a category and an index.
	 * Category 0 uses the emotion arrays, category 1 the sheep arrays, and any other value throws.
	 * An index past the wording array leaves the icon and text unchanged. The TypedArray is
	 * recycled whenever no exception is thrown.
	 */
	public void showMood(int mood) {
		this.mood = mood;
		int idx = MoodPickerDialog.getMood(mood);
		String[] weddings;
		TypedArray icons;
		switch (MoodPickerDialog.getCategory(mood)) {
			case 0:
				weddings = getResources().getStringArray(R.array.emotion_wordings);
				icons = getResources().obtainTypedArray(R.array.emotion_icons);
				break;
			case 1:
				weddings = getResources().getStringArray(R.array.emotion_sheep_wordings);
				icons = getResources().obtainTypedArray(R.array.emotion_sheep_icons);
				break;
			default:
				throw new RuntimeException("Invalid category (" + MoodPickerDialog.getCategory(mood) + ")");
		}
		assert icons != null;
		if (idx < weddings.length) {
			emotionImage.setImageResource(icons.getResourceId(idx, 0));
			emotionWording.setText(weddings[idx]);
		}
		icons.recycle();
	}

	/**
	 * Displays a mood reported through MoodListener.
	 */
	@Override
	public void onMoodSelected(int mood) {
		showMood(mood);
	}
}
