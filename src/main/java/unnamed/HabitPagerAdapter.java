/*
 * Day-by-day pager ending at a reference date, showing either a diary fragment or a habits
 * fragment for each day. Position count - 1 is the reference day, and position 0 is the day three
 * months earlier. setViewMode switches between the two fragment kinds and, through
 * getItemPosition, makes the pager rebuild every page of the other kind.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.format.DateUtils;

import java.util.Calendar;

public class HabitPagerAdapter extends FragmentStatePagerAdapter {
	private Calendar referenceDate;

	public Integer pageCount;
	public HabitPagerAdapter(final FragmentManager fm, final Calendar today, final LifetimeTabListener unused) {
		this(fm, today);
	}

	private HabitPagerAdapter(final FragmentManager fm, final Calendar today) {
		super(fm);
		referenceDate = today;
		Calendar minimum = (Calendar) referenceDate.clone();
		minimum.add(Calendar.MONTH, -3);
		// The count includes both ends: if the span back three months is 92 days, pageCount is 93.
		pageCount = 1 + JulianDateUtils.julianDayFromMillis(today.getTimeInMillis())
				- JulianDateUtils.julianDayFromMillis(minimum.getTimeInMillis());
	}

	private int viewMode = 0;

	@Override
	public int getItemPosition(final Object object) {
		boolean itemCorrectClass;
		// Mode 0 keeps LifeDiaryFragment pages and any other mode keeps HabitsFragment pages; a
		// page of the other class gets POSITION_NONE and is recreated through getItem.
		if (viewMode == 0) {
			itemCorrectClass = ! (object instanceof LifeDiaryFragment);
		} else {
			itemCorrectClass = ! (object instanceof HabitsFragment);
		}
		if (itemCorrectClass) {
			return POSITION_NONE;
		} else {
			return POSITION_UNCHANGED;
		}
	}

	@Override
	public Fragment getItem(final int position) {
		if (viewMode == 0) {
			return LifeDiaryFragment.newInstance(dateForPosition(position));
		} else {
			return HabitsFragment.newInstance(dateForPosition(position));
		}
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		Calendar date = dateForPosition(position);
		return DateUtils.formatDateRange(null, date.getTimeInMillis(), date.getTimeInMillis(),
				DateUtils.FORMAT_ABBREV_MONTH);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	public void setViewMode(int mode) {
		viewMode = mode;
		notifyDataSetChanged();
	}

	private Calendar dateForPosition(final int position) {
		// Offset from the reference day: with 93 pages, position 92 gives 0 days and position 0
		// gives -92.
		final int numDays = position + 1 - getCount();
		final Calendar date = JulianDateUtils.clearTimeOfDay(Calendar.getInstance());
		date.setTimeInMillis(referenceDate.getTimeInMillis());
		date.add(Calendar.DATE, numDays);
		return date;
	}

	public int positionForDate(final Calendar date) {
		// Inverse of dateForPosition: the reference date maps to pageCount - 1, and each earlier
		// day maps one position lower.
		return pageCount - JulianDateUtils.julianDayFromMillis(referenceDate.getTimeInMillis())
				+ JulianDateUtils.julianDayFromMillis(date.getTimeInMillis()) - 1;
	}
}
