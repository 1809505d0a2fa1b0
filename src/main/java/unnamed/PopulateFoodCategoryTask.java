/*
 * Replaces the contents of FOOD_CATEGORY with the rows of a bundled CSV resource on a background
 * thread. The gen_food_category preference is cleared first and set true only after the last row
 * is written, so it is true only when a run reached the end of the file. The table is emptied with
 * raw SQL on DbInitializer.database, then each row becomes a FoodCategory saved with
 * insertOrReplace through the FoodCategoryDao of DbInitializer's shared session.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.util.Log;

import com.elvirix.genie.R;
import com.elvirix.genie.dao.FoodCategoryDao;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

final class PopulateFoodCategoryTask extends AsyncTask<Void, Void, Void> {

    final Context context;

    PopulateFoodCategoryTask(Context context) {
        this.context = context;
    }

    protected Void doInBackground(Void... params) {
        CsvReader reader = null;
        // Starts as an empty array, not null, so a constraint failure before any row is read still
        // logs data:[].
        String[] data = {};

        try {
            DbInitializer.getPrefs(context).edit().putBoolean("gen_food_category", false).commit();
            FoodCategoryDao foodCategoryDao = DbInitializer.daoSession.getFoodCategoryDao();

            if (AppConfig.debugMode) {
                Log.d(DbInitializer.logTag, "populateFoodCategory");
            }

            //noinspection ConstantConditions
            reader = new CsvReader(new InputStreamReader(context.getResources().openRawResource(R.raw.food_category_csv)));
            // readNext returns null at end of input, which ends the loop below. An empty file
            // therefore leaves the table empty and the flag set to true.
            data = reader.readNext();

            //clean FoodCategory data
            DbInitializer.database.execSQL("DELETE FROM FOOD_CATEGORY");

            FoodCategory foodCategory;
            while (data != null) {
                foodCategory = new FoodCategory();
                // Column 0 must parse as a long. A malformed id throws NumberFormatException,
                // which leaves doInBackground uncaught, with the flag still false.
                foodCategory.setId(Long.valueOf(Long.parseLong(data[0])));
                foodCategory.setParentId(NumberUtils.parseLong(data[1]));
                foodCategory.setName(data[2]);
                // Each row needs at least four columns. An empty image path is stored as null,
                // while a blank parent id is left to NumberUtils.parseLong.
                foodCategory.setImagePath(data[3].equals("") ? null : data[3]);

                // write to db
                foodCategoryDao.insertOrReplace(foodCategory);

                data = reader.readNext();
            }
            DbInitializer.getPrefs(context).edit().putBoolean("gen_food_category", true).commit();
        } catch (SQLiteConstraintException e) {
            // At this point data holds the row whose insert failed, so logging it identifies the
            // offending CSV line.
            if (data != null) {
                Log.e(DbInitializer.logTag, "data:" + Arrays.toString(data));
            }
            Analytics.logError("Home", "genFoodCat", e);
            e.printStackTrace();
        } catch (IOException e) {
            Analytics.logError("Home", "genFoodCat", e);
            e.printStackTrace();
        } finally {
            // reader stays null when an exception is thrown before the resource is opened, which
            // is why it is checked here.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    /* ignored */
                }
            }
        }
        return null;
    }
}
