/*
 * Drives the lifetime screen end to end under Robolectric against the backend from AppTestSupport.
 * Each test signs in a new account, builds a host activity, and lets a card's onAttach start
 * LifetimeActivity; follow then builds whatever activity was started, using its intent. Background
 * work is settled by idle, which awaits AppTestSupport's tasks and then runs the main looper, or
 * is polled with waitFor. Syncs queued by saves run only when runStartedSyncs is called, after
 * which the backend's records for the test's email are checked. The email field is the state the
 * tests share with their setup, and AppTestSupport.reset runs after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.currentPage;
import static unnamed.AppTestSupport.key;
import static unnamed.AppTestSupport.today;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.lifetime.HabitsDBActivity;
import com.elvirix.genie.lifetime.LifetimeActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The lifetime screen as the home cards and the logbook open it: the mood diary (saved, synced,
 * shown on the mood card; older days loaded from the backend with retry) and the daily habits
 * (added from the suggestions, counted, ended, and the five-habit limit).
 */
@RunWith(RobolectricTestRunner.class)
public class LifetimeTest {

    /**
     * Address of the account signed in for the current test; it picks out the backend records to
     * read, and the token revocation and re-login in the older-diary test.
     */
    private String email;

    @BeforeClass
    public static void pointAtStubBackend() {
        // Called once before any test; the returned backend is discarded here and fetched again
        // wherever its records are read.
        AppTestSupport.backend();
    }

    @Before
    public void signIn() throws Exception {
        AppTestSupport.awaitTasks();
        // The nanoTime suffix gives each test its own address, so records pushed by an earlier
        // test are not counted under this one.
        email = AppTestSupport.signIn("life" + System.nanoTime() + "@example.com");
        AppTestSupport.completeProfile();
    }

    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void moodSavedTodayShowsOnTheMoodCardAndReachesTheBackend() throws Exception {
        Activity home = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        // A mood card with no diary, attached to a plain ActionBarActivity, starts
        // LifetimeActivity; follow checks that start and builds it.
        new MoodCard(null).onAttach(home);
        LifetimeActivity lifetime = follow(home, LifetimeActivity.class);
        // Opened from the mood card, the screen selects navigation index 0, the diary tab; the
        // habit card opens index 1 in the later tests.
        assertEquals(0, lifetime.getSupportActionBar().getSelectedNavigationIndex());

        LifeDiaryFragment page = (LifeDiaryFragment) currentPage(lifetime);
        assertEquals(today(), page.date);
        TextView editor = (TextView) page.getView().findViewById(R.id.editTextDiary);
        editor.setText("A long walk by the river");
        page.getView().findViewById(R.id.emotion_layout).performClick();
        idle();
        ListView moods = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Item 1 of the mood dialog's list is picked; it is saved as emotion 1 and the mood card
        // later titles it with "Excited".
        moods.performItemClick(moods.getChildAt(1), 1, moods.getAdapter().getItemId(1));
        idle();
        Shadows.shadowOf(lifetime).clickMenuItem(R.id.action_save);

        Diary saved = DiaryRepository.getInstance().findByDate(key(today()));
        assertEquals("A long walk by the river", saved.getNote());
        assertEquals(Integer.valueOf(1), saved.getEmotion());
        // The save only queued the sync; once it runs, the backend holds exactly one diary, with
        // the note under "content" and the mood under "emotion".
        AppTestSupport.runStartedSyncs();
        List<ObjectNode> diaries = AppTestSupport.backend().records(email, "diaries");
        assertEquals(1, diaries.size());
        assertEquals("A long walk by the river", diaries.get(0).get("content").asText());
        assertEquals(1, diaries.get(0).get("emotion").asInt());

        // A fresh card from the reloaded diary is inflated and bound the way a card list does, so
        // the check covers what is read back from the repository.
        MoodCard card = new MoodCard(DiaryRepository.getInstance().findByDate(key(today())));
        View row = card.createView(home, new FrameLayout(home));
        card.bindView(home, row);
        assertEquals("A long walk by the river",
                ((TextView) row.findViewById(R.id.textview_mood_diary)).getText().toString());
        assertTrue(card.getTitle(home).toString().contains("Excited"));
    }

