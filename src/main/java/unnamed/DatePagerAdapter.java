/*
 * Pages one AssignmentListFragment per day, with the minDate day at the last position and earlier
 * days stretching back three months. Positions map to days by their offset from the last page, and
 * getPositionOf inverts that mapping using Julian day numbers.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.format.DateUtils;

import java.util.Calendar;

class DatePagerAdapter extends FragmentStatePagerAdapter {

	private Calendar minDate;

	public Integer monthCount;

	DatePagerAdapter(FragmentManager fn, Calendar minDate) {
		super(fn);
		this.minDate = minDate;

		Calendar minWeek = (Calendar) minDate.clone();
		minWeek.add(Calendar.MONTH, -3);

		// Counts the days, inclusive, from three months before minDate up to minDate. From 15
		// April back to 15 January is 90 days, plus 1, giving 91 pages.
		monthCount =
				JulianDateUtils.julianDayFromMillis(minDate.getTimeInMillis())
						- JulianDateUtils.julianDayFromMillis(minWeek.getTimeInMillis()) + 1;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are never reported as moved, so existing fragments are kept when the adapter is
		// notified.
		return POSITION_UNCHANGED;
	}

	@Override
	public Fragment getItem(int index) {
		Calendar date = getDateAt(index);
		return AssignmentListFragment.newInstance(date);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Calendar date = getDateAt(position);
		return DateUtils.formatDateRange(null, date.getTimeInMillis(),
				date.getTimeInMillis(), DateUtils.FORMAT_ABBREV_MONTH);
	}

	private Calendar getDateAt(int position) {
		// The last position has offset 0 and gives minDate; with 91 pages, position 0 is 90 days
		// earlier.
		int offset = position + 1 - getCount();
		Calendar date = JulianDateUtils.clearTimeOfDay(Calendar.getInstance());
		date.setTimeInMillis(minDate.getTimeInMillis());
		date.add(Calendar.DATE, offset);
		return date;
	}

	public int getPositionOf(Calendar cal) {
		// Inverse of getDateAt: minDate itself gives the count minus 1, and the day before gives
		// the count minus 2.
		return monthCount - JulianDateUtils.julianDayFromMillis(minDate.getTimeInMillis())
				+ JulianDateUtils.julianDayFromMillis(cal.getTimeInMillis()) - 1;
	}

	@Override
	public int getCount() {
		return monthCount;
	}
}
