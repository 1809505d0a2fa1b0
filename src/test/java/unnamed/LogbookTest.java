/*
 * Robolectric tests that open LogbookActivity for a freshly signed-in account and check its day
 * rows, its paging and its per-day action buttons. Each test seeds data in one of two ways: local
 * records go through MeasurementStore, and server records go through the stub backend's sync
 * endpoints. The tests then pump the main looper until the list adapter holds enough day rows.
 * days() does not count a disabled last row such as the load-more or retry row, so every wait and
 * count refers to days only. reset() ends the activity's lifecycle before the shared test support
 * is reset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.rest;
import static unnamed.AppTestSupport.text;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.DiaryDto;
import com.elvirix.genie.domain.ExerciseRecordDto;
import com.elvirix.genie.domain.FoodRecordDto;
import com.elvirix.genie.domain.HabitItemDto;
import com.elvirix.genie.domain.HabitRecordDto;
import com.elvirix.genie.domain.MeasurementDto;
import com.elvirix.genie.feeds.LogbookActivity;

import java.time.Duration;
import java.util.Calendar;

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
 * The logbook as the home's footer opens it: the days of the EVERYDAY table with their weight,
 * body fat, food and exercise kcal, habit count and mood, older days pulled page by page from the
 * stub backend's feed, a day's action panel, and the retry row of a page that failed.
 */
@RunWith(RobolectricTestRunner.class)
public class LogbookTest {

    /**
     * signIn lower-cases the running test's method name into the account email, so each test signs
     * in as its own user.
     */
    @Rule
    public final TestName name = new TestName();

    /**
     * Kept so reset() can destroy the activity; it stays null in a test that never calls open().
     */
    private ActivityController<LogbookActivity> controller;

    @BeforeClass
    public static void pointAtStubBackend() {
        // Runs once before any test, so the stub backend is in place before the first sign-in.
        AppTestSupport.backend();
    }

    @Before
    public void signIn() throws Exception {
        AppTestSupport.signInWithBirthday(name.getMethodName().toLowerCase() + "@example.com");
    }

    @After
    public void reset() throws Exception {
        // The activity is paused, stopped and destroyed before AppTestSupport.reset() runs, so no
        // live screen outlives the state it reads.
        if (controller != null) controller.pause().stop().destroy();
        AppTestSupport.reset();
    }

