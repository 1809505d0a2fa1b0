/*
 * Builds a home feed card that summarizes tracked habits. createContent inflates five text rows
 * and caches them in a HabitViewHolder, and bindContent fills one row per habit as HTML text whose
 * img tag HabitImageGetter turns into a face icon. The title gives the tracked and goal-achieved
 * counts, or an add prompt when no list was given. Both openDetail and attaching the card start
 * LifetimeActivity with a FORWARD extra of 7.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.lifetime.LifetimeActivity;

import java.util.ArrayList;

/**
 * Represents the lifetime habit feed row
 */
public class LifetimeHabitCard extends SocialHomeCard {
	private final ArrayList<HabitItem> habits;
	/**
	 * Passed to getValueOnDay to choose which value each habit line shows.
	 */
	private int timeframe;
	private int goalAchievedCount;

	public LifetimeHabitCard(ArrayList<HabitItem> habits, int timeframe,
			int goalAchievedCount) {
		this.habits = habits;
		this.timeframe = timeframe;
		this.goalAchievedCount = goalAchievedCount;
	}

	@Override
	View createContent(Context context, ViewGroup parent) {
		View cardView = LayoutInflater.from(context).inflate(
				R.layout.card_lifetime_habit, parent, false);
		assert (cardView != null);

		HabitViewHolder holder = new HabitViewHolder(this);
		holder.habitViews[0] = (TextView) cardView
				.findViewById(R.id.textview_habits_1);
		holder.habitViews[1] = (TextView) cardView
				.findViewById(R.id.textview_habits_2);
		holder.habitViews[2] = (TextView) cardView
				.findViewById(R.id.textview_habits_3);
		holder.habitViews[3] = (TextView) cardView
				.findViewById(R.id.textview_habits_4);
		holder.habitViews[4] = (TextView) cardView
				.findViewById(R.id.textview_habits_5);
		cardView.setTag(holder);
		return cardView;
	}

	@Override
	void bindContent(Context context, View cardView) {
		HabitViewHolder holder = (HabitViewHolder) cardView.getTag();
		int max = 5;
		int count = habits.size();
		// Only the first five habits are shown. Rows past the habit count are set GONE so a reused
		// card keeps no stale lines, and rows in use are made visible again for the same reason.
		for (int i = 0; i < max; ++i) {
			if (i < count) {
				holder.habitViews[i].setText(Html.fromHtml(
						formatHabitLine(habits.get(i)),
						new HabitImageGetter(this, context), null));
				holder.habitViews[i].setVisibility(View.VISIBLE);
			} else {
				holder.habitViews[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getViewType() {
		return 6;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_home_card_habit;
	}

	@Override
	public CharSequence getTitle(Context context) {
		Spanned title;
		// A null list gets the empty prompt, with the add button's drawable id formatted into the
		// string for DrawableImageGetter; an empty but non-null list still takes this branch and
		// shows zero counts.
		if (habits != null) {
			int habitsCount = habits.size();
			String habitTracked = context.getResources().getQuantityString(R.plurals.txt_card_header_habit_tracked, habitsCount, habitsCount);
			String habitGoalAchieved = context.getResources().getQuantityString(R.plurals.txt_card_header_habit_goal_achieved, goalAchievedCount, goalAchievedCount);
	        title = Html.fromHtml(habitTracked + "<br>" + habitGoalAchieved);
		} else {
			title = Html.fromHtml(
				context.getString(R.string.txt_card_header_habit_empty, R.drawable.btn_home_card_add_normal),
				new DrawableImageGetter(context),
				null);
		}
		return title;
	}

	@Override
	boolean isEmpty() {
		// Null and empty lists both count as empty.
		return this.habits == null || this.habits.size() == 0;
	}

	@Override
	public Intent getIntent(Context context) {
		Intent intent = new Intent(context, LifetimeActivity.class);
		intent.putExtra("FORWARD", 7);
		return intent;
	}

	@Override
	boolean showsFooter() {
		return false;
	}

	@Override
	public void openDetail(Context context) {
		Intent intent = new Intent(context, LifetimeActivity.class);
		intent.putExtra("FORWARD", 7);
		context.startActivity(intent);
	}

	@Override
	public void onAttach(Context context) {
		openDetail(context);
	}

	private String formatHabitLine(HabitItem habit) {
		// The img src is the icon's drawable id as a decimal string, the only form
		// HabitImageGetter accepts; the line then gives the name, the value for the timeframe and
		// the unit label.
		return "<img src=\"" + pickHabitIcon(habit) + "\"/> "
			+ habit.getName() + " " + habit.getValueOnDay(this.timeframe) + " "
			+ UnitFormatter.habitUnitLabel(habit.getUnit());
	}

	// Picks the face icon from how today's value compares with the goal.
	private int pickHabitIcon(HabitItem habit) {
		int habitIcon = R.drawable.icon_habit_happy;
		int comparison = habit.getComparisonOperator();
		int goal = habit.getGoal();
		int value = habit.getTodayValue();
		// Happy is the default. With goal 8: operator 0 gives normal for 0, smile for 5 or 8 and
		// happy for 10. Operator 1 is the same except that 8 stays happy. Operator 2 gives unhappy
		// for 10, smile for 8 and happy below 8, 0 included. Any other operator gives normal.
		switch (comparison) {
		case 0:
			if (value == 0) {
				habitIcon = R.drawable.icon_habit_normal;
			} else if (value <= goal) {
				habitIcon = R.drawable.icon_habit_smile;
			}
			break;
		case 1:
			if (value == 0) {
				habitIcon = R.drawable.icon_habit_normal;
			} else if (value < goal) {
				habitIcon = R.drawable.icon_habit_smile;
			}
			break;
		case 2:
			if (value >= goal) {
				if (value > goal) {
					habitIcon = R.drawable.icon_habit_unhappy;
				} else {
					habitIcon = R.drawable.icon_habit_smile;
				}
			}
			break;
		default:
			habitIcon = R.drawable.icon_habit_normal;
			break;
		}
		return habitIcon;

	}
}