    @Test
    public void olderDiaryComesFromTheBackendWithRetryAfterTheHabitsTab() throws Exception {
        Calendar day = today();
        day.add(Calendar.DATE, -10);
        Diary older = new Diary();
        older.setRecordDate(key(day));
        older.setNote("Rainy day");
        // The emotion is whatever encodeMood makes of (1, 2); the diary page later words it as
        // "Loved".
        older.setEmotion(MoodPickerDialog.encodeMood(1, 2));
        DiaryRepository.getInstance().markDirty(older);
        // The older diary is pushed to the backend first and its local table then emptied, so the
        // backend holds the only copy and the screen has to fetch it.
        DiaryRepository.getInstance().startSync(RuntimeEnvironment.getApplication());
        AppTestSupport.runStartedSyncs();
        DbInitializer.getDaoSession().getDiaryDao().deleteAll();

        // From the habit card, the user pages back to that day and then opens its mood tab.
        Activity home = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        new LifetimeHabitCard(null, 0, 0).onAttach(home);
        LifetimeActivity lifetime = follow(home, LifetimeActivity.class);
        // The habit card opens the habits tab, index 1; the diary tab is reached later by
        // switching tabs.
        assertEquals(1, lifetime.getSupportActionBar().getSelectedNavigationIndex());
        ViewPager pager = (ViewPager) lifetime.findViewById(R.id.pager);
        // positionForDate maps the date ten days back to its pager page, so the habits page shown
        // is for that day.
        pager.setCurrentItem(LifetimeActivity.getPagerAdapter(lifetime).positionForDate(day));
        idle();
        HabitsFragment habits = (HabitsFragment) currentPage(lifetime);
        assertEquals(day, habits.getDate());
        // The habits page's load must end before the tokens are revoked, so that only the diary
        // load meets the revoked tokens.
        waitFor(() -> habits.loadTask == null);

        // With the tokens revoked, the diary page's fetch fails and the page shows its retry
        // button instead of the entry.
        AppTestSupport.backend().revokeTokens(email);
        // Switching to the diary tab keeps the paged date, as the assertion on page.date below
        // checks.
        lifetime.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        LifeDiaryFragment page = (LifeDiaryFragment) currentPage(lifetime);
        assertEquals(day, page.date);
        View retry = page.getView().findViewById(R.id.retry_button);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // Signs in again, as the login screen would.
        AccountUtils.saveAccount(lifetime, 1, email, "Tester", "",
                AuthService.getStore().authenticate(email, AppTestSupport.PASSWORD));
        // Retry runs only after a fresh token is saved for the account; a null loadTask marks the
        // reload as finished.
        retry.performClick();
        waitFor(() -> page.loadTask == null);
        TextView editor = (TextView) page.getView().findViewById(R.id.editTextDiary);
        assertEquals("Rainy day", editor.getText().toString());
        // An entry fetched for a past day is shown but not editable: its editor is not focusable.
        assertFalse(editor.isFocusable());
        assertEquals("Loved", ((TextView) page.getView().findViewById(R.id.textview_emotion_wording)).getText().toString());
    }

