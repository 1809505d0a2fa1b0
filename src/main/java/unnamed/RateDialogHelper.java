/*
 * Decides when to ask the user to rate the app and shows that dialog. Launch count, first-launch
 * time and an opt-out flag are kept in the private RateThisApp preferences and mirrored in static
 * fields; recordLaunch must run before maybePromptRating so the fields hold the stored values. The
 * dialog's listeners feed back in: OK and No set the opt-out flag, while Later and cancel call
 * resetRatingState to restart the countdown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.elvirix.genie.R;

import java.util.Date;
import java.util.List;

/*
 * Shows a dialog asking the user to rate the app on the Google Play Store
 */

public class RateDialogHelper {
    /* Days until the app will prompt user to rate the app */
    private static final int DAYS_UNTIL_PROMPT = 7;
    /* Launches until the app will prompt user to rate the app */
    private static final int LAUNCHES_UNTIL_PROMPT = 10;

	/**
	 * Defaults until recordLaunch loads the stored values.
	 */
	private static Date firstLaunchDate = new Date();
	private static int launchTimes = 0;
	private static boolean optedOut = false;

	@SuppressLint("CommitPrefEdits")
	public static void recordLaunch(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launchDate = prefs.getLong("rta_first_launch_date", 0);
		// Zero means no date stored yet, so the first launch is stamped only once.
		if (launchDate == 0) {
			launchDate = new Date().getTime();
			editor.putLong("rta_first_launch_date", launchDate);
		}

		// Counts this launch, e.g. a stored 9 becomes 10, the first launch that meets the
		// threshold. commit writes synchronously, so the reads below see these values.
		editor.putInt("rta_launch_times", prefs.getInt("rta_launch_times", 0) + 1);
		editor.commit();

		firstLaunchDate = new Date(prefs.getLong("rta_first_launch_date", 0));
		launchTimes = prefs.getInt("rta_launch_times", 0);
		optedOut = prefs.getBoolean("rta_opt_out", false);
	}

    public static void maybePromptRating(Context context) {
        if (shouldPromptRating()) {
            showRatingDialog(context, false);
        }
    }

    private static boolean shouldPromptRating() {
        boolean shouldPromptRating = false;

        if (!optedOut && launchTimes >= LAUNCHES_UNTIL_PROMPT) {
            Date time = new Date();
            long millis = time.getTime() - firstLaunchDate.getTime();
            // Whole days by integer division, so 6 days 23 hours counts as 6 and still falls short
            // of 7.
            long days = millis / (1000 * 60 * 60 * 24);

            if (days >= DAYS_UNTIL_PROMPT) {
                // Recent use means the first food or exercise record of today was modified under
                // 300000 ms (five minutes) ago or has no modification time; an empty list never
                // qualifies.
                List<FoodRecord> todayFoodRecords = FoodRecordManager.getInstance().listToday();
                List<ExerciseRecord> todayExerciseRecords = ExerciseRecordStore.getInstance().findToday();

                // Launched long enough and have used app
                shouldPromptRating = (todayFoodRecords.size() != 0 &&
                        (todayFoodRecords.get(0).getLastModified() == null
                        || System.currentTimeMillis() - todayFoodRecords.get(0).getLastModified() < 300000)) ||
                        (todayExerciseRecords.size() != 0 &&
                        (todayExerciseRecords.get(0).getLastModified() == null
                        || System.currentTimeMillis() - todayExerciseRecords.get(0).getLastModified() < 300000));
            }
        }

        return shouldPromptRating;
    }

	/**
	 * promptOnly leaves only the OK button, with cancel still handled; the show event is logged on
	 * every call.
	 */
	public static void showRatingDialog(Context context, boolean promptOnly) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, new RateOkListener(context))
                .setOnCancelListener(new RateCancelListener(context));
        if (!promptOnly) {
            builder.setNegativeButton(R.string.rta_dialog_no, new RateNoListener(context))
                   .setNeutralButton(R.string.rta_dialog_cancel, new RateLaterListener(context));
        }
        builder.create().show();

        Analytics.trackEvent("Home", "ShowRatingApp");
	}

    @SuppressLint("CommitPrefEdits")
    static void resetRatingState(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit();
        editor.remove("rta_first_launch_date");
        editor.remove("rta_launch_times");
        editor.commit();
        firstLaunchDate = new Date();
        launchTimes = 0;
    }

    @SuppressLint("CommitPrefEdits")
    static void setOptOut(Context context, boolean optOut) {
        SharedPreferences prefs =
                context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rta_opt_out", optOut);
        editor.commit();
        optedOut = optOut;
    }
}
