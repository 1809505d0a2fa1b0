/*
 * Holds the subviews of one profile row: ProfileRow.createView fills them, and bindView reads them
 * back from the view's tag.
 */
package unnamed;

import android.widget.TextView;

import com.elvirix.genie.widget.ProgressWheel;

class ProfileViews {
    public TextView remainingCalorieText;
    public TextView suggestionCalorieText;
    public TextView todayFoodText;
    public TextView todayExerciseText;
    public TextView todayHabitText;
    public TextView targetText;
    public ProgressWheel calorieProgress;
    final ProfileRow profile;

    ProfileViews(ProfileRow profile) {
        this.profile = profile;
    }
}
