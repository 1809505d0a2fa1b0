/*
 * Converts between Julian day numbers, date strings and Calendar values, and moves calendars to
 * midnight, to UTC dates or to the Monday of their week. Julian days are counted using the default
 * zone's raw offset, so daylight saving time is not applied.
 */
package unnamed;

import android.text.format.DateUtils;
import android.text.format.Time;

import java.sql.Date;
import java.util.Calendar;
import java.util.TimeZone;

public final class JulianDateUtils {

	public static String formatJulianDay(final int julianDay) {
		final Time time = new Time();
		// getRawOffset returns milliseconds, while gmtoff is in seconds.
		time.gmtoff = TimeZone.getDefault().getRawOffset() / 1000;
		time.setJulianDay(julianDay);
		return time.format3339(true);
	}

	public static int julianDayFromDateString(final String date) {
		// Date.valueOf parses yyyy-mm-dd as local midnight.
		return julianDayFromMillis(Date.valueOf(date).getTime());
	}

	public static int julianDayFromMillis(final long time) {
		// 2440588 is the Julian day number of 1970-01-01
		return (int) ((TimeZone.getDefault().getRawOffset() + time) / DateUtils.DAY_IN_MILLIS) + 2440588;
	}

	public static int currentJulianDay() {
		return julianDayFromMillis(System.currentTimeMillis());
	}

	public static Calendar clearTimeOfDay(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static Calendar copyTimeOfDay(Calendar source, Calendar target) {
		Calendar calendar = Calendar.getInstance();
		// The date comes from source and the hour and minute from target; seconds are zeroed and
		// milliseconds are kept from source.
		calendar.setTimeInMillis(source.getTimeInMillis());		
		calendar.set(Calendar.HOUR_OF_DAY, target.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, target.get(Calendar.MINUTE));
		calendar.set(Calendar.SECOND, 0);
		return calendar;
	}

	public static long toUtcMillis(Calendar calendar) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		clearTimeOfDay(utc);
		// The calendar's year, month and day, read in its own zone, become midnight of that date
		// in UTC.
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis();
	}

	public static Calendar toUtcCalendar(long millis) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(millis);
		clearTimeOfDay(calendar);
		return calendar;
	}

	public static Calendar copyToWeekStart(Calendar weekDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(weekDay.getTimeInMillis());
		return rollBackToMonday(calendar);
	}

	public static Calendar rollBackToMonday(Calendar calendar) {
		long originalMillis = calendar.getTimeInMillis();
		// Setting DAY_OF_WEEK to Monday can move the date forward when the week starts on Sunday;
		// a Sunday becomes the next day. The time check catches this and steps back one week.
		calendar.set(Calendar.DAY_OF_WEEK, 2);
		if (calendar.getTimeInMillis() > originalMillis) {
			calendar.add(Calendar.WEEK_OF_MONTH, -1);
		}
		return clearTimeOfDay(calendar);
	}

	public static String toDateString(final Calendar calendar) {
		return new Date(calendar.getTimeInMillis()).toString();
	}


}
