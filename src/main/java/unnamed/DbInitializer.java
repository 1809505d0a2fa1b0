/*
 * Opens the "genie-db" SQLite database through UpgradeSchemaHelper, builds the DAO master and
 * session, and keeps them in static fields that the managers and loader tasks read through
 * getDaoSession or database. init then checks the static switches and the markers in the "db_init"
 * preferences to decide which seed and loader tasks to start. Those tasks run through
 * AppUtils.executeTask, and the ones that keep a marker write it when they finish. init must
 * therefore run before any code touches the session. syncEverydayTable fills the Everyday table
 * with one row per calendar day around the current year.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvirix.genie.R;
import com.elvirix.genie.dao.EverydayDao;
import com.elvirix.genie.dao.ReminderDao;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Date;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class DbInitializer {
    static final String logTag = DbInitializer.class.getSimpleName();
	/**
	 * Switches read only by init. All start false, so by default only missing markers or a new
	 * year trigger loading.
	 */
	static boolean fullReset = false;
	static boolean resetSyncTimes = false;
	static boolean refreshAssignments = false;
	static boolean refreshExercises = false;
	static boolean refreshReminders = false;
	static boolean refreshFoods = false;
	static boolean clearExerciseFlag = false;
	static boolean refreshShopCategories = false;
	static int initStep;
	public static SQLiteDatabase database;
	public static GenieDaoMaster daoMaster;
	static DaoSession daoSession;

    @SuppressLint("CommitPrefEdits")
    public static void init(Context context) {
        if (AppConfig.debugMode) {
            Log.d(logTag, "init");
        }
        UpgradeSchemaHelper helper = new UpgradeSchemaHelper(context, "genie-db", null);
        database = helper.getWritableDatabase();
		daoMaster = new GenieDaoMaster(database);
		daoSession = daoMaster.newSession();
		if (resetSyncTimes) {
			// initStep is only consulted here: values 1 to 6 clear the stored sync times, and
			// anything else leaves them.
			switch (initStep) {
				case 0:
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					SharedPreferences.Editor syncEditor = SyncDates.getPrefs(context).edit();
					syncEditor.remove("last_sync_end_time");
					syncEditor.remove("last_sync_time");
					syncEditor.apply();
					break;
			}
		}
		// Runs before the gen_exe check below, so clearing the marker forces the exercise data to
		// reload in this same call.
		if (clearExerciseFlag) {
			getPrefs(context).edit().remove("gen_exe").commit();
		}
		if (fullReset) {
			// Food rows are inserted synchronously here, unlike the other seeders, which are
			// handed to AppUtils.executeTask.
			if (DeviceIdentity.hasMockBackend) {
				populateFoodData(context);
			}
			startHabitSeeder(context);
		}
		// ExerciseDataLoaderTask writes gen_exe only after a full load, so a failed load is
		// retried on the next init.
		if (fullReset || refreshExercises || !getPrefs(context).getBoolean("gen_exe", false)) {
			startExerciseLoader(context);
		}

		if (fullReset || refreshReminders) {
			startReminderSeeder(context);
		}

		// gen_food_category plays the same role for food categories.
		if (fullReset || refreshFoods || !getPrefs(context).getBoolean("gen_food_category", false)) {
			startFoodCategoryLoader(context);
		}
		// Runs on every init, but only starts work when the stored year differs from the current
		// one.
		startYearlyEverydayLoader(context);
		if (fullReset || refreshShopCategories) {
			startShopCategoryLoader(context);
		}
	}


	public static DaoSession getDaoSession() {
		return daoSession;
	}

	/**
	 * Runs on the calling thread. Uses csv columns 0 to 6, and j is incremented before use, so the
	 * first row gets serverId 1.
	 */
	private static void populateFoodData(Context context) {
		if (AppConfig.debugMode) {
			Log.d(logTag, "populateFoodTestData");
		}
		try {
			CsvReader reader = new CsvReader(new InputStreamReader(context.getResources().openRawResource(R.raw.foods_csv)));
			try {
			String[] data = reader.readNext();
			long j = 0;
			while (data != null) {
				FoodItem dish = new FoodItem();
				dish.setName(data[0]);
				dish.setBrand(data[1]);
				// j is incremented here, so every fourth row (j = 4, 8, ...) gets type 0 and the
				// rest get type 2.
				dish.setType(++j % 4 == 0 ? 0 : 2);
				// Cycles 1, 2, 0 for rows 1, 2, 3.
				dish.setSyncState((int) (j % 3));
				dish.setServingSize(Double.parseDouble(data[2]));
				dish.setCalorie(Integer.parseInt(data[3]));
				dish.setServingUnit(data[4]);
				dish.setTotalFat(Double.parseDouble(data[5]));
				dish.setContainerSize(Integer.parseInt(data[6]));
				dish.setDirty(false);
				dish.setServerId(j);
				daoSession.insert(dish);
				data = reader.readNext();
			}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
            Analytics.logError("Home", "genExe", e);
			e.printStackTrace();
		}
	}

	private static void startExerciseLoader(Context context) {
		AppUtils.executeTask(new ExerciseDataLoaderTask(context));
	}

	/**
	 * Holds the markers gen_exe, gen_food_category and gen_everyday, which let init skip work
	 * already done.
	 */
	static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("db_init", Context.MODE_PRIVATE);
	}

	private static void startReminderSeeder(Context context) {
		AppUtils.executeTask(new ExerciseReminderSeedTask(context));
	}

	public static void seedRandomReminder(Context context) {
		ReminderDao reminderDao = daoSession.getReminderDao();
		if (AppConfig.debugMode) {
			Log.d(logTag, "populateExerciseData");
		}
		Reminder reminder = new Reminder();
		reminder.setWhat(1);
		// Minutes since midnight: 12*60 + 30 = 750 is 12:30, so the pick is one of six midday or
		// evening times.
		int[] times = {12 * 60, 12 * 60 + 30, 13 * 60, 19 * 60, 19 * 60 + 30, 20 * 60};
		int time = times[new Random().nextInt(times.length)];
		reminder.setAlarmMinutes(time);
		reminderDao.insert(reminder);
		AppUtils.scheduleReminder(context, reminder);
	}

	private static void startFoodCategoryLoader(Context context) {
		AppUtils.executeTask(new PopulateFoodCategoryTask(context));
	}

	private static void startHabitSeeder(Context context) {
		AppUtils.executeTask(new PopulateHabitDataTask(context));
	}

	private static void startShopCategoryLoader(Context context) {
		AppUtils.executeTask(new PopulateShopCategoryTask(context));
	}

	private static void startYearlyEverydayLoader(Context context) {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// 0 is the default before the first run, so the first init starts the loader.
		int lastYear = getPrefs(context).getInt("gen_everyday", 0);
		if (lastYear != year) {
			AppUtils.executeTask(new AppDataInitTask(context));
		}
	}

	public static void syncEverydayTable(Context context) {
		if (AppConfig.debugMode) Log.d(logTag, "asyncCheckEveryDayTable");
		EverydayDao everydayDao = daoSession.getEverydayDao();
		Calendar calTo = Calendar.getInstance();
		Calendar calFrom = Calendar.getInstance();
		int year = calTo.get(Calendar.YEAR);
		int lastYear = getPrefs(context).getInt("gen_everyday", 0);
		if (lastYear != year) {
			// January 1 minus one day is the last day of the previous year; setting the year to
			// year + 1 then makes the end bound the last day of the year after this one.
			calTo.set(Calendar.MONTH, Calendar.JANUARY);
			calTo.set(Calendar.DAY_OF_MONTH, 1);
			calTo.add(Calendar.DAY_OF_MONTH, -1);
			calTo.set(Calendar.YEAR, year + 1);
			JulianDateUtils.clearTimeOfDay(calTo);

			calFrom.set(Calendar.MONTH, Calendar.JANUARY);
			calFrom.set(Calendar.DAY_OF_MONTH, 1);
			// The start bound is the first day of the previous year, so the filled range spans
			// three whole years.
			calFrom.set(Calendar.YEAR, year - 1);
			JulianDateUtils.clearTimeOfDay(calFrom);


			QueryBuilder<Everyday> q1 = everydayDao.queryBuilder();
			List<Everyday> e1 = q1.orderAsc(EverydayDao.Properties.TheDate).limit(1).list();
			ContentValues values = new ContentValues(1);
			Calendar loopCal = Calendar.getInstance();
			// With an empty table, the backward fill starts from today.
			if (e1.size() == 0) {
				JulianDateUtils.clearTimeOfDay(loopCal);
			} else {
				Date theDate = Date.valueOf(e1.get(0).getTheDate());
				loopCal.setTimeInMillis(theDate.getTime());
			}
			// Walks back one day at a time from the earliest stored date, adding rows down to and
			// including calFrom.
			while (loopCal.after(calFrom)) {
				loopCal.add(Calendar.DAY_OF_MONTH, -1);
				values.put(EverydayDao.Properties.TheDate.columnName, new Date(loopCal.getTimeInMillis()).toString());
				database.replace(everydayDao.getTablename(), null, values);
			}

			QueryBuilder<Everyday> q2 = everydayDao.queryBuilder();
			List<Everyday> e2 = q2.orderDesc(EverydayDao.Properties.TheDate).limit(1).list();
			loopCal = Calendar.getInstance();
			JulianDateUtils.clearTimeOfDay(loopCal);
			// The backward fill has added rows by now, so a newest row exists even if the table
			// started empty.
			Date theDate = Date.valueOf(e2.get(0).getTheDate());
			loopCal.setTimeInMillis(theDate.getTime());

			// Walks forward from the newest stored date, adding rows up to and including calTo;
			// each replace writes a single-column row for one day.
			while (loopCal.before(calTo)) {
				loopCal.add(Calendar.DAY_OF_MONTH, 1);
				values.put(EverydayDao.Properties.TheDate.columnName, new Date(loopCal.getTimeInMillis()).toString());
				database.replace(everydayDao.getTablename(), null, values);
			}

			// Recorded only after both fills, so an interrupted fill runs again at the next check.
			getPrefs(context).edit().putInt("gen_everyday", year).commit();
		}
	}
}
