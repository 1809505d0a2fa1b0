/*
 * Logs that the exercise list's search dialog was dismissed, and only when debug mode is on. It
 * does nothing else.
 */
package unnamed;

import android.app.SearchManager;
import android.util.Log;

import com.elvirix.genie.exercise.ExerciseListActivity;

public class SearchDismissListener implements SearchManager.OnDismissListener {
    final ExerciseListActivity activity;

    public SearchDismissListener(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (AppConfig.debugMode)
            Log.d(ExerciseListActivity.getLogTag(), "SearchDialog:onDismiss");
    }
}
