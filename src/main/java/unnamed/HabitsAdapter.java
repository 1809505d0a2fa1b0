/*
 * Feeds a habits list with the habits active on the fragment's date, and lets a tap on a row's
 * record area add one to that date's record. Each row keeps one holder as its own tag and one as
 * the record area's tag, and that holder's icon carries the bound HabitItem. This lets the shared
 * click handler find the item from the clicked view alone. reload swaps the list under a lock, and
 * updateIcon recomputes the face and count from the item's record, operator and goal.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvirix.genie.R;

import java.util.List;

class HabitsAdapter extends BaseAdapter implements View.OnClickListener
{
	private final Object lock = new Object();
	private List<HabitItem> habits;
	final HabitsFragment fragment;

	HabitsAdapter(HabitsFragment fragment)
	{
		this.fragment = fragment;
		reload(false);
	}

	/**
	 * All rows are enabled or disabled together, following whether the fragment's date can still
	 * be edited.
	 */
	@Override
	public boolean isEnabled(int position) {
		return this.fragment.isEditable();
	}

	@Override
	public int getCount() {
		while (true) {
			synchronized(lock) {
				return habits.size();
			}
		}
	}

	/**
	 * Returns null for a position past the end or before any habits were loaded; getView and the
	 * context menu skip null items.
	 */
	@Override
	public Object getItem(int position)
	{
		while (true) {
			synchronized(lock) {
				if (habits == null || habits.size() <= position)
					return null;
				return habits.get(position);
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		HabitItemHolder holder;
		HabitRecordingHolder recordingHolder;

		// A new row is inflated and wired once. The click listener, and for editable dates the
		// rotation animation on the count text, are set only here and not on reuse.
		if (convertView == null)
		{
			view = fragment.getActivity().getLayoutInflater().inflate(R.layout.list_lifetime_habits_recording, parent, false);
			holder = new HabitItemHolder(this);
			assert view != null;
			holder.descText = (TextView) view.findViewById(R.id.textview_habits_desc);
			holder.goalText = (TextView) view.findViewById(R.id.textview_habits_goal);
            holder.recordLayout = (FrameLayout) view.findViewById(R.id.framelayout_habits_recording);

            view.setTag(holder);

            recordingHolder = new HabitRecordingHolder(this);
            recordingHolder.icon = (ImageView) view.findViewById(R.id.imageview_habits_recording);
			recordingHolder.recordText = (TextView) holder.recordLayout.findViewById(R.id.textview_habits_recording);
			if (fragment.isEditable()) {
				Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.rotate_around_center_point);
				assert anim != null;
				recordingHolder.recordText.startAnimation(anim);
			}

            holder.recordLayout.setTag(recordingHolder);
            holder.recordLayout.setOnClickListener(this);
		}
		else {
			view = convertView;
			holder = (HabitItemHolder)view.getTag();
			recordingHolder = (HabitRecordingHolder)holder.recordLayout.getTag();
		}

		HabitItem item = (HabitItem) getItem(position);
		if (item != null) {
			holder.descText.setText(fragment.describeHabit(item));
			holder.goalText.setText(fragment.describeGoal(item, true));

			// Tagging the icon with the current item is what lets onClick recover the item of a
			// recycled row.
			recordingHolder.icon.setTag(item);
			updateIcon(recordingHolder, item);
		}
		return view;
	}

	@Override
		public void onClick(View v) {
			if (!this.fragment.isEditable())
				Toast.makeText(this.fragment.getActivity(), R.string.txt_warn_modify_limit, Toast.LENGTH_SHORT).show();
			else {
				HabitRecordingHolder holder = (HabitRecordingHolder) v.getTag();
				HabitItem item = (HabitItem) holder.icon.getTag();
				// Change the icon in list item, no reload
				HabitRecord record = item.getRecordOnDate(fragment.getDateKey());
				// With no record for the date, a new one starts at 0, so the first tap stores 1.
				if (record == null) {
					record = new HabitRecord(item);
					record.setDate(fragment.getDateKey());
					// Unsuccessful query is just same as zero
					record.setValue(0);
				}
				record.setValue(record.getValue() + 1);

				// Saves and syncs the record, then updateIcon redraws only this row, without a
				// list reload.
				HabitRecordStore abrs = HabitRecordStore.getInstance();
				abrs.save(record);
				abrs.startSync(fragment.getActivity());

				updateIcon(holder, item);
			}
		}

	/**
	 * Pass false when the list needs no notice, as in the constructor; true calls
	 * notifyDataSetChanged so the list redraws with the new habits.
	 */
	synchronized void reload(boolean async)
	{
		synchronized(lock) {
			habits = HabitItemManager.getInstance().listActiveOn(fragment.getDateKey());
		}
		if (async)
			notifyDataSetChanged();
	}

	/**
	 * Operator 0 shows normal at zero, smile up to and including the goal, and happy above it.
	 * Operator 1 is the same, but smile applies only below the goal. Operator 2 shows happy below,
	 * smile at, and unhappy above the goal. With operator 0 and goal 3, totals 0, 3 and 4 give
	 * normal, smile and happy. Any other operator leaves the icon as it was.
	 */
	private void updateIcon(HabitRecordingHolder holder, HabitItem item)
	{
		int comparisonOp = item.getComparisonOperator();
		int goal = item.getGoal();
		int iconResource = R.drawable.icon_habit_happy;
		HabitRecord record = item.getRecordOnDate(fragment.getDateKey());
		int totalValue = (record == null? 0: record.getValue());

		switch (comparisonOp) {
			case 0:
				if (totalValue == 0)
					iconResource = R.drawable.icon_habit_normal;
				else
				if (totalValue <= goal)
					iconResource = R.drawable.icon_habit_smile;
				holder.icon.setImageResource(iconResource);
				break;
			case 1:
				if (totalValue == 0)
					iconResource = R.drawable.icon_habit_normal;
				else
				if (totalValue < goal)
					iconResource = R.drawable.icon_habit_smile;
				holder.icon.setImageResource(iconResource);
				break;
			case 2:
				if (totalValue < goal)
					iconResource = R.drawable.icon_habit_happy;
				else
				if (totalValue > goal)
					iconResource = R.drawable.icon_habit_unhappy;
				else
					iconResource = R.drawable.icon_habit_smile;
				holder.icon.setImageResource(iconResource);
				break;
			default:
		}

		// Shows "-" for a non-editable date with no record. Otherwise it shows the total, prefixed
		// with "+" when non-zero, so 0 reads "0" and 2 reads "+2".
		if (!fragment.isEditable() && record == null)
			holder.recordText.setText("-");
		else
			holder.recordText.setText((totalValue == 0? "": "+") + String.valueOf(totalValue));
	}
}