    @Test
    public void showsTheDaysWithTheServersOlderPagesAndOpensADaysScreens() throws Exception {
        // Saved only locally as a dirty measurement; the first page expects 64.5 on today's row.
        measureToday(64.5);
        // Another device of the user logged a whole day ten days ago and a weight seven days ago.
        Calendar tenDaysAgo = daysAgo(10);
        FoodRecordDto food = new FoodRecordDto();
        food.name = "Noodles";
        food.brand = "";
        // daysAgo clears the time of day, so adding 12 × 3600 × 1000 = 43,200,000 ms puts the
        // record at midday of that same day.
        food.recordTime = tenDaysAgo.getTimeInMillis() + 12 * 3600 * 1000L;
        food.calorie = 450;
        food.size = 1.0;
        food.unit = "bowl";
        food.mealType = 2;
        rest().post("/foodrecords/sync", FoodRecordDto[].class, new FoodRecordDto[]{food}, FoodRecordDto[].class);
        ExerciseRecordDto run = new ExerciseRecordDto();
        run.name = "Running";
        // The run shares the food's time, so both kcal values land on the row for ten days ago.
        run.recordTime = food.recordTime;
        run.calorie = 320;
        run.duration = 45;
        rest().post("/exerciserecords/sync", ExerciseRecordDto[].class, new ExerciseRecordDto[]{run}, ExerciseRecordDto[].class);
        HabitItemDto water = new HabitItemDto();
        water.name = "Drink water";
        water.startDate = date(tenDaysAgo);
        water.goal = 8;
        water.unit = "glasses";
        water.operator = 1;
        water.frequency = 0;
        // The server assigns the habit item's id, which the response's first element carries; the
        // habit record below must reference that id.
        long waterId = rest().post("/habititems/sync", HabitItemDto[].class, new HabitItemDto[]{water}, HabitItemDto[].class).getBody()[0].id;
        HabitRecordDto drunk = new HabitRecordDto();
        drunk.habit_item_id = waterId;
        drunk.date = date(tenDaysAgo);
        // This count meets the goal of 8; the row for ten days ago later expects a habit count of
        // 1.
        drunk.count = 8;
        rest().post("/habititems/records/sync", HabitRecordDto[].class, new HabitRecordDto[]{drunk}, HabitRecordDto[].class);
        DiaryDto diary = new DiaryDto();
        diary.recordDate = date(tenDaysAgo);
        diary.emotion = 3;
        diary.content = "Good day";
        rest().post("/diaries/sync", DiaryDto[].class, new DiaryDto[]{diary}, DiaryDto[].class);
        MeasurementDto tenDays = new MeasurementDto();
        tenDays.recordDate = date(tenDaysAgo);
        tenDays.weight = 63.5;
        tenDays.bodyFat = 25.5;
        MeasurementDto sevenDays = new MeasurementDto();
        // This day has only a weight, so its row is checked for 64.2 and its weight trend image.
        sevenDays.recordDate = date(daysAgo(7));
        sevenDays.weight = 64.2;
        rest().post("/measurements/sync", MeasurementDto[].class, new MeasurementDto[]{tenDays, sevenDays}, MeasurementDto[].class);

        LogbookActivity logbook = open();
        ListView list = (ListView) logbook.findViewById(android.R.id.list);
        // The first page: the last days, today first, then the row that loads the next page.
        await(list, 1);
        View today = row(list, 0);
        assertEquals(logbook.getString(R.string.txt_today), text(today, R.id.date_text));
        assertEquals("64.5", text(today, R.id.weight_text));
        // Today has no food record, so the food column shows a dash instead of a number.
        assertEquals("-", text(today, R.id.food_text));
        // Scrolled to its end, the list loads the older page into the stores and shows its days.
        list.scrollListBy(list.getHeight());
        // The assertions expect rows 0 to 7 for today back to seven days ago, and row 8 for ten
        // days ago, with no rows for the days in between.
        await(list, 9);
        // The raw count equals the day count, so no disabled load-more row is left at the end
        // after the older page.
        assertEquals(9, list.getAdapter().getCount());
        View older = row(list, 8);
        assertEquals("63.5", text(older, R.id.weight_text));
        assertEquals("25.5%", text(older, R.id.body_fat_text));
        assertEquals("450", text(older, R.id.food_text));
        assertEquals("320", text(older, R.id.exercise_text));
        assertEquals("1", text(older, R.id.habit_text));
        assertEquals(View.VISIBLE, older.findViewById(R.id.emotion_image).getVisibility());
        assertEquals("64.2", text(row(list, 7), R.id.weight_text));
        assertEquals(View.VISIBLE, row(list, 7).findViewById(R.id.weight_trend_image).getVisibility());
        // The older page is written into the local store as well as shown.
        assertNotNull(MeasurementStore.getInstance().findByDate(date(tenDaysAgo)));

        // A row opens its action panel; the food day is editable within the last seven days only.
        Intent foodDay = tap(logbook, list, 6, R.id.food_button);
        assertEquals(Intent.ACTION_VIEW, foodDay.getAction());
        assertEquals("vnd.android.cursor.dir/vnd.elvirix.foodrecord", foodDay.getType());
        // Calendar.equals compares the instant, so the activity must pass the day at midnight,
        // exactly as daysAgo builds it.
        assertEquals(daysAgo(6), foodDay.getSerializableExtra("EXTRA_RECORD_DATE"));
        assertTrue(foodDay.getBooleanExtra("EXTRA_IS_EDITABLE", false));
        Intent exerciseDay = tap(logbook, list, 7, R.id.exe_button);
        assertEquals("vnd.android.cursor.dir/vnd.elvirix.exerciserecord", exerciseDay.getType());
        assertEquals(daysAgo(7), exerciseDay.getSerializableExtra("EXTRA_RECORD_DATE"));
        assertFalse(exerciseDay.getBooleanExtra("EXTRA_IS_EDITABLE", true));
        // The habit and measure buttons on row 8 start their screens by component, with
        // RECORD_DATE equal to ten days ago.
        Intent habits = tap(logbook, list, 8, R.id.habit_button);
        assertEquals("com.elvirix.genie.lifetime.LifetimeActivity", habits.getComponent().getClassName());
        assertEquals(tenDaysAgo, habits.getSerializableExtra("RECORD_DATE"));
        Intent measures = tap(logbook, list, 8, R.id.measure_button);
        assertEquals("com.elvirix.genie.measure.MeasurementActivity", measures.getComponent().getClassName());
        assertEquals(tenDaysAgo, measures.getSerializableExtra("RECORD_DATE"));
    }

