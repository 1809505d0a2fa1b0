package unnamed;

/**
 * Receives the mood chosen in MoodPickerDialog, packed as MoodPickerDialog.encodeMood does.
 */
public interface MoodListener {
	void onMoodSelected(int mood);
}
