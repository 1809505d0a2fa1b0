/*
 * Shows every habit from HabitStore as a list of suggestions and passes the one tapped to the host
 * activity. onCreate loads the list once and shares it with HabitDbAdapter. onListItemClick looks
 * up the tapped row in that same list, so rows and clicks stay aligned by index. The host must
 * implement HabitDbListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvirix.genie.R;

import java.util.List;

public class HabitDbFragment extends ListFragment {
  private HabitDbListener listener;
  List<HabitItemInput> habits;

  public static HabitDbFragment newInstance() {
    final HabitDbFragment fragment = new HabitDbFragment();
    return fragment;
  }

  @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	//show all the suggestion to the user.
		habits = HabitStore.getInstance().getAll();
		final HabitDbAdapter adapter = new HabitDbAdapter(this, getActivity(), R.layout.list_lifetime_habits_officialdb,
                                                      habits);

		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_lifetime_habitsdb, null);
		return rootView;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time when the host does not implement HabitDbListener.
			listener = (HabitDbListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHabitSelected");
		}
	}

  @Override
  public void onStart() {
    Analytics.trackScreen("LifeHabitDb");
    super.onStart();
  }

  @Override
  public void onListItemClick(final ListView l, final View v, final int position, final long id) {
    final HabitItemInput habit = habits.get(position);
    // Logs the habit's name as the event label before handing the habit over.
    Analytics.trackEventWithLabel("LifeHabitDb", "ItemClick", habit.getName());
    listener.selectHabit(habit);
  }

}
