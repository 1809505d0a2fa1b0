/*
 * Background task that reloads the bundled exercise CSV. It deletes every exercise of type 1, then
 * inserts each row again as type 1, reusing the id from column 4 as serverId. Only a full pass
 * writes the gen_exe marker, so DbInitializer.init starts the task again after a constraint or
 * read failure.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.util.Log;

import com.elvirix.genie.R;
import com.elvirix.genie.dao.ExerciseDao;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

final class ExerciseDataLoaderTask extends AsyncTask<Void, Void, Void> {
    final Context context;

    ExerciseDataLoaderTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Declared outside the try so the constraint handler can log the row whose insert failed.
        String[] data = new String[0];
        try {
            ExerciseDao exeDao = DbInitializer.getDaoSession().getExerciseDao();
            if (AppConfig.debugMode) {
                Log.d(DbInitializer.logTag, "populateExerciseData");
            }
            CsvReader reader = new CsvReader(new InputStreamReader(context.getResources().openRawResource(R.raw.exercise_csv)));
            try {
            data = reader.readNext();
            // Placed after the first read, so a read failure on the first row leaves the existing
            // exercises in place.
            DbInitializer.database.execSQL("DELETE FROM EXERCISE WHERE type = 1");
            while (data != null) {
                Exercise dish = new Exercise();
                dish.setName(data[0]);
                dish.setDescription(data[1]);
                dish.setCategory(data[2]);
                // MET values are stored as tenths and truncated, e.g. 3.5 becomes 35 and 2.47
                // becomes 24.
                dish.setDecaMet((int) (Double.parseDouble(data[3]) * 10));
                dish.setId(Long.parseLong(data[4]));
                dish.setType(1);
                dish.setMyExercise(false);
                dish.setDirty(false);
                dish.setServerId(dish.getId());
                exeDao.insertOrReplace(dish);
                data = reader.readNext();
            }
            } finally {
                reader.close();
            }
            // Reached only when every row was inserted without an exception.
            DbInitializer.getPrefs(context).edit().putBoolean("gen_exe", true).commit();
        } catch (SQLiteConstraintException sce) {
            if (data != null) {
                Log.e(DbInitializer.logTag, "data:" + Arrays.toString(data));
            }
            Analytics.logError("Home", "genExe", sce);
            sce.printStackTrace();
        } catch (IOException e) {
            Analytics.logError("Home", "genExe", e);
            e.printStackTrace();
        }
        return null;
    }
}
