/*
 * Feeds the home ListView from a cached data snapshot. The loader created in the constructor
 * reports through FeedLoadCallback, and a RowBuildTask runs buildRows off the main thread to turn
 * the snapshot into one sorted RowSection of today's cards. RowBuildTask.applyRows then publishes
 * that section and the row count. getItemAt maps list positions to four fixed header rows, the
 * section rows, a footer, a spacer and, after a failure, a trailing error row. buildRows and the
 * publish step both lock the adapter, and the profile row shared through the fragment receives
 * today's totals on each build.
 */
package unnamed;

import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.springframework.web.client.ResourceAccessException;

class HomeFeedAdapter extends BaseAdapter {
    final HomeFragment fragment;
    /**
     * Position of the footer row: four header positions plus the section's rows. It stays 0 until
     * the first build is applied, which keeps the list empty.
     */
    int itemCount;
    /**
     * Written by buildRows on the background thread and copied into itemCount only when
     * RowBuildTask publishes its rows.
     */
    int pendingItemCount;
    private HomeWeeklyGraphCard dailySummary;
    private EncourageCard summaryRow;
    private HomeLogbookCard footerRow;
    AdListItem spacerRow;
    /**
     * Set by the retry button when the device is offline; like loadError, it adds one error row at
     * the end.
     */
    boolean showingError;
    private View errorView;
    /**
     * Last failure reported by FeedLoadCallback; retry clears it, and the error text checks
     * whether it is a ResourceAccessException.
     */
    Exception loadError;
    final FetchRequest<CacheSnapshot> loader;

    HomeFeedAdapter(HomeFragment fragment) {
        super();
        itemCount = 0;
        pendingItemCount = 0;
        showingError = false;
        this.fragment = fragment;
        this.loader = AuthService.getStore().fetchCacheSnapshot(fragment.getActivity(), new FeedLoadCallback(this, fragment));
    }

