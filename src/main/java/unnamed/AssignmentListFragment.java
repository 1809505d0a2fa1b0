/*
 * Shows one day's assignments as a list and lets the user add or remove a count for that day. The
 * date comes from the fragment arguments. Creating the view registers a RefreshCallback with both
 * assignment managers, starts an AssignmentLoadTask and hooks long clicks through
 * ItemLongClickListener. Taps increment an item's count and long taps decrement it, both marking
 * the item dirty. Destroying the view removes the listeners and starts an item sync.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvirix.genie.R;

import java.util.Calendar;

public class AssignmentListFragment extends ListFragment {

	AssignmentAdapter adapter;

	private Calendar date;

	private HandlerTask refreshListener;

	public AssignmentListFragment() {}

	public static AssignmentListFragment newInstance(Calendar date) {
		AssignmentListFragment f = new AssignmentListFragment();
		Bundle args = new Bundle(1);
		args.putSerializable("krd", date);
		f.setArguments(args);
		return f;
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registering before the first load means later manager changes trigger a local-only
		// reload through loadData(false).
		refreshListener = new RefreshCallback(this);
		AssignmentManager.getInstance().addListener(refreshListener);
		AssignmentItemManager.getInstance().addListener(refreshListener);

		// Starts a load that also fetches from the server. The adapter it fills is created later,
		// in onActivityCreated, and the task touches it only when the load finishes.
		loadData(true);

		View view = inflater.inflate(R.layout.fragment_assignment_content,
				container, false);
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		return view;
	}

	void loadData(boolean loadRemote) {
		AsyncTask task = new AssignmentLoadTask(this);
		// The flag travels as the task parameter and decides whether the remote store is queried
		// before local data is read.
		AppUtils.executeTask(task, loadRemote);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new AssignmentAdapter(this, getActivity());
		setListAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		if (refreshListener != null) {
			AssignmentManager.getInstance().removeListener(refreshListener);
			AssignmentItemManager.getInstance().removeListener(refreshListener);
		}
		// Starts an item sync when the page goes away, after the tap and long-tap handlers have
		// marked edited items dirty.
		AssignmentItemManager.getInstance().startSync(getActivity());
		super.onDestroyView();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Object item = adapter.getItem(position);
		if (item instanceof AssignmentItem) {
			Calendar day = getDate();
			AssignmentItem assignment = (AssignmentItem) item;
			// Adds one to the item's count for this page's date, flags the item for the next sync
			// and redraws the list.
			assignment.setCountForDate(day, 1);
			AssignmentItemManager.getInstance().markDirty(assignment);
			adapter.notifyDataSetChanged();
		} else if (item instanceof Assignment) {
			// Info rows toggle between two lines and up to 100 lines. The state lives in the row's
			// holder, and the next bind resets it to collapsed.
			AssignmentViewHolder holder = (AssignmentViewHolder) v.getTag();
			if (holder.expanded) {
				holder.text.setMaxLines(2);
				holder.expanded = false;
			} else {
				holder.text.setMaxLines(100);
				holder.expanded = true;
			}
		}
	}

	public boolean onItemLongClick(ListView l, View v, int position, long id) {
		Object item = adapter.getItem(position);
		boolean consumed = false;
		if (item instanceof AssignmentItem) {
			Calendar day = getDate();
			AssignmentItem assignment = (AssignmentItem) item;
			// A long press subtracts one. Only item rows consume the event, so other rows fall
			// through to normal handling.
			assignment.setCountForDate(day, -1);
			AssignmentItemManager.getInstance().markDirty(assignment);
			adapter.notifyDataSetChanged();
			consumed = true;
		}
		return consumed;
	}

	final Calendar getDate() {
		// The date is read once from the arguments under key krd and then cached.
		if (date == null) {
			date = (Calendar) getArguments().getSerializable("krd");
		}
		return date;
	}
}
