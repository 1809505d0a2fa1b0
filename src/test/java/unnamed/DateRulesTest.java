/*
 * Checks the date and bit helpers under Robolectric. A Julian day number round-trips through its
 * date string, a week starts on the preceding Monday at midnight, and a long's set bits round-trip
 * through a BitSet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.BitSet;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The day and week rules that the logbook, the home graph and the day pages rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateRulesTest {

    @Test
    public void julianDayRoundTripsThroughTheDateString() {
        int day = JulianDateUtils.julianDayFromDateString("2014-03-02");
        // Consecutive calendar dates must map to consecutive day numbers.
        assertEquals(day + 1, JulianDateUtils.julianDayFromDateString("2014-03-03"));
        assertEquals("2014-03-02", JulianDateUtils.formatJulianDay(day));
    }

    @Test
    public void weekStartsOnTheMondayBeforeASunday() {
        Calendar sunday = Calendar.getInstance();
        sunday.set(2014, Calendar.MARCH, 2, 15, 30);
        // The Sunday is set to mid-afternoon so that the check on the hour shows the week start is
        // cut back to midnight.
        Calendar monday = JulianDateUtils.copyToWeekStart(sunday);
        assertEquals("2014-02-24", JulianDateUtils.toDateString(monday));
        assertEquals(0, monday.get(Calendar.HOUR_OF_DAY));
        // copyToWeekStart must return a copy: the Sunday passed in keeps its month, while the
        // Monday, six days earlier, falls in the month before.
        assertEquals(Calendar.MARCH, sunday.get(Calendar.MONTH));
    }

    @Test
    public void pageIndexesRoundTripThroughTheirBitSet() {
        BitSet bits = NumberUtils.toBitSet(5L | (1L << 40));
        // 5 sets bits 0 and 2, and 1L << 40 adds bit 40, so three bits are set and none is lost
        // above bit 31.
        assertEquals(3, bits.cardinality());
        assertEquals(5L | (1L << 40), NumberUtils.fromBitSet(bits));
    }
}
