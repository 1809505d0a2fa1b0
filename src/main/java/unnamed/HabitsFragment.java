/*
 * Shows one date's habits in a list. When the date falls before the habit start known to
 * SyncDates, a loading switcher first syncs habit items and records. Date, today flag, date key
 * and editability are read lazily from the arguments and cached. Editability, true within the last
 * week, gates the context menu, the empty-view shortcut and the adapter's taps. Between
 * onCreateView and onDestroyView the fragment observes both habit stores and reloads the adapter
 * on change. It opens the habits database screen to create or edit habits, with a cap of 5 active.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.elvirix.genie.R;
import com.elvirix.genie.lifetime.HabitsDBActivity;

import java.sql.Date;
import java.util.Calendar;

/***
 * A list fragment which represents Habit summary button which recorded
 * the unsuited or suited behaviors on the timeline.
 */
public class HabitsFragment extends ListFragment
{
	/**
	 * Created once in onCreate and kept on the instance, so it outlives view recreation.
	 */
	HabitsAdapter adapter;
	ViewSwitcher loadingSwitcher;
	/**
	 * Non-null while a sync load is running or has failed; only a successful load clears it.
	 */
	HabitsLoadTask loadTask;
	private Boolean todayFlag;
	private Calendar date;
	private String dateKey;
	private Boolean editable;
	private HandlerTask habitObserver;


	/**
	 * @param date Serializable record date
	 * @return A new instance of fragment HabitsFragment.
	 */
	public static HabitsFragment newInstance(Calendar date)
	{
		HabitsFragment fragment = new HabitsFragment();
		Bundle args = new Bundle();
		args.putSerializable("KEY_RECORD_DATE", date);
		// True only when the given date equals the current time passed through
		// JulianDateUtils.clearTimeOfDay.
		args.putBoolean("KEY_IS_TODAY", JulianDateUtils.clearTimeOfDay(Calendar.getInstance()).equals(date));
		fragment.setArguments(args);
		return fragment;
	}

	public HabitsFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// Built only once per fragment instance; the adapter's constructor already loads the
		// habits for the date.
		synchronized(this) {
			if (adapter == null) {
				adapter = new HabitsAdapter(this);
				setListAdapter(adapter);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_life_habit_content, container, false);
		assert view != null;

		// For editable dates, the empty view opens the habits database; otherwise its text is
		// replaced with the read-only hint.
		View emptyView = view.findViewById(android.R.id.empty);
		if (isEditable())
			emptyView.setOnClickListener(new HabitsOpenDbListener(this));
		else
			((TextView)emptyView.findViewById(R.id.empty_text)).setText(R.string.txt_hint_habit_readonly);
		loadingSwitcher = (ViewSwitcher)view.findViewById(R.id.loading_switcher);

		// One observer serves both stores; onDestroyView removes it again, so a destroyed view is
		// not reloaded.
		habitObserver = new HabitsChangeObserver(this);
		HabitItemManager.getInstance().addListener(habitObserver);
		HabitRecordStore.getInstance().addListener(habitObserver);

		// showNext flips to the loading view, and a successful load flips back.
		if (!SyncDates.isAfterHabitStarts(getActivity(), getDate())) {
			loadingSwitcher.showNext();
			loadTask = new HabitsLoadTask(this);
			AppUtils.executeTask(loadTask);
		}
		return view;
	}

