/*
 * Gathers static helpers: relative date text, connectivity and screen-size queries, version
 * lookups, ad loading, outbound intents to Facebook, YouTube, the store and speech recognition,
 * reminder alarms, expand and collapse animations, hashing and country detection. The date
 * formatter keeps state between calls in a shared Formatter and its buffer. Failures in version
 * lookup and ad loading are reported through Analytics.logError rather than thrown. The reminder
 * methods must build matching PendingIntents so cancelReminder finds the alarms both schedule
 * methods set.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvirix.genie.R;
import com.elvirix.genie.receiver.AlarmReceiver;
import com.elvirix.genie.widget.FinelyAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * General-purpose utility methods.
 */
public final class AppUtils {
	private static final Object lock = new Object();
	
	/**
	 * The Formatter appends into this buffer and its text is the result, so formatRelativeDay
	 * empties it before each use.
	 */
	private static StringBuilder formatBuffer = new StringBuilder(50);
	private static Formatter formatter;

	/**
	 * From API 11 plain execute() runs tasks one at a time on a single background thread, so the
	 * thread pool executor is chosen there to let tasks run in parallel.
	 */
	@TargetApi(11)
	public static <T> AsyncTask<T, ?, ?> executeTask(AsyncTask<T, ?, ?> task, T... params) {
		return Build.VERSION.SDK_INT >= 11 ?
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params) :
				task.execute(params);
	}

	public static String formatDate(Context c, long time) {
		long t = System.currentTimeMillis();
		return formatRelativeDay(c, time, t);
	}
	
	/**
	 * Compares Julian day numbers, so only the calendar day of each instant matters, not the hours
	 * between them.
	 */
	public static String formatRelativeDay(Context c, long time, long t) {
		int julianDay = JulianDateUtils.julianDayFromMillis(time);
		int todayJulianDay = JulianDateUtils.julianDayFromMillis(t);
		int diff = todayJulianDay - julianDay;

		// Only the absolute difference is switched on, so days before and after t are treated
		// alike. Example: time on the 3rd and t on the 5th gives 2 and the two-days-ago text; the
		// 1st gives 4 and falls through to an abbreviated date.
		switch (Math.abs(diff)) {
		case 0:
			return c.getString(R.string.txt_today);
		case 1:
			return c.getString(R.string.txt_yesterday);
		case 2:
			return c.getString(R.string.txt_two_days_ago);
		default:
			if (formatter == null) {
				formatter = new Formatter(formatBuffer, Locale.getDefault());
			}
			formatBuffer.setLength(0);
			return DateUtils.formatDateRange(null, formatter, time, time,
                    DateUtils.FORMAT_ABBREV_MONTH).toString();
		}
	}
	
	/**
	 * False when there is no active network or it exists but is not yet connected.
	 */
	public static boolean isNetworkConnected(Context c) {
		ConnectivityManager conMan = (ConnectivityManager)
                c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
	}
	
	/**
	 * Scales by densityDpi over the 160 dpi baseline, e.g. 10 dp at 320 dpi gives 20 px; the
	 * result is not rounded.
	 */
	public static float dpToPx(float dp, Context context) {
	    float density = context.getResources().getDisplayMetrics().densityDpi;
	    return density / DisplayMetrics.DENSITY_DEFAULT * dp;
	}
	
	/**
	 * Reads actionBarSize from the context's theme in pixels, 0 if unset, and recycles the
	 * TypedArray once the value is taken.
	 */
	public static int getActionBarHeight(Context c, boolean withStrip) {
		Resources.Theme th = c.getTheme();
		assert th != null;
		TypedArray arr = th.obtainStyledAttributes(new int[]{ R.attr.actionBarSize });
		assert arr != null;
		int actionBarHeight = (int) arr.getDimension(0, 0);
		arr.recycle();

        // With withStrip and tabs stacked below the bar, a second row capped at the stacked
        // maximum is added: a 56 px bar with a 48 px cap gives 104 px, while embedded tabs return
        // 56.
        return withStrip && !isActionBarEmbedTabs(c) ?
                actionBarHeight + Math.min(actionBarHeight,
                        c.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height)) :
                actionBarHeight;
	}
	
	/**
	 * From Jelly Bean the framework flag is found by name in the system resources, then read
	 * through this context's resources so the current configuration applies; earlier versions read
	 * a bundled compat value.
	 */
	public static boolean isActionBarEmbedTabs(Context c) {
		boolean embedTabs;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Resources res = Resources.getSystem();
			assert res != null;
			
			embedTabs = c.getResources().getBoolean(
							res.getIdentifier("action_bar_embed_tabs", "bool", "android"));
        } else {
        	embedTabs = c.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs_pre_jb);
        }
        
        return embedTabs;
	}

    /**
     * Logs the error and returns an empty string when the package manager cannot find this
     * package; getVersionCode returns -1 in the same case.
     */
    public static String getVersionName(Context context) {
        String ver;
        try {
            ver = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Analytics.logError("Home", "verName", e);
            ver = "";
        }

        return ver;
    }

    public static int getVersionCode(Context context) {
        int ver;
        try {
            ver = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Analytics.logError("Home", "verCode", e);
            ver = -1;
        }

        return ver;
    }

	/**
	 * Any exception while building or loading the request is logged, not thrown, and the same view
	 * is returned either way so calls can be chained.
	 */
	public static AdView loadAd(AdView adView) {
		try {
			// Initiate a generic request to load it with an ad
			AdRequest.Builder reqBuilder = new AdRequest.Builder();

            if (AppConfig.debugMode) {
                // Note that this is the emulator's ID
                reqBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
            }

			adView.loadAd(reqBuilder.build());
		} catch (Exception e) {
			Analytics.logError("bapi", "LoadGmsAd", e);
		}
		
		return adView;
	}

    public static FinelyAdView prepareAdView(FinelyAdView adView) {
        adView.requestAd();
        return adView;
    }

	public static void openFacebookPage(Context context, String page) {
	    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
	    
	    Uri uri;
	    Uri.Builder builder = new Uri.Builder();

	    // Try FB app page URL
        builder.scheme("fb").authority("page");
        builder.appendPath(page);
	    uri = builder.build();
	    facebookIntent.setData(uri);
	    if (context.getPackageManager().queryIntentActivities(facebookIntent,
	            PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
	        // Fallback to Web browser
            builder.scheme("http").authority("www.facebook.com");
            uri = builder.build();
            facebookIntent.setData(uri);
	    }

	    context.startActivity(facebookIntent);
	}
	
	/**
	 * Starts the playlist in the YouTube standalone player at item 0 and time 0 with autoplay,
	 * full screen rather than lightbox; if no app can handle that intent, the playlist's web page
	 * is opened instead.
	 */
	public static void openYouTubePlaylist(Activity activity) {
		Intent intent = YouTubeStandalonePlayer
				.createPlaylistIntent(activity,
									  AppConfig.apiKey,
									  "PLexamplePlaylistId",
									  0,
                                      0,
									  true,
                                      false);

		if (!canResolveIntent(activity, intent)) {
            // Doesn't have any player installed - open the playlist in the web browser
			intent = new Intent(Intent.ACTION_VIEW,
					            Uri.parse("https://www.youtube.com/watch?v=exampleVideo&list=PLexamplePlaylistId"));
		}
		
		activity.startActivity(intent);
	}
	
	/**
	 * Same approach for one video: start at 0 ms with autoplay, and fall back to the watch page
	 * for videoId when the player intent cannot be resolved.
	 */
	public static void openYouTubeVideo(Activity activity, String videoId) {
		Intent intent = YouTubeStandalonePlayer
				.createVideoIntent(activity,
								   AppConfig.apiKey,
								   videoId,
								   0,
								   true,
								   false);

        if (!canResolveIntent(activity, intent)) {
            // Doesn't have any player installed - open the video in the web browser
			intent = new Intent(Intent.ACTION_VIEW,
					            Uri.parse("https://www.youtube.com/watch?v=" + videoId));
		}
		
		activity.startActivity(intent);
	}


	/**
	 * Does nothing when no activity can view the URL, so startActivity is never called without a
	 * handler.
	 */
	public static void openUrl(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (canResolveIntent(activity, intent)) {
			activity.startActivity(intent);
		}
	}

	public static boolean hasSpeechRecognizer(Context context) {
		List<ResolveInfo> list
				= context.getPackageManager().queryIntentActivities(
						new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
						PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() != 0;
	}

	/**
	 * Probes with a market details URI that has no package id; it only checks whether some app
	 * handles the market scheme.
	 */
	public static boolean canOpenMarket(Context c) {
		return canResolveIntent(c, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details")));
	}
	
	/**
	 * Flags 0 also counts activities without CATEGORY_DEFAULT, unlike the MATCH_DEFAULT_ONLY
	 * queries above; a null or empty list gives false.
	 */
	public static boolean canResolveIntent(Context c, Intent intent) {
		PackageManager pkgMgr = c.getPackageManager();
		List<ResolveInfo> actsList = pkgMgr.queryIntentActivities(intent, 0);
		return actsList != null && !actsList.isEmpty();
	}

	public static Intent createSpeechIntent() {
		Intent inputIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		inputIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		return inputIntent;
	}
	
	/**
	 * The cutoff is seven days before the calendar clearTimeOfDay returns for now, and d must be
	 * strictly after it; a d exactly at the cutoff gives false.
	 */
	public static boolean isWithinLastWeek(Calendar d) {
		Calendar weekAgoCalendar = JulianDateUtils.clearTimeOfDay(Calendar.getInstance());
		
		weekAgoCalendar.add(Calendar.DATE, -7);
		
		return d.after(weekAgoCalendar);
	}
	
	/**
	 * Cursor, clicks and both kinds of focus are turned off, so neither touch nor keyboard can
	 * start editing; the text is unchanged.
	 */
	public static void makeReadOnly(EditText editText) {
	    editText.setCursorVisible(false);
	    editText.setClickable(false);
	    editText.setFocusable(false);
	    editText.setFocusableInTouchMode(false);
	}

	/**
	 * Fires AlarmReceiver at getNextAlarmMillis and then once a day, waking the device. The
	 * request code is the reminder id, and FLAG_UPDATE_CURRENT updates the extras of an existing
	 * matching PendingIntent rather than adding a second one.
	 */
	public static void scheduleReminder(Context context, Reminder reminder) {
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.fineleme.genie.action.REMINDER");
		intent.setClass(context, AlarmReceiver.class);
		
		intent.putExtra("REMINDER_WHAT", reminder.getWhat());
		intent.putExtra("REMINDER_ID", reminder.getId());
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				reminder.getId().intValue(),
				intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
		
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
				reminder.getNextAlarmMillis(),
				AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}

    /**
     * One wake-up at getSnoozeMillis. The request code is the id plus 0x10000, e.g. id 5 gives
     * 65541, so it stays apart from that reminder's daily alarm at code 5 and both can be pending
     * at once.
     */
    public static void scheduleOneTimeReminder(Context context, Reminder reminder) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.fineleme.genie.action.REMINDER");
        intent.setClass(context, AlarmReceiver.class);

        intent.putExtra("REMINDER_WHAT", reminder.getWhat());
        intent.putExtra("REMINDER_ID", reminder.getId());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                reminder.getId().intValue() + 0x10000 /* The "one-time" offset */,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmMgr.set(AlarmManager.RTC_WAKEUP,
                reminder.getSnoozeMillis(),
                pendingIntent);
    }

	/**
	 * Rebuilds both PendingIntents with the action, receiver class and request codes used when
	 * scheduling; matching ignores extras, so the daily alarm and any one-time alarm are both
	 * removed.
	 */
	public static void cancelReminder(Context context, Reminder reminder) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.fineleme.genie.action.REMINDER");
		intent.setClass(context, AlarmReceiver.class);
		
		intent.putExtra("REMINDER_WHAT", reminder.getWhat());
		intent.putExtra("REMINDER_ID", reminder.getId());
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				reminder.getId().intValue(),
				intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmMgr.cancel(pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context,
                reminder.getId().intValue() + 0x10000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		alarmMgr.cancel(pendingIntent);
	}

    /**
     * The button is made focusable first so requestFocus can land on it and the error popup shows.
     */
    public static void setButtonError(Button button, String errorMsg) {
        button.setError(errorMsg);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        button.requestFocus();
    }

    /**
     * Does nothing when no error is set; otherwise it undoes the focusability setButtonError
     * added.
     */
    public static void clearButtonError(Button button) {
        if (button.getError() != null) {
            button.setFocusable(false);
            button.setFocusableInTouchMode(false);
            button.setError(null);
        }
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to get its natural
     * height, so the parent must already be laid out.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Height is zeroed before the view becomes visible so the first frame does not show it at
        // full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        // For the timing below, 300 px at density 2.0 is 150 dp, so the animation lasts 300 ms.
        Animation anim = new ExpandAnimation(v, targetHeight);

        // 2ms per dp
        anim.setDuration((int) (targetHeight * 2 /
                v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(anim);
    }

    /**
     * Shrinks from the last measured height to nothing and leaves the view GONE; 96 px at density
     * 3.0 lasts 64 ms.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation anim = new CollapseAnimation(v, initialHeight);

        // 2ms per dp
        anim.setDuration((int) (initialHeight * 2 /
                v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(anim);
    }

    /**
     * SHA-1 of the string's UTF-8 bytes as 40 lowercase hex characters.
     */
    public static String sha1Hex(String s) {
        return new String(Hex.encodeHex(DigestUtils.sha(s)));
    }

    /**
     * MD5 of everything read from the stream to its end as 32 lowercase hex characters; read
     * errors propagate as IOException.
     */
    public static String md5Hex(InputStream s) throws IOException {
        return new String(Hex.encodeHex(DigestUtils.md5(s)));
    }

    /*
     * Uses the SIM, the network or coarse location data in order to get a
     * two-letter ISO 3166 code representing the user's country.
     */

    public static String getCountryCode2(Context context) {
        String countryCode2 = null;

        try {
            // Try SIM and network first

            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            countryCode2 = telephonyManager.getSimCountryIso();

            // Any value that is not exactly two characters, including an empty string, counts as
            // missing.
            if (countryCode2 == null || countryCode2.length() != 2) {
                // Avoid CDMA
                if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    countryCode2 = telephonyManager.getNetworkCountryIso();
                }
            }

            // Lowercased with Locale.US so the result does not depend on the device locale, e.g.
            // "DE" becomes "de".
            if (countryCode2 != null && countryCode2.length() == 2) {
                countryCode2 = countryCode2.toLowerCase(Locale.US);
            } else {
                countryCode2 = null;

                // Fall back to location data

                LocationManager locationManager =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                Location location = locationManager.getLastKnownLocation(
                        LocationManager.NETWORK_PROVIDER);

                // When the cached fix is missing or over a week old, one fresh network fix is
                // requested for SingleLocationListener on the main looper; this call does not wait
                // and goes on with what it has.
                if (location == null || (System.currentTimeMillis() - location.getTime())
                        > DateUtils.WEEK_IN_MILLIS) {
                    locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER,
                            new SingleLocationListener(), context.getMainLooper());
                }

                if (location != null) {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                    List<Address> addresses = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);

                    // Takes the first geocoded address with a two-letter country code; if none
                    // qualifies the result stays null.
                    for (Address address : addresses) {
                        String iso2 = address.getCountryCode();
                        if (iso2 != null && iso2.length() == 2) {
                            countryCode2 = iso2.toLowerCase(Locale.US);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Ignore
            countryCode2 = null;
        }

        // Any exception on the way, such as a missing location permission or a geocoder I/O
        // failure, yields null.
        return countryCode2;
    }
}
