/*
 * Handles taps on exercise search results and first logs an "ExeClick" event. In mode 1 it opens
 * the exercise through an implicit VIEW intent carrying the row id as EXTRA_EXERCISE_ID. In every
 * other mode it builds a record intent with ExerciseRecord.createIntent for that mode, adds the id
 * and any "app_data" bundle from the launching intent, and starts it for a result with request
 * code 1.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elvirix.genie.exercise.ExerciseSearchActivity;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {

    public SearchItemClickListener(ExerciseSearchActivity activity) {
        this.activity = activity;
    }

    final ExerciseSearchActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Analytics.trackEvent(ExerciseSearchActivity.getScreenName(activity),
                "ExeClick");
        if (ExerciseSearchActivity.getMode(activity) == 1) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setType("vnd.android.cursor.item/vnd.elvirix.exercise");
            // This is the adapter's item id, not the row position.
            intent.putExtra("EXTRA_EXERCISE_ID", id);
            activity.startActivity(intent);
        } else {
            Intent intent = ExerciseRecord
                    .createIntent(ExerciseSearchActivity.getMode(activity));
            intent.putExtra("EXTRA_EXERCISE_ID", id);
            // pass through configuration data
            Bundle appData = activity.getIntent().getBundleExtra("app_data");
            if (appData != null) {
                intent.putExtras(appData);
            }
            // The result comes back to the search activity under request code 1.
            activity.startActivityForResult(intent, 1);
        }
    }
}
