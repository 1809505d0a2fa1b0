/*
 * List adapter that renders each suggested habit as a row: its name prefixed by its frequency, and
 * a goal template built from its operator and unit. Rows read their data from the fragment's
 * habits list by position; HabitDbFragment passes that same list to this adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.List;

class HabitDbAdapter extends ArrayAdapter<HabitItemInput> {
	final HabitDbFragment fragment;

	HabitDbAdapter(final HabitDbFragment fragment, final Context context, final int resource,
                 final List objects) {
		super(context, resource, objects);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, final View convertView, final ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		final View rowView = fragment.getActivity().getLayoutInflater()
				.inflate(R.layout.list_lifetime_habits_officialdb, parent, false);
		assert rowView != null;
		final TextView descView = (TextView) rowView.findViewById(R.id.textview_habits_desc);
		final TextView goalView = (TextView) rowView.findViewById(R.id.textview_habits_goal);
		final StringBuilder descString = new StringBuilder();
		final HabitItemInput habit = fragment.habits.get(position);

		// Frequency 0 reads as the daily text and any other value as the weekly text, followed by
		// a space and the name.
		if (habit.getFrequency() == 0) {
			descString.append(fragment.getActivity().getString(R.string.txt_daily));
		} else {
			descString.append(fragment.getActivity().getString(R.string.txt_weekly));
		}
		descString.append(' ');
		descString.append(habit.getName());
		descView.setText(descString.toString());

		final StringBuilder goalString = new StringBuilder();
		// Operator 0 adds the greater-than text and operator 2 the less-than text; any other value
		// adds no prefix before the placeholder.
		if (habit.getOperator() == 0) {
			goalString.append(fragment.getActivity().getString(R.string.txt_greater_than)).append(" ? ");
		} else if (habit.getOperator() == 2) {
			goalString.append(fragment.getActivity().getString(R.string.txt_less_than)).append(" ? ");
		} else {
			goalString.append(" ? ");
		}
		// The unit label comes from the habit's unit.
		goalString.append(UnitFormatter.habitUnitLabel(habit.getUnit()));

		goalView.setText(goalString.toString());
		return rowView;
	}

}
