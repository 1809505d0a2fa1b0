/*
 * Runs DbInitializer.syncEverydayTable on an AsyncTask background thread, using the Context given
 * to the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

final class AppDataInitTask extends AsyncTask<Void, Void, Void> {

    final Context context;

    AppDataInitTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        DbInitializer.syncEverydayTable(context);

        return null;
    }
}
