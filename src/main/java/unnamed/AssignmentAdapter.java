/*
 * Lists one day's assignment data in three sections: assignment info rows first, then headerCount
 * header rows showing the average weekly completion, then the individual assignment items. setData
 * replaces both lists, recomputes the average and refreshes the list. getView picks one of three
 * layouts by row type and reuses each row's AssignmentViewHolder through the view tag. Item counts
 * are read for the owning fragment's date, and the fragment handles taps.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

final class AssignmentAdapter extends BaseAdapter {

	final AssignmentListFragment owner;

	/**
	 * Average of all items' completion percents, recomputed in setData; it stays 0 when there are
	 * no items.
	 */
	private int weeklyPercent = 0;

	/**
	 * Number of header rows between the info rows and the item rows; getItemViewType and getItem
	 * offset positions by it.
	 */
	private int headerCount = 1;

	private List<AssignmentItem> assignments = new ArrayList<AssignmentItem>(0);

	private List<Assignment> infos = new ArrayList<Assignment>(0);

	private final LayoutInflater inflater;

	public AssignmentAdapter(AssignmentListFragment owner, Context context) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Header rows return null from getItem and so are disabled, while info and item rows stay
		// enabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position) != null;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * item lists:
	 *
	 * type 0: AssignmentInfos (fixed) <br>
	 * type 2: headers such as weekly progress (headerCount) <br>
	 * type 1: assignmentItems
	 */
	@Override
	public int getItemViewType(int position) {
		// With 2 infos and headerCount 1, positions 0 and 1 are type 0, position 2 is type 2, and
		// position 3 onward is type 1.
		return position < infos.size() ? 0 : position < infos.size()
				+ headerCount ? 2 : 1;
	}

	@Override
	public int getCount() {
		// With no info rows the whole list is empty even if items exist, so headers and items show
		// only when at least one info is present.
		return infos.size() == 0 ? 0 : infos.size() + headerCount
				+ assignments.size();
	}

	@Override
	public Object getItem(int position) {
		Object result;
		switch (getItemViewType(position)) {
		case 0:
			result = infos.get(position);
			break;

		case 1:
			// Subtracting the infos and headers maps a list position to an item index; in the
			// example above, position 3 gives item 0.
			result = assignments.get(position - infos.size() - headerCount);
			break;

		default:
			result = null;
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0: {
			AssignmentViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_assignment_info,
						parent, false);
				holder = new AssignmentViewHolder(owner);
				holder.text = (TextView) view.findViewById(R.id.info_text);
				holder.avatar = (ImageView) view.findViewById(R.id.avatar_view);
				view.setTag(holder);
			} else {
				holder = (AssignmentViewHolder) view.getTag();
			}
			Assignment item = (Assignment) getItem(position);
			holder.text.setText(item.getInfo());
			// A recycled row may have been expanded by a tap, so every bind resets it to two lines
			// and clears the flag.
			holder.text.setMaxLines(2);
			holder.expanded = false;
			ImageLoader.getInstance().displayImage(item.getExpertAvatar(),
					holder.avatar);
		}
			break;

		case 1: {
			AssignmentViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_assignment, parent,
						false);
				holder = new AssignmentViewHolder(owner);
				holder.text = (TextView) view.findViewById(R.id.name_text);
				holder.freqText = (TextView) view.findViewById(R.id.freq_text);
				holder.countText = (TextView) view.findViewById(R.id.count_text);
				view.setTag(holder);
			} else {
				holder = (AssignmentViewHolder) view.getTag();
			}

			AssignmentItem item = (AssignmentItem) getItem(position);
			holder.text.setText(item.getName());
			// Repeat mode 1 shows as daily; any other value shows as weekly.
			holder.freqText
					.setText(item.getRepeatMode() == 1 ? R.string.txt_daily
							: R.string.txt_weekly);
			final int repeat = item.getGoal();
			// Counts are read for the fragment's own date, so the same item shows different counts
			// on different pager pages.
			final int count = item.getCountForDate(owner.getDate());
			// A goal of 1 shows no number, only a yes or none background. Larger goals show +count
			// and switch to the reached background once count meets the goal, as with goal 3 and
			// count 3.
			if (repeat == 1) {
				holder.countText.setText("");
				holder.countText
						.setBackgroundResource(count == 1 ? R.drawable.bg_btn_assignment_yes
								: R.drawable.bg_btn_assignment_none);
			} else {
				holder.countText.setText("+" + String.valueOf(count));
				holder.countText
						.setBackgroundResource(count >= item.getGoal() ? R.drawable.bg_btn_assignment_reach
								: R.drawable.bg_btn_assignment_count);
			}
		}
			break;

		default: {
			AssignmentViewHolder holder;
			if (view == null) {
				holder = new AssignmentViewHolder(owner);
				view = inflater.inflate(R.layout.list_item_assignment_header,
						parent, false);
				holder.progress = (ProgressBar) view
						.findViewById(R.id.weekly_progress);
				holder.text = (TextView) view
						.findViewById(R.id.weekly_result_text);
				view.setTag(holder);
			} else {
				holder = (AssignmentViewHolder) view.getTag();
			}
			holder.progress.setProgress(weeklyPercent);
			holder.text.setText(weeklyPercent + "%");
		}

			break;
		}
		return view;
	}

	public synchronized void setData(List<Assignment> assignments,
			List<AssignmentItem> items) {
		// Only a non-null items list is applied; otherwise the call changes nothing.
		if (items != null) {
			this.infos = assignments;
			this.assignments = items;

			weeklyPercent = 0;

			if (this.assignments.size() > 0) {
				for (AssignmentItem assignment : this.assignments) {
					weeklyPercent += assignment.getCompletionPercent();
				}
				// Integer division truncates: percents 50, 75 and 100 sum to 225 and give 75,
				// while 33 and 34 give 33.
				weeklyPercent /= this.assignments.size();
			}

			notifyDataSetChanged();
		}
	}
}
