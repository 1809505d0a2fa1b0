/*
 * Reads the bundled habit CSV on a background thread and writes each row as a HabitItemInput
 * through the HabitDao of DbInitializer's shared session. insertOrReplace overwrites rows with the
 * same id, and the table is not cleared first, so habits whose ids are missing from the CSV stay
 * in the table.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elvirix.genie.R;
import com.elvirix.genie.dao.HabitDao;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Imports habits from the bundled CSV. The columns are id, name, frequency, operator and unit,
 * and the numeric fields must parse.
 */
final class PopulateHabitDataTask extends AsyncTask<Void, Void, Void> {
    final Context context;

    PopulateHabitDataTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (AppConfig.debugMode) {
            Log.d(DbInitializer.logTag, "populateHabitData");
        }
        HabitDao habitDao = DbInitializer.daoSession.getHabitDao();

        CsvReader reader;
        try {
            //noinspection ConstantConditions
            reader = new CsvReader(new InputStreamReader(context.getResources().openRawResource(R.raw.habit_csv)));

            try {
            // The loop ends when readNext returns null at end of input. A non-numeric field throws
            // NumberFormatException, which escapes the IOException handler.
            for (String[] data = reader.readNext(); data != null; data = reader.readNext()) {
                HabitItemInput item = new HabitItemInput(Long.valueOf(Long.parseLong(data[0])));
                item.setName(data[1]);
                item.setFrequency(Integer.valueOf(Integer.parseInt(data[2])));
                item.setOperator(Integer.valueOf(Integer.parseInt(data[3])));
                item.setUnit(data[4]);
                habitDao.insertOrReplace(item);
            }
            } finally {
                // Closes the reader even when a row fails. An IOException from close reaches the
                // outer handler just like a read error.
                reader.close();
            }
        } catch (IOException e) {
            Analytics.logError("Home", "genHabit", e);
            e.printStackTrace();
        }
        return null;
    }
}
