package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.echo.holographlibrary.BarGraph;
import com.elvirix.genie.R;
import com.elvirix.genie.trend.TrendActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The trend screen as the drawer opens it: the week from the local measurements, longer periods
 * from the stub backend's weekly and monthly averages of the measurements the app pushed.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendTest {

    @Rule
    public final TestName name = new TestName();

    private ActivityController<TrendActivity> controller;

    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void signIn() throws Exception {
        AppTestSupport.signInWithBirthday(name.getMethodName().toLowerCase() + "@example.com");
    }

    @After
    public void reset() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        AppTestSupport.reset();
    }

    @Test
    public void aMonthDrawsTheServersWeeklyAveragesOfThePushedMeasurements() throws Exception {
        // This week's Sunday, which starts the app's week, and the Saturday that ends the week before.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        int sundayBar = 6 - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
        measure(day, 70.0, 20.0, 80.0, 95.0);
        day.add(Calendar.DAY_OF_MONTH, -1);
        measure(day, 72.0, 22.0, 82.0, 96.0);
        MeasurementStore.getInstance().startSync(RuntimeEnvironment.getApplication());
        assertEquals(1, AppTestSupport.runStartedSyncs());

        TrendActivity trend = open();
        // The week, drawn from the local rows at once: seven days, today last.
        List<Bar> week = bars(trend, R.id.graph_weight);
        assertEquals(7, week.size());
        assertEquals(70.0f, week.get(sundayBar).getScale(), 0.001f);

        select(trend, 1);
        // The week's own bars may hold the Saturday too: wait for the server's averages.
        awaitWeeklyCache(2);
        List<Bar> weight = awaitBars(trend, R.id.graph_weight, 72.0f);
        assertEquals(2, StatisticCache.getInstance().findByType(1).size());
        // Four weeks, oldest first; the older week holds the heavier average, drawn red, the
        // lighter one green, the empty weeks orange.
        assertEquals(4, weight.size());
        assertEquals(trend.getString(R.string.txt_trend_current), weight.get(3).getLabel());
        int heavier = indexOf(weight, 72.0f), lighter = indexOf(weight, 70.0f);
        assertTrue(heavier < lighter);
        assertEquals(Color.RED, weight.get(heavier).getId());
        assertEquals(Color.parseColor("#99CC00"), weight.get(lighter).getId());
        assertEquals(2, countNonZero(weight));
        assertTrue(indexOf(bars(trend, R.id.graph_body_fat), 22.0f) >= 0);
        assertTrue(indexOf(bars(trend, R.id.graph_waist), 80.0f) >= 0);
        assertTrue(indexOf(bars(trend, R.id.graph_hip), 96.0f) >= 0);
    }

    @Test
    public void sixMonthsAfterAMonthDrawTheMonthlyAveragesOnly() throws Exception {
        // The 10th and the 20th of last month: one month, two weeks.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 10);
        measure(day, 70.0, 20.0, 80.0, 95.0);
        day.set(Calendar.DAY_OF_MONTH, 20);
        measure(day, 80.0, 24.0, 84.0, 99.0);
        MeasurementStore.getInstance().startSync(RuntimeEnvironment.getApplication());
        assertEquals(1, AppTestSupport.runStartedSyncs());

        TrendActivity trend = open();
        select(trend, 1);
        awaitWeeklyCache(2);
        select(trend, 3);
        // The monthly fetch saves while the main thread waits, so every redraw it causes is queued
        // before its own result is drawn.
        for (int i = 0; i < 2000 && StatisticCache.getInstance().findByType(2).isEmpty(); i++) Thread.sleep(5);
        Thread.sleep(200);
        List<Bar> weight = awaitBars(trend, R.id.graph_weight, 75.0f);
        assertEquals(6, weight.size());
        assertEquals(1, countNonZero(weight));
    }

    private static void measure(Calendar day, double weight, double bodyFat, double waist, double hip) {
        Measurement m = new Measurement();
        m.setRecordDate(JulianDateUtils.toDateString(day));
        m.setWeight(weight);
        m.setBodyFat(bodyFat);
        m.setWaist(waist);
        m.setHip(hip);
        MeasurementStore.getInstance().saveDirty(m);
    }

    /** Opens the screen with the drawer's explicit intent. */
    private TrendActivity open() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.elvirix.genie.trend.TrendActivity");
        controller = Robolectric.buildActivity(TrendActivity.class, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Picks a period from the action bar's list, as a tap on the dropdown's item does. */
    private static void select(TrendActivity trend, int position) {
        Spinner periods = find(trend.getWindow().getDecorView(), Spinner.class);
        periods.setSelection(position, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void awaitWeeklyCache(int count) throws InterruptedException {
        for (int i = 0; i < 2000 && StatisticCache.getInstance().findByType(1).size() < count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        Thread.sleep(50);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, running the main looper, until the graph shows a bar of this value. */
    private static List<Bar> awaitBars(TrendActivity trend, int graphId, float value) throws Exception {
        for (int i = 0; i < 2000 && indexOf(bars(trend, graphId), value) < 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        List<Bar> bars = bars(trend, graphId);
        assertTrue("no bar of " + value + " in " + scales(bars), indexOf(bars, value) >= 0);
        return bars;
    }

    @SuppressWarnings("unchecked")
    private static List<Bar> bars(TrendActivity trend, int graphId) throws Exception {
        Field field = BarGraph.class.getDeclaredField("bars");
        field.setAccessible(true);
        return new ArrayList<Bar>((List<Bar>) field.get(trend.findViewById(graphId)));
    }

    private static int indexOf(List<Bar> bars, float value) {
        for (int i = 0; i < bars.size(); i++) {
            if (Math.abs(bars.get(i).getScale() - value) < 0.001f) return i;
        }
        return -1;
    }

    private static int countNonZero(List<Bar> bars) {
        int count = 0;
        for (Bar bar : bars) {
            if (bar.getScale() != 0f) count++;
        }
        return count;
    }

    private static List<Float> scales(List<Bar> bars) {
        List<Float> out = new ArrayList<Float>();
        for (Bar bar : bars) out.add(bar.getScale());
        return out;
    }
}