    /**
     * Holds the adapter's lock while building one section of today's exercise, food, mood and
     * habit cards, plus a welcome card on the goal's start day. It returns the section's row count
     * plus the four header positions, so the four cards alone give 8. It also refreshes the
     * fragment's lastDay and the profile row's totals.
     */
    final synchronized int buildRows(CacheSnapshot data, ArrayList<RowSection> dstItems) {
        int totalRowCount;
        List<FoodRecord> foodItems = data.foodRecords;
        List<ExerciseRecord> exerciseItems = data.exerciseRecords;
        List<HabitItem> habitItems = data.habitRecords;
        Diary todayDiary = data.diary;
        int totalFood = foodItems.size();
        int totalExercise = exerciseItems.size();
        int totalHabit = habitItems.size();
        int foodIndex = 0;
        int exerciseIndex = 0;
        int habitIndex = 0;
        HabitItem currentHabit = null;
        ExerciseRecord currentExercise = null;
        FoodRecord currentFood = null;
        // getRawOffset excludes daylight saving, so days are cut at the zone's standard offset:
        // UTC+8 gives 28800000 ms, passed to getJulianDay as 28800 seconds.
        long offsetSeconds = TimeZone.getDefault().getRawOffset() / 1000;
        this.fragment.lastDay = Time.getJulianDay(System.currentTimeMillis(), offsetSeconds);
        int today = this.fragment.lastDay;
        int goalDay = Time.getJulianDay(ProfileStore.getProfile().goalStartTime, offsetSeconds);
        // Each list is read as a cursor: the first record becomes current and the index points at
        // the next one, so the loops below consume records only from the head of the list.
        if (0 < totalFood) {
            foodIndex = 1;
            currentFood = foodItems.get(0);
        }
        if (0 < totalExercise) {
            exerciseIndex = 1;
            currentExercise = exerciseItems.get(0);
        }
        if (0 < totalHabit) {
            habitIndex = 1;
            currentHabit = habitItems.get(0);
        }
        ArrayList<HabitItem> todayHabits = new ArrayList<>();
        // These rows are created once and reused across rebuilds; feedHost lives on the fragment,
        // so header position 1 and the totals set below are the same object.
        if (this.fragment.feedHost == null) {
            this.fragment.feedHost = new ProfileRow();
        }
        if (this.dailySummary == null) {
            this.dailySummary = new HomeWeeklyGraphCard();
        }
        if (this.summaryRow == null) {
            this.summaryRow = new EncourageCard();
        }
        if (this.footerRow == null) {
            this.footerRow = new HomeLogbookCard();
        }
        if (this.footerRow == null) {
            this.footerRow = new HomeLogbookCard();
        }
        if (this.spacerRow == null) {
            this.spacerRow = new AdListItem();
        }
        dstItems.clear();
        RowSection section = new RowSection(this.fragment);
        int exerciseDuration = 0;
        int exerciseCalorie = 0;
        // Only the leading run of records dated today is summed; with none, an empty card for
        // today is added. Example: 30 min/200 kcal and 15 min/100 kcal give 45 minutes and 300
        // kcal.
        if (currentExercise == null || today != Time.getJulianDay(currentExercise.getRecordTime(), offsetSeconds)) {
            section.addRow(new ExerciseCard(today));
        } else {
            ArrayList<ExerciseRecord> dayExerciseItems = new ArrayList<>();
            while (true) {
                dayExerciseItems.add(currentExercise);
                exerciseDuration += currentExercise.getDuration();
                exerciseCalorie += currentExercise.getCalorie();
                if (exerciseIndex < totalExercise) {
                    currentExercise = exerciseItems.get(exerciseIndex++);
                } else {
                    currentExercise = null;
                }
                if (currentExercise == null || today != Time.getJulianDay(currentExercise.getRecordTime(), offsetSeconds)) {
                    section.addRow(new ExerciseCard(today, dayExerciseItems, exerciseDuration, exerciseCalorie, true));
                    break;
                }
            }
        }
        int foodAmount = 0;
        if (currentFood == null || today != Time.getJulianDay(currentFood.getRecordTime(), offsetSeconds)) {
            section.addRow(new FoodCard(today, this.fragment));
        } else {
            ArrayList<FoodRecord> dayFoodItems = new ArrayList<>();
            while (true) {
                dayFoodItems.add(currentFood);
                foodAmount += currentFood.getCalorie();
                if (foodIndex < totalFood) {
                    currentFood = foodItems.get(foodIndex++);
                } else {
                    currentFood = null;
                }
                if (currentFood == null || today != Time.getJulianDay(currentFood.getRecordTime(), offsetSeconds)) {
                    section.addRow(new FoodCard(today, dayFoodItems, foodAmount, true, this.fragment));
                    break;
                }
            }
        }
        // The diary counts only when its record date converts to today's Julian day; otherwise the
        // mood card gets null.
        if (todayDiary == null || today != JulianDateUtils.julianDayFromDateString(todayDiary.getRecordDate())) {
            section.addRow(new MoodCard((Diary) null));
        } else {
            section.addRow(new MoodCard(todayDiary));
        }
        for (int h = 0; h < todayHabits.size(); h++) {
            if (!todayHabits.get(h).isActiveOn(today)) {
                todayHabits.remove(h);
            }
        }
        // Habits are gathered from the head while each is active today; the first inactive one
        // ends the run.
        if (currentHabit != null && currentHabit.isActiveOn(today)) {
            while (true) {
                todayHabits.add(currentHabit);
                if (habitIndex < totalHabit) {
                    currentHabit = habitItems.get(habitIndex++);
                } else {
                    currentHabit = null;
                }
                if (currentHabit == null || !currentHabit.isActiveOn(today)) {
                    break;
                }
            }
        }
        int habitGoalCount = 0;
        // Only habits with a value above zero today reach the card, and only those also meeting
        // their goal are counted. If every gathered habit is at zero, the card gets an empty list
        // rather than null.
        if (todayHabits.size() > 0) {
            ArrayList<HabitItem> activeHabits = new ArrayList<>(todayHabits.size());
            Iterator it = todayHabits.iterator();
            while (it.hasNext()) {
                HabitItem item = (HabitItem) it.next();
                if (item.getValueOnDay(today) > 0) {
                    activeHabits.add(item);
                    if (item.isGoalMetOn(today)) {
                        habitGoalCount++;
                    }
                }
            }
            section.addRow(new LifetimeHabitCard(activeHabits, today, habitGoalCount));
        } else {
            section.addRow(new LifetimeHabitCard((ArrayList<HabitItem>) null, today, 0));
        }
        if (today == goalDay) {
            section.addRow(new WelcomeCard());
        }
        this.fragment.feedHost.setTodayExercise(exerciseCalorie);
        this.fragment.feedHost.setTodayExerciseMinutes(exerciseDuration);
        this.fragment.feedHost.setTodayFood(foodAmount);
        this.fragment.feedHost.setHabitGoalCount(habitGoalCount);
        section.sortRows();
        // The extra 4 covers header positions 0 to 3, which getItemAt serves before the section
        // rows.
        totalRowCount = section.getRowCount() + 4;
        dstItems.add(section);
        return totalRowCount;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every type returned by getItemViewType, apart from the ignore value -1,
        // to be below this count.
        return 13;
    }

