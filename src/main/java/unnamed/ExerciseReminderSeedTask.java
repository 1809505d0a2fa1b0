/*
 * Runs DbInitializer.seedRandomReminder off the calling thread, so inserting and scheduling the
 * reminder do not block the caller.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

final class ExerciseReminderSeedTask extends AsyncTask<Void, Void, Void> {
    final Context context;

    ExerciseReminderSeedTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        DbInitializer.seedRandomReminder(context);
        return null;
    }
}