    @Test
    public void aFailedPageShowsRetryAndRetryLoadsIt() throws Exception {
        measureToday(64.5);
        // Only the next /feed request fails, so the first page errors and the retry's request
        // succeeds.
        AppTestSupport.backend().failNext("/feed", 1);

        LogbookActivity logbook = open();
        ListView list = (ListView) logbook.findViewById(android.R.id.list);
        View error = null;
        // Up to 2000 settles of 20 ms each are allowed for the retry row to appear; the list's
        // findViewById searches its child rows.
        for (int i = 0; i < 2000 && error == null; i++) {
            settle();
            error = list.findViewById(R.id.retry_button);
        }
        assertNotNull("no retry row", error);
        // The stub's failure has no specific cause, so the row shows the unknown-error text.
        assertEquals(logbook.getString(R.string.err_unknown), text(list, R.id.text_view));

        error.performClick();
        await(list, 1);
        assertEquals("64.5", text(row(list, 0), R.id.weight_text));
    }

    private static void measureToday(double weight) {
        Measurement m = new Measurement();
        m.setRecordDate(date(Calendar.getInstance()));
        m.setWeight(weight);
        MeasurementStore.getInstance().saveDirty(m);
    }

    /** Opens the logbook with the home footer's explicit intent. */
    private LogbookActivity open() {
        // The intent names the class as a string, as the home footer's explicit intent does,
        // rather than passing a Class object.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.elvirix.genie.feeds.LogbookActivity");
        // setup() drives the activity through create, start and resume, and the controller is kept
        // for teardown.
        controller = Robolectric.buildActivity(LogbookActivity.class, intent).setup();
        return controller.get();
    }

    /** Taps the row, waits for its action panel and taps the button; returns the intent it started. */
    private static Intent tap(LogbookActivity logbook, ListView list, int position, int buttonId) throws Exception {
        // Scrolls the position into view first, because row() can only return views that are
        // currently attached.
        list.setSelection(position);
        settle();
        View row = row(list, position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Up to 200 settles, about 4 s of looper time, are allowed for the action panel to open;
        // the assertion that follows reports a panel that never appeared.
        for (int i = 0; i < 200 && row.findViewById(R.id.action_layout).getVisibility() != View.VISIBLE; i++) settle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.action_layout).getVisibility());
        row.findViewById(buttonId).performClick();
        settle();
        // getNextStartedActivity removes the intent it returns, so each tap checks the intent that
        // its own button started.
        Intent started = Shadows.shadowOf(logbook).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Waits, running the main looper, until the list holds at least this many days. */
    private static void await(ListView list, int days) throws Exception {
        // Each round idles the main looper for 20 ms and also sleeps 5 ms of real time, so loads
        // running off the main thread can finish.
        for (int i = 0; i < 2000 && days(list) < days; i++) {
            settle();
            Thread.sleep(5);
        }
        assertTrue(days(list) + " days", days(list) >= days);
    }

    private static int days(ListView list) {
        int count = list.getAdapter().getCount();
        // Example: an adapter of 9 rows whose last row is disabled holds 8 days, while 9 enabled
        // rows are 9 days; an empty adapter gives 0.
        return count > 0 && !list.getAdapter().isEnabled(count - 1) ? count - 1 : count;
    }

    private static View row(ListView list, int position) {
        // The list holds child views only for visible rows, so the adapter position is turned into
        // a child index. Example: position 8 with first visible position 5 is child 3.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", row);
        return row;
    }

    private static void settle() {
        // Advances the main looper's clock by 20 ms and runs every task that becomes due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // The time of day is cleared so these values equal the midnight calendars the activity
        // puts into its intents.
        JulianDateUtils.clearTimeOfDay(day);
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    private static String date(Calendar day) {
        // The string from JulianDateUtils is the form in which record dates are keyed, both in the
        // DTOs and in MeasurementStore lookups.
        return JulianDateUtils.toDateString(day);
    }
}
