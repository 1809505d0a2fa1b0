/*
 * Form for creating or editing a lifetime habit: its name, goal count, frequency, comparison
 * operator and unit. A factory sets the habit and the edit mode before the fragment is shown.
 * onCreateView fills the widgets from that habit, and onOptionsItemSelected reads them back into
 * the same object or into a new one. The hosting activity must implement HabitConfigListener,
 * which receives save and update directly and delete through a confirmation dialog whose
 * DeleteHabitListener calls back through this fragment's listener field. In edit mode only the
 * goal field stays editable, and a different menu is inflated.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.elvirix.genie.R;

import java.util.Arrays;
import java.util.HashMap;

public class HabitConfigFragment extends Fragment {
	/**
	 * Analytics screen name, set by newInstance to the edit or new variant according to editMode.
	 */
	String screenName;

	// Lifetime habit
	private HabitItem habit = null;
	private EditText actionEdit;
	private EditText timesEdit;
	private Spinner frequencySpinner;
	private Spinner operatorSpinner;
	private Spinner unitSpinner;
	private boolean editMode = false;

	public static HabitConfigFragment newInstance(final HabitItem habit) {
		return newInstance(habit, false);
	}

	/**
	 * Stores the habit and the mode straight on the fields; habit may be null for a blank form,
	 * and a habit passed without editMode pre-fills the form, after which save passes that same
	 * object to saveHabit.
	 */
	public static HabitConfigFragment newInstance(final HabitItem habit, final boolean editMode) {
		final HabitConfigFragment fragment = new HabitConfigFragment();

		fragment.habit = habit;
		fragment.editMode = editMode;
		if (editMode) {
			fragment.screenName = "LifeHabitEdit";
		} else {
			fragment.screenName = "LifeHabitNew";
		}

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_lifetime_habitsconfig, null);
		assert rootView != null;

		actionEdit = (EditText) rootView.findViewById(R.id.editext_action);
		timesEdit = (EditText) rootView.findViewById(R.id.editext_times);
		frequencySpinner = (Spinner) rootView.findViewById(R.id.spinner_frequency);
		operatorSpinner = (Spinner) rootView.findViewById(R.id.spinner_operator);
		unitSpinner = (Spinner) rootView.findViewById(R.id.spinner_unit);
		// In edit mode only the goal field can change; name, frequency, operator and unit are
		// locked.
		if (editMode) {
			actionEdit.setEnabled(false);
			frequencySpinner.setEnabled(false);
			operatorSpinner.setEnabled(false);
			unitSpinner.setEnabled(false);
		}

		//Spinner setup
		final ArrayAdapter<CharSequence> frequencyAdapter = ArrayAdapter.createFromResource(getActivity(),
																											R.array.habit_frequency, android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> operatorAdapter = ArrayAdapter.createFromResource(getActivity(),
																											R.array.habit_operator, android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> unitAdapter = ArrayAdapter.createFromResource(getActivity(),
																										R.array.habit_units, android.R.layout.simple_spinner_item);
		frequencyAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		frequencySpinner.setAdapter(frequencyAdapter);
		operatorAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		operatorSpinner.setAdapter(operatorAdapter);
		unitAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		unitSpinner.setAdapter(unitAdapter);

		// Spinner positions mirror the stored values: frequency 0 selects position 0 and any other
		// value position 1; operators 0 and 1 select their own positions, and any other value
		// selects position 2.
		if (habit != null) {
			//set frequency
			if (habit.getFrequency() == 0) {
				frequencySpinner.setSelection(0);
			} else {
				frequencySpinner.setSelection(1);
			}
			//set operator
			if (habit.getComparisonOperator() == 0) {
				operatorSpinner.setSelection(0);
			} else if (habit.getComparisonOperator() == 1) {
				operatorSpinner.setSelection(1);
			} else {
				operatorSpinner.setSelection(2);
			}
			//set goal (edit mode only) and the selected unit
			if (editMode)
				timesEdit.setText(String.valueOf(habit.getGoal()));
			// The unit position is the unit's index in UnitFormatter.getHabitUnits(), so the
			// habit_units resource must list units in that same order; onOptionsItemSelected reads
			// the unit back with the same index.
			unitSpinner.setSelection(Arrays.asList(UnitFormatter.getHabitUnits()).indexOf(habit.getUnit()));
			//set name
			actionEdit.setText(habit.getName());
			// Focus goes to the goal field, which stays editable in edit mode.
			timesEdit.requestFocus();
		}

		return rootView;
	}

	/**
	 * Set in onAttach from the host activity; DeleteHabitListener reads it directly.
	 */
	HabitConfigListener listener;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement HabitConfigListener fails here at attach time,
		// with a message naming the activity.
		try {
			listener = (HabitConfigListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHabitConfigFinished");
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// When a habit is present, its name is sent as the only screen parameter, for example
		// name=Run.
		if (habit != null) {
			HashMap<String, String> map = new HashMap<String, String>(1);
			map.put("name", habit.getName());
			Analytics.trackScreenWithParams(screenName, map);
		} else {
			Analytics.trackScreen(screenName);
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		if (editMode) {
			inflater.inflate(R.menu.lifetime_habits_config_editmode, menu);
		} else {
			inflater.inflate(R.menu.lifetime_habits_config, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Validation runs for every menu item, delete included: an empty name or an empty goal
		// sets that field's error, moves focus to it and consumes the click with true.
		final Editable action = actionEdit.getText();
		final Editable times = timesEdit.getText();
		if (TextUtils.isEmpty(action)) {
			actionEdit.setError(getString(R.string.err_field_required));
			actionEdit.requestFocus();
			return true;
		} else if (TextUtils.isEmpty(times)) {
			timesEdit.setError(getString(R.string.err_field_required));
			timesEdit.requestFocus();
			return true;
		} else {
			//Save the input values
			HabitItem habitNewOrUpdated = null;

			// An existing habit is changed in place, so the object the caller passed in holds the
			// new values even before any listener is called.
			if (habit == null) {
				habitNewOrUpdated = new HabitItem();
			} else {
				habitNewOrUpdated = habit;
			}

			//set frequency
			habitNewOrUpdated.setFrequency(frequencySpinner.getSelectedItemPosition());
			//set action
			assert action != null;
			// Frequency and operator store the raw spinner positions, the inverse of the way
			// onCreateView selects them.
			habitNewOrUpdated.setName(action.toString());
			//set operator
			habitNewOrUpdated.setComparisonOperator(operatorSpinner.getSelectedItemPosition());
			//set goal
			assert times != null;
			// Text that Integer.parseInt cannot read as an int, such as a number above 2147483647,
			// is refused on the field.
			try {
				// If parsing fails, frequency, name and operator have already been written to the
				// habit object before the error is shown; parseInt accepts a leading sign, so the
				// text -3 is stored as the goal -3.
				habitNewOrUpdated.setGoal(Integer.parseInt(times.toString()));
			} catch (final NumberFormatException e) {
				timesEdit.setError(getString(R.string.err_field_required));
				timesEdit.requestFocus();
				return true;
			}
			//sets units.
			habitNewOrUpdated.setUnit(UnitFormatter.getHabitUnits()[unitSpinner.getSelectedItemPosition()]);
			// Any other item id skips the switch, but the habit fields above have still been
			// written.
			switch (item.getItemId()) {
				case R.id.action_save://save new habit
					Analytics.trackEvent(screenName, "MenuSave");
					// Only the save path stamps a start time, using the current time.
					habitNewOrUpdated.setStartDateMillis(System.currentTimeMillis());
					listener.saveHabit(habitNewOrUpdated);
					break;
				case R.id.action_edit://update existing habit
					Analytics.trackEvent(screenName, "MenuEdit");
					listener.updateHabit(habitNewOrUpdated);
					break;
				case R.id.action_delete://delete habit
					Analytics.trackEvent(screenName, "MenuDel");
					// Deletion waits for confirmation; the dialog's yes callback passes this habit
					// to listener.deleteHabit.
					final YesNoDialogFragment delDialog =
							YesNoDialogFragment.newInstance(getActivity().getString(R.string.txt_dialog_delete_habit_tracker, habitNewOrUpdated.getName()),
																							new DeleteHabitListener(this, habitNewOrUpdated));
					delDialog.show(getActivity().getSupportFragmentManager(), "dialog");
					break;
			}
		}
		// Save, edit and delete also end here, so the value returned is the superclass's.
		return super.onOptionsItemSelected(item);
	}

}