    @Override
    public int getItemViewType(int listPosition) {
        // From the footer on, -1 is the AdapterView ignore type, so the footer, spacer and error
        // rows are never recycled.
        if (listPosition >= this.itemCount) {
            return -1;
        }
        return getItemAt(listPosition).getViewType();
    }

    @Override
    public int getCount() {
        // Nothing shows, not even an error row, until a build is published. After that the footer
        // and spacer are added, plus one row on error: itemCount 8 gives 10, or 11 with an error.
        if (this.itemCount == 0) {
            return 0;
        }
        int count = this.itemCount + 1 + 1;
        if (this.showingError || this.loadError != null) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int listPosition) {
        return getItemAt(listPosition);
    }

    @Override
    public long getItemId(int listPosition) {
        return (long) listPosition;
    }

    @Override
    public View getView(int listPosition, View convertView, ViewGroup parent) {
        FeedRow item = getItemAt(listPosition);
        // Only positions past the spacer resolve to null, and they get the cached error view.
        if (item == null) {
            return createErrorView(parent);
        }
        if (convertView == null) {
            convertView = item.createView(this.fragment.getActivity(), parent);
        }
        item.bindView(this.fragment.getActivity(), convertView);
        return convertView;
    }

    // Positions 0-3 are fixed header rows; section rows start at position 4.
    private FeedRow getItemAt(int listPosition) {
        if (listPosition <= 3 || listPosition >= this.itemCount) {
            // Position 0 gets a new HomeHeadSwitcher on every call; the other fixed rows are the
            // instances created in buildRows. The footer and spacer sit at itemCount and itemCount
            // + 1.
            if (listPosition == 0) {
                return new HomeHeadSwitcher();
            }
            if (listPosition == 1) {
                return this.fragment.feedHost;
            }
            if (listPosition == 2) {
                return this.dailySummary;
            }
            if (listPosition == 3) {
                return this.summaryRow;
            }
            if (listPosition == this.itemCount) {
                return this.footerRow;
            }
            if (listPosition == this.itemCount + 1) {
                return this.spacerRow;
            }
            return null;
        }
        // Each section's size is subtracted in turn: with one section of 5 rows, position 6 maps
        // to its row 2.
        int nextIndex = 4;
        Iterator it = this.fragment.feedItems.iterator();
        while (it.hasNext()) {
            RowSection section = (RowSection) it.next();
            if (listPosition - nextIndex < section.getRowCount()) {
                return section.getRow(listPosition - nextIndex);
            }
            nextIndex += section.getRowCount();
        }
        return null;
    }

    protected View createErrorView(ViewGroup container) {
        TextView view;
        if (AppConfig.debugMode) {
            Log.d(HomeFragment.TAG, "getErrorView");
        }
        // Inflated once and reused. The TextView is kept in the tag so later calls skip the
        // lookup, and the retry button is wired only at this first inflation.
        if (this.errorView == null) {
            this.errorView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.item_loading_error, container, false);
            assert this.errorView != null;
            this.errorView.findViewById(R.id.retry_button).setOnClickListener(new RetryClickListener(this));
            view = (TextView) this.errorView.findViewById(R.id.text_view);
            this.errorView.setTag(view);
        } else {
            view = (TextView) this.errorView.getTag();
        }
        // The text follows the network of the moment; getCount's flags change only with a
        // notification. When connected and the error is not a ResourceAccessException, the text
        // is left as it was.
        boolean offline = !AppUtils.isNetworkConnected(this.fragment.getActivity());
        if (offline) {
            view.setText(R.string.err_no_network);
        } else if (this.loadError instanceof ResourceAccessException) {
            view.setText(R.string.err_network);
        }
        return this.errorView;
    }

    public void cancelLoad() {
        // Releases the request made in the constructor; retry calls start on that same request.
        this.loader.release();
    }
}
