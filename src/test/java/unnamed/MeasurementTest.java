/*
 * Drives the body measurement screen under Robolectric against the stub backend, one test per
 * entry path. Each test signs in a fresh user with a completed profile and sets the screen date
 * through the optional RECORD_DATE extra: none for today, yesterday, or ten days back. Saves are
 * read back from MeasurementStore, and pushed rows from the stub backend after the started syncs
 * run. The helpers open the activity, wait for its page fragment, and read or set text fields by
 * view id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.currentPage;
import static unnamed.AppTestSupport.key;
import static unnamed.AppTestSupport.today;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.measure.MeasurementActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The body measurement screen as the home's add menu and the logbook open it: saving today's
 * measures (row, BMI, sync, the home's weight), a day saved without weight, and an older day
 * loaded from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    /**
     * The unique address made in signIn, later used to look up what the backend received for this
     * user.
     */
    private String email;

    @BeforeClass
    public static void pointAtStubBackend() {
        // Touching the backend before any test points the app at the stub backend for the whole
        // class.
        AppTestSupport.backend();
    }

    @Before
    public void signIn() throws Exception {
        // Lets tasks still running from an earlier test finish before this test signs in.
        AppTestSupport.awaitTasks();
        // System.nanoTime gives each test its own account, so backend records from earlier tests
        // never show up in this test's lookups.
        email = AppTestSupport.signIn("measure" + System.nanoTime() + "@example.com");
        AppTestSupport.completeProfile();
        // Runs the syncs started by sign-in and profile setup, so they cannot run in the middle of
        // the test's own steps.
        AppTestSupport.runStartedSyncs();
    }

    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void measurementSavedTodayUpdatesTheHomeWeightAndReachesTheBackend() throws Exception {
        // The add menu's measure button.
        MeasurementActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), MeasurementActivity.class));
        // The activity hosts its content in a fragment, which open has already waited for.
        MeasurementFragment page = (MeasurementFragment) currentPage(screen);
        // With no RECORD_DATE extra the screen opens on today; the days are compared as keys, so
        // the time of day is ignored.
        assertEquals(key(today()), key(page.getRecordDate()));
        // The field starts with the 70 the profile setup stored, not empty.
        assertEquals("70", text(page, R.id.weight_edit));
        // Goal setting stored today's kcal goal; the user has entered no muscle mass.
        assertEquals("", text(page, R.id.edit_muscle_mass));

        set(page, R.id.weight_edit, "72.5");
        set(page, R.id.waist_edit, "80");
        // The muscle mass field is only edited after this button is clicked.
        page.getView().findViewById(R.id.btn_more).performClick();
        set(page, R.id.edit_muscle_mass, "30");
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_save);

        // The save is stored under today's key, where findByDate finds it without a sync.
        Measurement saved = MeasurementStore.getInstance().findByDate(key(today()));
        assertEquals(Double.valueOf(72.5), saved.getWeight());
        // The BMI is 72.5 / (1.75 × 1.75) = 72.5 / 3.0625 ≈ 23.67, so this expects a profile
        // height of 1.75 m; the 0.01 delta allows for rounding.
        assertEquals(72.5 / (1.75 * 1.75), saved.getBmi(), 0.01);
        // The home's recent summary now reports the new weight instead of the profile's 70.
        assertEquals(Double.valueOf(72.5), MeasurementStore.getInstance().getRecentSummary().getWeight());
        // Reopened, a value typed again as it was saved offers no save.
        MeasurementActivity again = open(new Intent(RuntimeEnvironment.getApplication(), MeasurementActivity.class));
        set((MeasurementFragment) currentPage(again), R.id.weight_edit, "72.5");
        // Save stays hidden because the field holds the same value as the stored record.
        assertFalse(Shadows.shadowOf(again).getOptionsMenu().findItem(R.id.action_save).isVisible());
        AppTestSupport.runStartedSyncs();
        // The push happens only once runStartedSyncs has run; the first measurements record for
        // this user is today's.
        ObjectNode pushed = AppTestSupport.backend().records(email, "measurements").get(0);
        assertEquals(72.5, pushed.get("weight").asDouble(), 0);
        assertEquals(80, pushed.get("waist").asDouble(), 0);
        assertEquals(30, pushed.get("mm").asDouble(), 0);
        // The pushed row carries the daily kcal goal taken from the profile's suggested calorie.
        assertEquals(ProfileStore.getProfile().getSaferDailySuggestedCalorie(), pushed.get("dailyCalorie").asInt());
    }

    @Test
    public void dayWithoutWeightLeavesTheLastWeight() throws Exception {
        Calendar yesterday = today();
        yesterday.add(Calendar.DATE, -1);
        // The logbook's measure button for yesterday.
        MeasurementActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), MeasurementActivity.class)
                .putExtra("RECORD_DATE", yesterday));
        MeasurementFragment page = (MeasurementFragment) currentPage(screen);
        // The RECORD_DATE extra selects the day the page edits.
        assertEquals(key(yesterday), key(page.getRecordDate()));
        MenuItem save = Shadows.shadowOf(screen).getOptionsMenu().findItem(R.id.action_save);
        // A new day with nothing typed yet offers no save.
        assertFalse(save.isVisible());

        set(page, R.id.waist_edit, "81");
        // The same MenuItem object turns visible once a field changes, so the menu is not rebuilt.
        assertTrue(save.isVisible());
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_save);

        Measurement saved = MeasurementStore.getInstance().findByDate(key(yesterday));
        assertEquals(Double.valueOf(81), saved.getWaist());
        // The weight is stored as null, not 0, when nothing was typed.
        assertNull(saved.getWeight());
        // A day without a weight leaves the recent summary on the last known weight, 70.
        assertEquals(Double.valueOf(70), MeasurementStore.getInstance().getRecentSummary().getWeight());
    }

    @Test
    public void olderDayComesFromTheBackendReadOnly() throws Exception {
        Calendar day = today();
        day.add(Calendar.DATE, -10);
        Measurement older = new Measurement();
        older.setRecordDate(key(day));
        older.setWeight(74.0);
        // saveDirty followed by startSync pushes the older day to the backend.
        MeasurementStore.getInstance().saveDirty(older);
        MeasurementStore.getInstance().startSync(RuntimeEnvironment.getApplication());
        AppTestSupport.runStartedSyncs();
        // Deleting the local row after the push means the screen can only find this day on the
        // backend.
        DbInitializer.getDaoSession().getMeasurementDao().delete(older);

        MeasurementActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), MeasurementActivity.class)
                .putExtra("RECORD_DATE", day));
        MeasurementFragment page = (MeasurementFragment) currentPage(screen);
        assertEquals(key(day), key(page.getRecordDate()));
        // The page loads the day in the background, and loadTask is null again once the load is
        // done.
        LifetimeTest.waitFor(() -> page.loadTask == null);
        assertEquals("74", text(page, R.id.weight_edit));
        // A day loaded from the backend is shown read-only, so the weight field cannot take focus.
        assertFalse(page.getView().findViewById(R.id.weight_edit).isFocusable());
        // Fields with no value on the backend show a dash instead of being left empty.
        assertEquals("-", text(page, R.id.waist_edit));
    }

    // ---- helpers ----

    private static MeasurementActivity open(Intent intent) throws InterruptedException {
        // setup runs the activity through create, start and resume.
        MeasurementActivity screen = Robolectric.buildActivity(MeasurementActivity.class, intent).setup().get();
        // The page fragment is added after setup, so the helper waits until currentPage finds it.
        LifetimeTest.waitFor(() -> currentPage(screen) != null);
        return screen;
    }

    private static String text(MeasurementFragment page, int id) {
        // Looks the view up under the page's own view, so this works only after the page is
        // created.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static void set(MeasurementFragment page, int id, String value) {
        ((TextView) page.getView().findViewById(id)).setText(value);
    }
}