    @Test
    public void theTabPickedAfterTheHabitCardOpenedTheScreenSurvivesARotation() throws Exception {
        Activity home = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        new LifetimeHabitCard(null, 0, 0).onAttach(home);
        // Built from the started intent directly instead of through follow, because recreate needs
        // the ActivityController.
        ActivityController<LifetimeActivity> lifetime = Robolectric.buildActivity(LifetimeActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup();
        assertEquals(1, lifetime.get().getSupportActionBar().getSelectedNavigationIndex());
        lifetime.get().getSupportActionBar().setSelectedNavigationItem(0);
        // recreate destroys and rebuilds the activity; the tab picked by the user must come back,
        // not index 1 from the opening intent.
        lifetime.recreate();
        assertEquals(0, lifetime.get().getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void habitPickedFromTheSuggestionsIsCountedAndEnded() throws Exception {
        Activity home = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        new LifetimeHabitCard(null, 0, 0).onAttach(home);
        LifetimeActivity lifetime = follow(home, LifetimeActivity.class);
        HabitsFragment page = (HabitsFragment) currentPage(lifetime);
        assertEquals(today(), page.getDate());

        // Clicking the empty view of a habit list with no entries starts the habit form, which
        // follow asserts.
        page.getView().findViewById(android.R.id.empty).performClick();
        HabitsDBActivity db = follow(lifetime, HabitsDBActivity.class);
        ListView suggestions = (ListView) db.findViewById(android.R.id.list);
        // The form offers five suggestions; picking the first fills the name field with "Drink
        // water".
        assertEquals(5, suggestions.getCount());
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        idle();
        TextView name = (TextView) db.findViewById(R.id.editext_action);
        assertEquals("Drink water", name.getText().toString());
        ((TextView) db.findViewById(R.id.editext_times)).setText("8");
        Shadows.shadowOf(db).clickMenuItem(R.id.action_save);
        // Saving ends the form with RESULT_OK, and after the sync the backend's first habit record
        // carries the name and the goal of 8.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(db).getResultCode());
        assertTrue(db.isFinishing());
        AppTestSupport.runStartedSyncs();
        ObjectNode pushed = AppTestSupport.backend().records(email, "habititems").get(0);
        assertEquals("Drink water", pushed.get("name").asText());
        assertEquals(8, pushed.get("goal").asInt());

        // Idling lets the habits page reload after the form closed, so its list shows the new
        // habit.
        idle();
        ListView list = page.getListView();
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        row.findViewById(R.id.framelayout_habits_recording).performClick();
        // Each tap on the recording frame adds one to today's count, so two taps give a value of 2
        // and the label "+2".
        row.findViewById(R.id.framelayout_habits_recording).performClick();
        HabitItem habit = HabitItemManager.getInstance().listActive().get(0);
        assertEquals(2, habit.getTodayValue());
        assertEquals("+2", ((TextView) row.findViewById(R.id.textview_habits_recording)).getText().toString());
        // Minus-one from the row's context menu takes the count from 2 to 1.
        page.onContextItemSelected(contextItem(R.id.action_minus_1, row));
        assertEquals(1, HabitItemManager.getInstance().listActive().get(0).getTodayValue());

        page.onContextItemSelected(contextItem(R.id.action_delete, row));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, HabitItemManager.getInstance().countActive());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void sixthHabitIsRefusedByTheFreemiumLimit() throws Exception {
        // Five habits are added straight to the manager, reaching the limit that the error string
        // is formatted with.
        for (int i = 1; i <= 5; i++) HabitItemManager.getInstance().addHabitItem(habit("Habit " + i));
        Activity home = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        new LifetimeHabitCard(null, 0, 0).onAttach(home);
        LifetimeActivity lifetime = follow(home, LifetimeActivity.class);
        assertEquals(5, ((HabitsFragment) currentPage(lifetime)).getListView().getCount());

        // With five habits, the open-form menu shows the limit toast and starts no activity.
        Shadows.shadowOf(lifetime).clickMenuItem(R.id.action_opendb);
        String limit = lifetime.getString(R.string.err_limit_habit_item_count, 5);
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(lifetime).getNextStartedActivity());

        // The store refuses it too, whatever screen asks.
        Intent create = new Intent(lifetime, HabitsDBActivity.class).putExtra("EXTRACREATE_MODE", true);
        HabitsDBActivity db = Robolectric.buildActivity(HabitsDBActivity.class, create).setup().get();
        idle();
        ((TextView) db.findViewById(R.id.editext_action)).setText("Stretch");
        ((TextView) db.findViewById(R.id.editext_times)).setText("1");
        // Clearing the toasts makes the next assertion see the save's toast, not the one left by
        // the menu.
        ShadowToast.reset();
        Shadows.shadowOf(db).clickMenuItem(R.id.action_save);
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        assertEquals(5, HabitItemManager.getInstance().countActive());
    }

    @Test
    public void editModeSavesTheNewGoal() throws Exception {
        HabitItem walk = habit("Walk");
        HabitItemManager.getInstance().addHabitItem(walk);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), HabitsDBActivity.class)
                .putExtra("EXTRA_EDIT_MODE", true).putExtra("EXTRA_HABIT_ITEM_ID", walk.getId().longValue());
        HabitsDBActivity db = Robolectric.buildActivity(HabitsDBActivity.class, edit).setup().get();
        idle();
        TextView goal = (TextView) db.findViewById(R.id.editext_times);
        // The form shows the goal of 3 that the habit helper sets.
        assertEquals("3", goal.getText().toString());
        // A number beyond the int range is refused on the field, not a crash.
        goal.setText("99999999999");
        Shadows.shadowOf(db).clickMenuItem(R.id.action_edit);
        assertNotNull(goal.getError());
        assertFalse(db.isFinishing());
        goal.setText("12");
        Shadows.shadowOf(db).clickMenuItem(R.id.action_edit);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(db).getResultCode());
        HabitItem saved = DbInitializer.getDaoSession().getHabitItemDao().load(walk.getId());
        assertEquals(12, saved.getGoal());
        // After the edit, exactly one item is listed as dirty, waiting to sync.
        assertEquals(1, HabitItemManager.getInstance().listDirty().size());
    }

    @Test
    public void aHabitEditedFromItsRowShowsOnTheTabAndReachesTheBackend() throws Exception {
        HabitItemManager.getInstance().addHabitItem(habit("Walk"));
        Activity home = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        new LifetimeHabitCard(null, 0, 0).onAttach(home);
        LifetimeActivity lifetime = follow(home, LifetimeActivity.class);
        ListView list = ((HabitsFragment) currentPage(lifetime)).getListView();
        // The helper opens row 0's context menu and picks the entry with the modify-habit title,
        // which starts the form in edit mode.
        AppTestSupport.contextMenu(list, 0, lifetime.getString(R.string.txt_habit_modify_habit_tracker));
        HabitsDBActivity db = follow(lifetime, HabitsDBActivity.class);
        ((TextView) db.findViewById(R.id.editext_action)).setText("Brisk walk");
        ((TextView) db.findViewById(R.id.editext_times)).setText("5");
        Shadows.shadowOf(db).clickMenuItem(R.id.action_edit);
        idle();

        assertEquals(1, list.getAdapter().getCount());
        // The row describes the frequency-0 habit as "Daily" followed by its new name.
        assertEquals("Daily Brisk walk", AppTestSupport.text(list, 0, R.id.textview_habits_desc));
        // The edit replaces the habit rather than adding one: one active item locally and one
        // record on the backend.
        assertEquals(1, HabitItemManager.getInstance().countActive());
        assertEquals(5, HabitItemManager.getInstance().listActive().get(0).getGoal());
        AppTestSupport.runStartedSyncs();
        List<ObjectNode> pushed = AppTestSupport.backend().records(email, "habititems");
        assertEquals(1, pushed.size());
        assertEquals("Brisk walk", pushed.get(0).get("name").asText());
    }

    @Test
    public void addMenuPickerHandsOnTheHabitAction() throws Exception {
        PickerHost home = Robolectric.buildActivity(PickerHost.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ActionPickerFragment.newInstance(1)).addToBackStack(null).commit();
        idle();
        ListView actions = (ListView) home.findViewById(android.R.id.list);
        // Seven actions are listed, the habit card's name last at position 6.
        assertEquals(7, actions.getCount());
        assertEquals(home.getString(R.string.txt_card_name_habit), actions.getAdapter().getItem(6));
        actions.performItemClick(actions.getChildAt(6), 6, actions.getAdapter().getItemId(6));
        idle();
        // "1,6" joins the type passed to newInstance with the position that was clicked.
        assertEquals("1,6", home.chosen);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Stands where the home screen hosts the add-menu picker. */
    public static class PickerHost extends FragmentActivity implements OnActionSelectedListener {
        /**
         * The last selection as "type,actionType"; null until the picker reports one.
         */
        String chosen;

        @Override
        public void onActionSelected(int type, int actionType) {
            chosen = type + "," + actionType;
        }
    }

    // ---- helpers ----

    /** A daily habit of 3 times, as the habit form builds it. */
    private static HabitItem habit(String name) {
        HabitItem habit = new HabitItem();
        habit.setName(name);
        // Frequency 0 is the daily frequency, shown on the row as "Daily".
        habit.setFrequency(0);
        habit.setComparisonOperator(1);
        // Goal 3 is the value the edit test expects the form to show before changing it.
        habit.setGoal(3);
        habit.setUnit("times");
        habit.setStartDateMillis(System.currentTimeMillis());
        return habit;
    }

    /** The item of a list row's context menu, as the framework hands it to the fragment. */
    private static MenuItem contextItem(int id, View row) {
        // The fragment reads its row from the menu info, so getMenuInfo is overridden; position 0
        // and id 0 always aim at the first row.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
            }
        };
    }

    /** Builds the activity that the given one started last, with that intent, as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        // Robolectric removes the intent it returns, so every follow needs a newer start from that
        // activity.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        // The class of the started component is checked before building, so a wrong screen fails
        // here and not later on a cast.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Idling after setup lets loads started while the activity came up finish before the test
        // reads its views.
        idle();
        return activity;
    }

    /** Runs the main looper until the background work the app started has brought the condition about. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart (about 10 seconds plus looper time), idling the main
        // looper each round so posted results are delivered.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // One last check after the loop; if the condition still fails, the test fails with "timed
        // out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        // Background tasks are awaited first, so that callbacks they post to the main looper are
        // there when it is idled.
        AppTestSupport.awaitTasks();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
