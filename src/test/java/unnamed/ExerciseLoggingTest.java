/*
 * Runs the exercise screens under Robolectric against the stub backend and checks both the local
 * store and what sync pushes. Most screens are started from the implicit intents or result intents
 * that the previous screen sent, through start(). Results travel back by returnResult, so a test
 * must finish the inner screen before feeding its caller. Calorie checks depend on the weight that
 * saveWeight stores before each test, 70 kg unless a test changes it. Records are read back
 * through ExerciseRecordStore and the backend's per-user collections, after runStartedSyncs has
 * flushed any pending sync.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AppTestSupport.awaitFinish;
import static unnamed.AppTestSupport.contextMenu;
import static unnamed.AppTestSupport.idle;
import static unnamed.AppTestSupport.pick;
import static unnamed.AppTestSupport.returnResult;
import static unnamed.AppTestSupport.settle;
import static unnamed.AppTestSupport.text;
import static unnamed.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;
import com.elvirix.genie.exercise.ExerciseListActivity;
import com.elvirix.genie.exercise.ExerciseRecordEditActivity;
import com.elvirix.genie.exercise.ExerciseSearchActivity;
import com.elvirix.genie.feeds.ExerciseDetailPageActivity;
import com.elvirix.genie.widget.CameraActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.satellitemenu.SatelliteMenu;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Exercise logging as the app starts it: from the home's add menu through the exercise list,
 * search and record editor (reached by their implicit intents) to the exercise day page and the
 * home's balance; the day page's edit and delete; exercises of one's own and their limit; photo
 * records; and the kcal rule of the record editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseLoggingTest {

    /**
     * The per-test account whose backend collections the sync checks read.
     */
    private String email;

    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void signIn() throws Exception {
        // The framework's clock (DateUtils.isToday) reads the device clock; set it to the JVM's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Pending tasks from an earlier test are drained before signing in, so they cannot write
        // into this account.
        AppTestSupport.awaitTasks();
        // A nanoTime suffix gives each test its own account, so its backend record counts start at
        // zero.
        email = AppTestSupport.signIn("exercise" + System.nanoTime() + "@example.com");
        // The record editor's kcal use this stored weight, so it must be saved before any editor
        // opens.
        saveWeight(70.0);
    }

    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void anExerciseFromACategoryIsLoggedShownBalancedAndSynced() throws Exception {
        MainActivity main = (MainActivity) AppTestSupport.follow(AppTestSupport.launch());
        settle();
        // The add menu's exercise row, as the home shows it.
        SatelliteMenu add = (SatelliteMenu) main.findViewById(R.id.add_button);
        add.getChildAt(0).performClick();
        add.getChildAt(1).performClick();
        // The pick helper chooses item 4 from what the add menu shows, and this choice starts the
        // exercise list for a result.
        pick(main, 4);
        ShadowActivity.IntentForResult toList = shadowOf(main).getNextStartedActivityForResult();
        // Each screen is started from the intent its caller actually sent, so its intent filters
        // and extras are exercised too.
        ExerciseListActivity list = start(toList.intent);

        // The categories tab; a category lists its exercises.
        list.getSupportActionBar().getTabAt(1).select();
        idle();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.pager)).getCurrentItem());
        GridView categories = (GridView) list.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.grid_view);
        int walkingAndRunning = 0;
        // Clicking a category starts the search for a result, which lists the category's
        // exercises.
        categories.performItemClick(categories.getChildAt(walkingAndRunning), walkingAndRunning, walkingAndRunning);
        idle();
        ShadowActivity.IntentForResult toSearch = shadowOf(list).getNextStartedActivityForResult();
        ExerciseSearchActivity search = start(toSearch.intent);
        ListView found = ExerciseSearchActivity.getListView(search);
        // The walking and running category holds exactly two exercises.
        assertEquals(2, found.getAdapter().getCount());
        clickListItem(found, "Running");

        // 45 minutes of running at 70 kg: 0.0175 x MET 8 x 70 x 45 = 441 kcal.
        ShadowActivity.IntentForResult toEditor = shadowOf(search).getNextStartedActivityForResult();
        ExerciseRecordEditActivity editor = start(toEditor.intent);
        setDuration(editor, 0, 45);
        assertEquals("441 kcal", ((TextView) editor.findViewById(R.id.calorie_btn)).getText().toString());
        editor.findViewById(R.id.save_btn).performClick();
        awaitFinish(editor);
        // Results are passed back innermost first: the editor to the search, then the search to
        // the list, which then finishes with its own result.
        returnResult(search, toEditor, editor);
        returnResult(list, toSearch, search);
        assertTrue(list.isFinishing());

        // The record is stored by the editor's save, before the list returns anything.
        ExerciseRecord saved = ExerciseRecordStore.getInstance().findToday().get(0);
        assertEquals("Running", saved.getName());
        assertEquals(441, saved.getCalorie());
        assertEquals(45, saved.getDuration());

        // The home opens the day of the record, editable.
        shadowOf(main).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        settle();
        Intent toDay = shadowOf(main).getNextStartedActivity();
        assertTrue(toDay.getBooleanExtra("EXTRA_IS_EDITABLE", false));
        ExerciseDetailPageActivity day = start(toDay);
        ListView rows = (ListView) day.findViewById(R.id.listview_exercise_diary);
        // Row 0 holds the day's totals, and the first record appears at row 2.
        assertEquals("441", text(rows, 0, R.id.textview_today_calories));
        assertEquals("45", text(rows, 0, R.id.textview_today_mintues));
        assertEquals("Running", text(rows, 2, R.id.textview_exercisename));
        assertEquals("441", text(rows, 2, R.id.text_calorie));

        // The home's balance counts the kcal burnt.
        waitFor(() -> "441".equals(((TextView) main.findViewById(R.id.today_exe_text)).getText().toString()));

        AppTestSupport.runStartedSyncs();
        List<ObjectNode> synced = AppTestSupport.backend().records(email, "exerciserecords");
        // Exactly one record must be pushed.
        assertEquals(1, synced.size());
        assertEquals("Running", synced.get(0).path("name").asText());
        assertEquals(441, synced.get(0).path("calorie").asInt());
        assertEquals(45, synced.get(0).path("duration").asInt());
        // The pushed record carries the bundled exercise's id, which is 2 for Running.
        assertEquals(2, synced.get(0).path("exercise_id").asLong());
    }

    @Test
    public void theDayPageTotalsEditsAndDeletesAndAReadOnlyDayHasNoAdd() throws Exception {
        long now = System.currentTimeMillis();
        // Walking is logged an hour before Yoga, which places it at row 2 and Yoga at row 4.
        ExerciseRecord walk = record(1, 30, 100, now - 3600000);
        record(5, 60, 150, now);
        ExerciseDetailPageActivity day = start(dayPage(now, true));
        ListView rows = (ListView) day.findViewById(R.id.listview_exercise_diary);
        // Totals: 100 + 150 = 250 kcal and 30 + 60 = 90 minutes.
        assertEquals("250", text(rows, 0, R.id.textview_today_calories));
        assertEquals("90", text(rows, 0, R.id.textview_today_mintues));
        assertEquals("Walking", text(rows, 2, R.id.textview_exercisename));
        assertEquals("Yoga", text(rows, 4, R.id.textview_exercisename));

        // Edit: 20 minutes of yoga at 70 kg is 0.0175 x 2.5 x 70 x 20 = 61 kcal.
        contextMenu(rows, 4, "Edit");
        // The editor opens on the existing record, and its kcal are recomputed from the new
        // duration.
        ExerciseRecordEditActivity editor = start(shadowOf(day).getNextStartedActivity());
        setDuration(editor, 0, 20);
        editor.findViewById(R.id.save_btn).performClick();
        awaitFinish(editor);
        // Editing replaces the record instead of adding one, and the open day page refreshes to
        // 100 + 61 = 161.
        assertEquals(2, ExerciseRecordStore.getInstance().findToday().size());
        assertEquals("161", text(rows, 0, R.id.textview_today_calories));
        assertEquals("61", text(rows, 4, R.id.text_calorie));

        // Delete asks first.
        contextMenu(rows, 2, "Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the confirm button deletes the record; dismissing the dialog would leave both
        // records.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, ExerciseRecordStore.getInstance().findToday().size());
        // With one record left the adapter has four rows, and Yoga moves up to row 2.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("Yoga", text(rows, 2, R.id.textview_exercisename));
        AppTestSupport.runStartedSyncs();
        // The deletion reaches the backend as a deleteds entry that names the walk's server id,
        // which record() obtained by syncing it first.
        assertEquals(walk.getServerId().longValue(), AppTestSupport.backend().records(email, "deleteds").get(0).path("itemId").asLong());
        assertEquals(61, AppTestSupport.backend().records(email, "exerciserecords").stream()
                .filter(r -> "Yoga".equals(r.path("name").asText())).findFirst().get().path("calorie").asInt());

        // Add opens the exercise list for this day.
        day.findViewById(R.id.add_btn).performClick();
        Intent toList = shadowOf(day).getNextStartedActivity();
        assertEquals(ExerciseListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(toList, 0).activityInfo.name);
        // The add button opens the list with default action 3, which is the same extra that
        // exerciseList() sends.
        assertEquals(3, toList.getIntExtra("EXTRA_DEFAULT_ACTION", 0));

        // A day the page opens read-only: no add button, rows do nothing.
        ExerciseDetailPageActivity readOnly = start(dayPage(now, false));
        assertEquals(View.GONE, readOnly.findViewById(R.id.add_btn).getVisibility());
        ListView readOnlyRows = (ListView) readOnly.findViewById(R.id.listview_exercise_diary);
        // Row 2 is a record row, and on a read-only day it is disabled so it cannot be edited.
        assertFalse(readOnlyRows.getAdapter().isEnabled(2));
    }

    @Test
    public void anExerciseOfOnesOwnIsCreatedLoggedAndSynced() throws Exception {
        ExerciseListActivity list = start(exerciseList());
        // The new-exercise menu item opens the exercise editor for a result.
        shadowOf(list).clickMenuItem(R.id.action_new_exercise);
        ShadowActivity.IntentForResult toExerciseEditor = shadowOf(list).getNextStartedActivityForResult();
        Activity exerciseEditor = start(toExerciseEditor.intent);
        ((TextView) exerciseEditor.findViewById(R.id.name_input)).setText("Boxing class");
        // The new exercise is defined as 600 kcal for one hour.
        setDuration(exerciseEditor, 1, 0);
        ((TextView) exerciseEditor.findViewById(R.id.calorie_input)).setText("600");
        exerciseEditor.findViewById(R.id.save_btn).performClick();
        awaitFinish(exerciseEditor);
        // When the exercise editor's result comes back, the list at once starts a record editor
        // for the new exercise.
        returnResult(list, toExerciseEditor, exerciseEditor);

        // The new exercise is logged at once; its kcal scale with the time.
        ShadowActivity.IntentForResult toEditor = shadowOf(list).getNextStartedActivityForResult();
        ExerciseRecordEditActivity editor = start(toEditor.intent);
        assertEquals("Boxing class", ((TextView) editor.findViewById(R.id.name_text)).getText().toString());
        assertEquals("600 kcal", ((TextView) editor.findViewById(R.id.calorie_btn)).getText().toString());
        setDuration(editor, 0, 45);
        // A custom exercise's kcal scale linearly with the time: 600 × 45 / 60 = 450.
        assertEquals("450 kcal", ((TextView) editor.findViewById(R.id.calorie_btn)).getText().toString());
        editor.findViewById(R.id.save_btn).performClick();
        awaitFinish(editor);
        returnResult(list, toEditor, editor);
        // The list returns the logged record as a serializable extra.
        ExerciseRecord logged = (ExerciseRecord) shadowOf(list).getResultIntent().getSerializableExtra("EXTRA_EXERCISE_RECORD");
        assertEquals("Boxing class", logged.getName());
        assertEquals(450, logged.getCalorie());

        // It is on the custom page of the list.
        ExerciseListActivity again = start(exerciseList());
        ListView custom = listOnPage(again, 2);
        // The new exercise is on the custom page, at index 2, in a freshly started list.
        assertEquals("Boxing class", ((Exercise) custom.getAdapter().getItem(0)).getDescription());

        AppTestSupport.runStartedSyncs();
        ObjectNode pushed = AppTestSupport.backend().records(email, "exercises").get(0);
        assertEquals("Boxing class", pushed.path("name").asText());
        // The exercise is pushed with its defining hour and 600 kcal, and the record separately
        // with its 450.
        assertEquals(60, pushed.path("duration").asInt());
        assertEquals(600, pushed.path("calorie").asInt());
        assertEquals(450, AppTestSupport.backend().records(email, "exerciserecords").get(0).path("calorie").asInt());
    }

    @Test
    public void theTwentyFirstExerciseOfOnesOwnIsRefused() throws Exception {
        // Twenty type 2 exercises of one's own fill the limit without going through the UI.
        for (int i = 1; i <= 20; i++) {
            Exercise exercise = new Exercise();
            exercise.setDescription("Drill " + i);
            exercise.setType(2);
            exercise.setMyExercise(true);
            exercise.setBaseCalorie(30);
            exercise.setCalorieFactor(200);
            ExerciseManager.getInstance().saveCustom(exercise);
        }
        Intent insert = new Intent(Intent.ACTION_INSERT);
        insert.setType("vnd.android.cursor.dir/vnd.elvirix.exercise");
        // ACTION_INSERT with the exercise MIME type opens the exercise editor directly.
        Activity exerciseEditor = start(insert);
        ((TextView) exerciseEditor.findViewById(R.id.name_input)).setText("Drill 21");
        ((TextView) exerciseEditor.findViewById(R.id.calorie_input)).setText("200");
        exerciseEditor.findViewById(R.id.save_btn).performClick();
        // The refusal toast can come after the click returns, so the test polls for it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You can create up to 20 custom exercises.", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the editor open.
        assertFalse(exerciseEditor.isFinishing());
        // The count is taken straight from the DAO, so it proves the twenty-first exercise was not
        // written.
        assertEquals(20, DbInitializer.getDaoSession().getExerciseDao().queryBuilder()
                .where(com.elvirix.genie.dao.ExerciseDao.Properties.Type.eq(2)).count());
    }

    @Test
    public void aPhotoFromTheGalleryIsAttachedToAnExerciseAndUploaded() throws Exception {
        // The device has a back camera; the picture comes from the gallery.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera at index 0 lets the camera screen open without falling back.
        ShadowCamera.addCameraInfo(0, back);
        // The file is a real decodable image, so the camera screen can load it.
        File picture = AppTestSupport.photo("swim.jpg", 0xFF3366CC);

        // As the home's add menu opens it for exercise.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        // Mode 2 is the extra that the test sends as the home's add menu would.
        home.putExtra("EXTRA_MODE", 2);
        CameraActivity camera = start(home);
        camera.findViewById(R.id.gallery_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        // The gallery pick result hands the file's URI back to the camera screen.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();

        // One photo goes straight to its record: an exercise found by the search.
        TextView search = (TextView) camera.findViewById(R.id.search_edit);
        search.setText("swim");
        // The IME search action starts the exercise search for a result.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowActivity.IntentForResult toSearch = shadowOf(camera).getNextStartedActivityForResult();
        ExerciseSearchActivity results = start(toSearch.intent);
        clickListItem(ExerciseSearchActivity.getListView(results), "Swimming");
        ShadowActivity.IntentForResult toChooser = shadowOf(results).getNextStartedActivityForResult();
        // For a photo, the search asks the record editor through ACTION_CHOOSER, and start()
        // resolves that to ExerciseRecordEditActivity.
        assertEquals(Intent.ACTION_CHOOSER, toChooser.intent.getAction());
        ExerciseRecordEditActivity chooser = start(toChooser.intent);
        setDuration(chooser, 1, 0);
        chooser.findViewById(R.id.save_btn).performClick();
        awaitFinish(chooser);
        // In this mode, saving only returns the record to its caller; nothing is stored yet.
        assertEquals(0, ExerciseRecordStore.getInstance().findToday().size());
        returnResult(results, toChooser, chooser);
        returnResult(camera, toSearch, results);
        assertEquals("Swimming", ((TextView) camera.findViewById(R.id.name_text)).getText().toString());
        // Adding to the diary is the step that stores the record together with the photo's URI.
        camera.findViewById(R.id.add_to_diary_btn).performClick();
        idle();

        assertTrue(camera.isFinishing());
        ExerciseRecord returned = (ExerciseRecord) shadowOf(camera).getResultIntent().getSerializableExtra("EXTRA_EXERCISE_RECORD");
        List<ExerciseRecord> today = ExerciseRecordStore.getInstance().findToday();
        assertEquals(1, today.size());
        // The stored record is the same one that is returned to the caller.
        assertEquals(returned.getId(), today.get(0).getId());
        assertEquals("Swimming", today.get(0).getName());
        assertEquals(Uri.fromFile(picture).toString(), today.get(0).getPhoto());
        // 0.0175 x MET 5.8 x 70 x 60 = 426 kcal.
        assertEquals(426, today.get(0).getCalorie());

        AppTestSupport.runStartedSyncs();
        ObjectNode synced = AppTestSupport.backend().records(email, "exerciserecords").get(0);
        assertEquals("Swimming", synced.path("name").asText());
        assertEquals(60, synced.path("duration").asInt());
        // Swimming's bundled exercise id is 4.
        assertEquals(4, synced.path("exercise_id").asLong());
    }

    @Test
    public void theKcalFollowTheDurationTheMetAndTheWeight() throws Exception {
        // Walking (MET 3.5), 40 minutes: 0.0175 x 3.5 x 70 x 40 = 171.5, and at 90 kg 220.5; halves
        // round up.
        ExerciseRecordEditActivity at70 = start(recordEditor(1));
        setDuration(at70, 0, 40);
        assertEquals(172, ExerciseRecordEditActivity.getCalorie(at70));
        // The new weight affects only editors opened after it is saved.
        saveWeight(90.0);
        ExerciseRecordEditActivity at90 = start(recordEditor(1));
        setDuration(at90, 0, 40);
        // 0.0175 × 3.5 × 90 × 40 = 220.5 rounds up to 221.
        assertEquals(221, ExerciseRecordEditActivity.getCalorie(at90));
        // Jumping rope (MET 11.8) for 1 h 30 at 90 kg: 0.0175 x 11.8 x 90 x 90 = 1672.6.
        ExerciseRecordEditActivity rope = start(recordEditor(6));
        setDuration(rope, 1, 30);
        assertEquals(1673, ExerciseRecordEditActivity.getCalorie(rope));
        // The kcal can still be set by hand.
        rope.findViewById(R.id.calorie_btn).performClick();
        idle();
        AlertDialog kcal = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) kcal.findViewById(R.id.picker_number)).setValue(900);
        kcal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A kcal value set by hand is kept, and setting it leaves the 90-minute duration
        // unchanged.
        assertEquals(900, ExerciseRecordEditActivity.getCalorie(rope));
        assertEquals(90, ExerciseRecordEditActivity.getDuration(rope));
    }

    // ---- helpers ----

    /** The profile as goal setting saves it, with this weight. */
    private static void saveWeight(double weight) {
        // Only the fourth argument, the weight, matters to these tests.
        AppTestSupport.saveProfile("1990-05-01", 1, 170.0, weight, 65.0);
    }

    /** A record of a bundled exercise as an earlier logging left it, synced. */
    private ExerciseRecord record(long exerciseId, int minutes, int kcal, long time) throws Exception {
        // The record copies its name and id from the bundled exercise.
        ExerciseRecord record = new ExerciseRecord(ExerciseManager.getInstance().findById(exerciseId));
        record.setDuration(minutes);
        record.setCalorie(kcal);
        record.setRecordTime(time);
        // touch stores the record locally, and the sync round trip gives it the server id that the
        // delete check needs.
        ExerciseRecordStore.getInstance().touch(record);
        ExerciseRecordStore.getInstance().startSync(RuntimeEnvironment.getApplication());
        AppTestSupport.runStartedSyncs();
        // Re-reading the record by id returns it with the server id that the sync assigned.
        return ExerciseRecordStore.getInstance().findById(record.getId());
    }

    /** The exercise list as the day page's add button opens it, for today. */
    private static Intent exerciseList() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/vnd.elvirix.exercise");
        intent.putExtra("EXTRA_DEFAULT_ACTION", 3);
        // Today's date is passed, so new records land on the current day.
        intent.putExtra("EXTRA_RECORD_DATE", Calendar.getInstance());
        return intent;
    }

    /** The record editor as the exercise list opens it for a new record of this exercise. */
    private static Intent recordEditor(long exerciseId) {
        // Mode 3 is what the exercise list uses to create a new record.
        Intent intent = ExerciseRecord.createIntent(3);
        intent.putExtra("EXTRA_EXERCISE_ID", exerciseId);
        return intent;
    }

    /** The day page intent, as the home and the logbook send it. */
    private static Intent dayPage(long time, boolean editable) {
        // The date is taken from the time given, so any time on that day opens the same page.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/vnd.elvirix.exerciserecord");
        intent.putExtra("EXTRA_RECORD_DATE", date);
        intent.putExtra("EXTRA_IS_EDITABLE", editable);
        return intent;
    }

    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The caller's variable type fixes the activity type; a wrong type fails with a
        // ClassCastException.
        T activity = AppTestSupport.start(intent);
        // Idling runs the posted work of the new screen before the test touches it.
        idle();
        return activity;
    }

    /** Sets the duration through the editor's duration button and its picker. */
    private static void setDuration(Activity editor, int hours, int minutes) {
        editor.findViewById(R.id.duration_btn).performClick();
        idle();
        // The duration button opens an AlertDialog, the latest one shown, with hour and minute
        // pickers.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_hour)).setValue(hours);
        ((NumberPicker) dialog.findViewById(R.id.picker_minute)).setValue(minutes);
        // Only the positive button applies the picker values to the editor.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The list on a page of the exercise list (0 recent, 2 custom). */
    private static ListView listOnPage(ExerciseListActivity list, int page) {
        list.getSupportActionBar().getTabAt(page).select();
        idle();
        // Fragments are indexed by tab, and the page's fragment must be a support ListFragment.
        return ((android.support.v4.app.ListFragment) list.getSupportFragmentManager().getFragments().get(page)).getListView();
    }

    private static void clickListItem(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched on the Exercise's description, which is the name shown in the row.
            if (name.equals(((Exercise) adapter.getItem(i)).getDescription())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // A missing row fails the test instead of passing without a click.
        throw new AssertionError("no row " + name);
    }
}
