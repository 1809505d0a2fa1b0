/*
 * Shows the profile summary row of the home feed. HomeFeedAdapter's buildRows stores today's food
 * and exercise calories, exercise minutes and habit goal count through the setters. bindView
 * combines them with the profile's daily calorie budget to fill the remaining-calorie figure, the
 * progress wheel and the weight-target text. createView inflates the layout and keeps its subviews
 * in a ProfileViews tag so that bindView can reuse them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.widget.ProgressWheel;

import java.text.DecimalFormat;

public class ProfileRow implements FeedRow {
    /**
     * Prints the weight difference with at most two decimals and no trailing zeros: 2.5 stays 2.5,
     * 3.456 becomes 3.46 and 4.0 becomes 4.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
    private int todayFood = 0;
    private int todayExercise = 0;
    private int todayExerciseMinutes = 0;
    private int habitGoalCount = 0;

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public void onAttach(Context context) {
    }

    public void setTodayFood(int calorie) {
        this.todayFood = calorie;
    }

    public void setTodayExercise(int calorie) {
        this.todayExercise = calorie;
    }

    public void setTodayExerciseMinutes(int minutes) {
        this.todayExerciseMinutes = minutes;
    }
    public void setHabitGoalCount(int count) {
        this.habitGoalCount = count;
    }
    @Override
    public View createView(Context context, ViewGroup parent) {
        // The subviews are looked up once here; bindView reads them back from the tag on every
        // bind, including for recycled views.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_profile, parent, false);
        assert itemView != null;
        ProfileViews views = new ProfileViews(this);
        views.remainingCalorieText = (TextView) itemView.findViewById(R.id.remaining_calorie_text);
        views.suggestionCalorieText = (TextView) itemView.findViewById(R.id.suggestion_calorie_text);
        views.todayFoodText = (TextView) itemView.findViewById(R.id.today_food_text);
        views.todayExerciseText = (TextView) itemView.findViewById(R.id.today_exe_text);
        views.todayHabitText = (TextView) itemView.findViewById(R.id.today_habit_text);
        views.targetText = (TextView) itemView.findViewById(R.id.target_text);
        views.calorieProgress = (ProgressWheel) itemView.findViewById(R.id.calorie_progress);
        itemView.setTag(views);
        return itemView;
    }

    @Override
    public void bindView(Context context, View itemView) {
        ProfileViews views = (ProfileViews) itemView.getTag();
        Profile profile = ProfileStore.getProfile();
        int dailyCalorie = profile.getLatestDailyCalorie();
        // The budget grows with exercise and shrinks with food: daily 1800, exercise 300 and food
        // 1500 leave 600 remaining out of 2100 suggested.
        int remainingCalorie = (dailyCalorie + this.todayExercise) - this.todayFood;
        views.remainingCalorieText.setText(NumberUtils.formatInt(Integer.valueOf(remainingCalorie)));
        views.suggestionCalorieText.setText(NumberUtils.formatInt(Integer.valueOf(dailyCalorie + this.todayExercise)));
        views.todayFoodText.setText(NumberUtils.formatInt(Integer.valueOf(this.todayFood)));
        views.todayExerciseText.setText(NumberUtils.formatInt(Integer.valueOf(this.todayExercise)));
        views.todayHabitText.setText(NumberUtils.formatInt(Integer.valueOf(this.habitGoalCount)));
        Resources res = context.getResources();
        // The wheel shows the share left, using integer division: 600 of 2100 gives 28. When over
        // budget it shows the share exceeded, capped at 100: food 2400 gives -300, and
        // 300*100/2100 = 14.
        if (remainingCalorie >= 0) {
            views.remainingCalorieText.setTextColor(res.getColor(R.color.home_remaining_calorie_positive));
            views.calorieProgress.setBarColor(res.getColor(R.color.home_remaining_calorie_wheel_positive_bar));
            views.calorieProgress.setProgress((remainingCalorie * 100) / (dailyCalorie + this.todayExercise));
        } else {
            views.remainingCalorieText.setTextColor(res.getColor(R.color.home_remaining_calorie_negative));
            views.calorieProgress.setBarColor(res.getColor(R.color.home_remaining_calorie_wheel_negative_bar));
            views.calorieProgress.setProgress(Math.min(((-remainingCalorie) * 100) / (dailyCalorie + this.todayExercise), 100));
        }
        double weightDiff = 0.0d;
        // Without a goal the difference stays 0, so the target-reached text appears then as well.
        // Otherwise the absolute gap is formatted into the HTML string resource.
        if (profile.hasGoal()) {
            weightDiff = Math.abs(profile.getWeight() - profile.targetWeight.doubleValue());
        }
        views.targetText.setText(weightDiff == 0.0d ? context.getString(R.string.txt_profile_target_reach) : Html.fromHtml(context.getString(R.string.txt_profile_target, new Object[]{decimalFormat.format(weightDiff)})));
    }
}