	@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);

			// When the page becomes visible, a load that is still pending or has failed is
			// restarted; when it is hidden, a running load is cancelled.
			if (isVisibleToUser) { // Make sure that we are currently visible
				if (isAdded() && loadTask != null && loadingSwitcher != null) {
					// Refresh all data
					loadTask = new HabitsLoadTask(this);
					AppUtils.executeTask(loadTask);
				}
			} else
				if (loadTask != null)
					// If we are becoming invisible, then...
					loadTask.cancel(true);
		}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		HabitItemManager.getInstance().removeListener(habitObserver);
		HabitRecordStore.getInstance().removeListener(habitObserver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (isEditable())
			registerForContextMenu(getListView());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Only today's page inflates the habits options menu.
		if (isToday())
			inflater.inflate(R.menu.lifetime_habits, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		Intent intent = new Intent(getActivity(), HabitsDBActivity.class);
		// action_create sets create mode, then falls through to action_opendb, so both share the
		// limit. With 5 or more active habits, a toast appears and no screen opens.
		switch (item.getItemId()) {
			case R.id.action_create:
				intent.putExtra("EXTRACREATE_MODE", true);
			case R.id.action_opendb:
				if (HabitItemManager.getInstance().countActive() >= 5L) {
					String message = getString(R.string.err_limit_habit_item_count, 5);
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				} else {
					startActivityForResult(intent, 0);
					result = super.onOptionsItemSelected(item);
				}
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		int pos = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
		HabitItem ha = (HabitItem) getListAdapter().getItem(pos);
		MenuInflater inflater = getActivity().getMenuInflater();
		if (ha != null) {
			inflater.inflate(R.menu.lifetime_habits_floting, menu);
			// Delete is hidden on any day but today, and minus-one is hidden when the date's value
			// is already 0.
			if (!isToday())
				menu.findItem(R.id.action_delete).setVisible(false);
			if (ha.getValueOnDate(getDateKey()) == 0)
				menu.findItem(R.id.action_minus_1).setVisible(false);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		assert info != null;
		HabitItem ha = (HabitItem) getListAdapter().getItem(info.position);
		if (ha == null)
			return false;
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.action_delete:
				YesNoDialogFragment.newInstance(
					getString(R.string.txt_confirm_delete_habit_item), new HabitDeleteListener(this, ha))
					.show(getChildFragmentManager(), "dialog");
				break;
			case R.id.action_edit:
				Intent intent = new Intent(getActivity(), HabitsDBActivity.class);
				intent.putExtra("EXTRA_EDIT_MODE", true);
				intent.putExtra("EXTRA_HABIT_ITEM_ID", ha.getId().longValue());
				startActivityForResult(intent, 0);
				break;
			case R.id.action_minus_1:
				HabitRecordStore hrs = HabitRecordStore.getInstance();
				// Decrements only a positive value, so 2 becomes 1 and 0 stays 0; the record is
				// then saved and synced.
				if (ha.getValueOnDate(getDateKey()) > 0) {
					HabitRecord hr = ha.getRecordOnDate(getDateKey());
					hr.setValue(hr.getValue() - 1);
					hrs.save(hr);
					hrs.startSync(getActivity());
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// A tap on a row opens the same context menu as a long press.
		getListView().showContextMenuForChild(v);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean isToday()
	{
		// Cached from the arguments on first use.
		if (todayFlag == null)
			todayFlag = getArguments().getBoolean("KEY_IS_TODAY");
		return todayFlag;
	}
	final Calendar getDate()
	{
		if (this.date == null) {
			this.date = (Calendar) getArguments().getSerializable("KEY_RECORD_DATE");
		}
		return this.date;
	}
	final String getDateKey()
	{
		// java.sql.Date.toString gives the yyyy-mm-dd form, which serves as the record key for the
		// date.
		if (dateKey == null)
			dateKey = (new Date(getDate().getTimeInMillis())).toString();
		return dateKey;
	}

	final boolean isEditable()
	{
		// Computed once and cached, so later calls reuse the first answer.
		if (this.editable == null)
			this.editable = AppUtils.isWithinLastWeek(getDate());
		return this.editable.booleanValue();
	}

	String describeHabit(HabitItem item)
	{
		StringBuilder sb = new StringBuilder();
		// Frequency 0 is labelled daily and any other value weekly; a space and the habit name
		// follow.
		if (item.getFrequency() == 0)
			sb.append(getActivity().getString(R.string.txt_daily));
		else
			sb.append(getActivity().getString(R.string.txt_weekly));
		sb.append(" ").append(item.getName());
		return sb.toString();
	}

	final String describeGoal(HabitItem item, boolean withGoal)
	{
		StringBuilder sb = new StringBuilder();
		// Operator 0 gets the greater-than label and operator 2 the less-than label, each padded
		// by spaces; other operators get a single space. With withGoal, the goal and unit label
		// follow, so goal 3 gives " label 3 unit".
		if (item.getComparisonOperator() == 0)
			sb.append(" ").append(getActivity().getString(R.string.txt_greater_than)).append(" ");
		else
		if (item.getComparisonOperator() == 2)
			sb.append(" ").append(getActivity().getString(R.string.txt_less_than)).append(" ");
		else
			sb.append(" ");
		if (withGoal) {
			sb.append(item.getGoal());
			sb.append(" ").append(UnitFormatter.habitUnitLabel(item.getUnit()));
		}
		return sb.toString();
	}
}
