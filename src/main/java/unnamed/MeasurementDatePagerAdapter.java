/*
 * Pages through one MeasurementFragment per day, ending at the base date and reaching back three
 * calendar months. Positions and dates convert in both directions through Julian day numbers.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.format.DateUtils;

import java.util.Calendar;

public class MeasurementDatePagerAdapter extends FragmentStatePagerAdapter {

    private Calendar baseDate;
    public Integer pageCount;

    public MeasurementDatePagerAdapter(FragmentManager fm, Calendar baseDate) {
        super(fm);

        this.baseDate = baseDate;

        Calendar before = (Calendar) baseDate.clone();
        before.add(Calendar.MONTH, -3);

        // Counts the days from three months back to the base date, with both ends included; if
        // that span holds 92 days, the adapter has 93 pages.
        pageCount = JulianDateUtils.julianDayFromMillis(baseDate.getTimeInMillis()) - JulianDateUtils.julianDayFromMillis(before.getTimeInMillis()) + 1;
    }

    @Override
    public Fragment getItem(int position) {

        return MeasurementFragment.newInstance(dateAt(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Calendar date = dateAt(position);
        String title = DateUtils.formatDateRange(null, date.getTimeInMillis(), date.getTimeInMillis(),
                DateUtils.FORMAT_ABBREV_MONTH);
        return title;
    }

    private Calendar dateAt(int position) {
        // The last position maps to offset 0, which is the base date; with 93 pages, position 0
        // gives an offset of -92 days.
        int offsetDays = position + 1 - getCount();

        Calendar date = JulianDateUtils.clearTimeOfDay(Calendar.getInstance());
        date.setTimeInMillis(baseDate.getTimeInMillis());

        date.add(Calendar.DATE, offsetDays);

        return date;
    }

    /**
     * Inverse of dateAt: the base date gives pageCount - 1, and each earlier day lowers the
     * position by one. Dates outside the range give positions outside 0..pageCount-1.
     */
    public int positionOf(Calendar targetDate) {
        return pageCount - JulianDateUtils.julianDayFromMillis(baseDate.getTimeInMillis())
                + JulianDateUtils.julianDayFromMillis(targetDate.getTimeInMillis()) - 1;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
