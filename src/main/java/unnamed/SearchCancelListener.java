/*
 * Logs that the exercise list's search dialog was cancelled, and only when debug mode is on. It
 * does nothing else.
 */
package unnamed;

import android.app.SearchManager;
import android.util.Log;

import com.elvirix.genie.exercise.ExerciseListActivity;

public class SearchCancelListener implements SearchManager.OnCancelListener {
    final ExerciseListActivity activity;

    public SearchCancelListener(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (AppConfig.debugMode)
            Log.d(ExerciseListActivity.getLogTag(), "SearchDialog:onCancel");
    }
}
