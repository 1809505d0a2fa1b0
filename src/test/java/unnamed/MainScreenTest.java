/*
 * Robolectric tests that start MainActivity the way login does, for an account signed in against
 * the stub backend. Each test follows the activities the screen starts through the intents
 * Robolectric records. Most tests first save a returning user's profile; without one, the main
 * screen starts goal setting. The helpers pump the main looper. until() and await() also sleep in
 * real time, because some views are built off the main thread. After each test the backend's
 * minimum version code goes back to 0 before the shared support is reset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.pick;
import static unnamed.AppTestSupport.settle;
import static unnamed.AppTestSupport.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;
import com.elvirix.genie.dashboard.DashboardActivity;
import com.elvirix.genie.encourage.EncourageActivity;
import com.elvirix.genie.expert.ExpertActivity;
import com.elvirix.genie.feeds.ExerciseDetailPageActivity;
import com.elvirix.genie.feeds.FoodDetailPageActivity;
import com.elvirix.genie.feeds.LogbookActivity;
import com.elvirix.genie.lifetime.HabitsDBActivity;
import com.elvirix.genie.lifetime.LifetimeActivity;
import com.elvirix.genie.measure.MeasurementActivity;
import com.elvirix.genie.reminder.ReminderActivity;
import com.elvirix.genie.shop.ShopActivity;
import com.elvirix.genie.trend.TrendActivity;
import com.elvirix.genie.userinfo.ProfileAndGoalSettingActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.satellitemenu.SatelliteMenu;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.springframework.web.client.ResourceAccessException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen as the program reaches it: MainActivity started as the login screen starts it,
 * for a signed-in account. A new profile goes through goal setting to the home; the home's kcal
 * balance and add menu; the drawer with About and the dashboard; the out-of-date block; the rating
 * prompt; the goal setting's range checks; and the screens drawn under their transparent action bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void pointAtStubBackend() {
        // Runs once before any test, so the stub backend is in place for every sign-in.
        AppTestSupport.backend();
    }

    @After
    public void reset() throws Exception {
        // Undoes the out-of-date test's setting, so a later test is not sent to the blocking
        // screen.
        AppTestSupport.backend().setMinVersionCode(0);
        AppTestSupport.reset();
    }

    @Test
    public void aNewUserSetsGoalsAndTheHomeShowsTheSuggestedCalories() throws Exception {
        String email = AppTestSupport.signIn("new.goal@example.com");
        // No profile is saved yet, so the main screen starts goal setting with EXTRA_IS_FIRST_TIME
        // set.
        ProfileAndGoalSettingActivity setup = (ProfileAndGoalSettingActivity) follow(launchMain());
        assertTrue(setup.getIntent().getBooleanExtra("EXTRA_IS_FIRST_TIME", false));

        // Enters a female user born 1990-01-05 with lifestyle item 1, 170 cm and 80 kg.
        fillProfilePage(setup, "170", "80");
        setup.findViewById(R.id.next_button).performClick();
        settle();
        assertEquals(1, page(setup));
        View goal = pageView(setup, 1);
        // The goal page proposes 69.4 for these inputs; the pushed profile is later checked for
        // the same targetWeight.
        assertEquals("69.4", text(goal, R.id.target_weight_button));
        goal.findViewById(R.id.next_button).performClick();
        settle();
        assertEquals(2, page(setup));
        // The suggested kcal is read from the report page rather than computed here, and the home
        // must show the same text.
        String suggested = text(pageView(setup, 2), R.id.report_daily_calorie_text);
        pageView(setup, 2).findViewById(R.id.finish_button).performClick();
        settle();
        assertTrue(setup.isFinishing());
        // Finishing the setup saves the profile, so it no longer counts as new.
        assertFalse(ProfileStore.isNew());

        MainActivity main = (MainActivity) follow(setup);
        TextView kcal = (TextView) await(main, R.id.suggestion_calorie_text);
        // Nothing is recorded today, so the remaining kcal equals the suggestion.
        assertEquals(suggested, kcal.getText().toString());
        assertEquals(suggested, text(main, R.id.remaining_calorie_text));

        // Saved as a measurement of today and pushed with the profile.
        Measurement today = MeasurementStore.getInstance().findByDate(new java.sql.Date(System.currentTimeMillis()).toString());
        // The day's measurement carries the suggested value in getMetabolicAge, and the pushed
        // record carries it as dailyCalorie.
        assertEquals(Integer.valueOf(suggested), today.getMetabolicAge());
        // Runs the syncs the flow started, so the backend holds the profile and the measurement
        // before they are read.
        AppTestSupport.runStartedSyncs();
        ObjectNode profile = AppTestSupport.backend().profile(email);
        assertEquals(170.0, profile.get("height").asDouble(), 0);
        assertEquals(69.4, profile.get("targetWeight").asDouble(), 0);
        List<ObjectNode> measurements = AppTestSupport.backend().records(email, "measurements");
        assertEquals(1, measurements.size());
        assertEquals(80.0, measurements.get(0).get("weight").asDouble(), 0);
        assertEquals(Integer.parseInt(suggested), measurements.get(0).get("dailyCalorie").asInt());
    }

    @Test
    public void theHomeBalancesTodaysRecordsAndTheAddMenuOpensItsScreens() throws Exception {
        AppTestSupport.signIn("home@example.com");
        int daily = saveProfile();
        ExerciseRecord run = new ExerciseRecord();
        run.setRecordTime(System.currentTimeMillis());
        run.setPhoto("Running");
        run.setDuration(30);
        run.setCalorie(300);
        // Both records are stored locally only: the exercise through touch() and the food through
        // markDirty().
        ExerciseRecordStore.getInstance().touch(run);
        FoodRecord lunch = new FoodRecord();
        lunch.setRecordTime(System.currentTimeMillis());
        lunch.setName("Noodles");
        lunch.setBrand("");
        lunch.setServingUnit("bowl");
        lunch.setCalorie(500);
        lunch.setMealType(2);
        FoodRecordManager.getInstance().markDirty(lunch);

        MainActivity main = launchMain();
        await(main, R.id.suggestion_calorie_text);
        // Exercise kcal is added to the allowance and food kcal is subtracted. For a daily value
        // of 1500, the suggestion would be 1800 and the remaining 1800 − 500 = 1300.
        assertEquals(String.valueOf(daily + 300), text(main, R.id.suggestion_calorie_text));
        assertEquals(String.valueOf(daily + 300 - 500), text(main, R.id.remaining_calorie_text));
        assertEquals("300", text(main, R.id.today_exe_text));
        assertEquals("500", text(main, R.id.today_food_text));
        assertEquals("80kg", text(main, R.id.weight_text));

        SatelliteMenu add = (SatelliteMenu) main.findViewById(R.id.add_button);
        // Child 0 opens the menu, and the child clicked next picks the entry. Entry 3 opens
        // measurements, entry 1 the food flow, and entry 2 the camera flow.
        add.getChildAt(0).performClick();
        add.getChildAt(3).performClick();
        assertEquals("com.elvirix.genie.measure.MeasurementActivity",
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        add.getChildAt(0).performClick();
        add.getChildAt(1).performClick();
        // Choice 0 of the food flow leads to the food screen with meal type 0.
        pick(main, 0);
        Intent food = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("vnd.android.cursor.dir/vnd.elvirix.food", food.getType());
        assertEquals(0, food.getIntExtra("EXTRA_FOOD_MEAL_TYPE", -1));

        AppTestSupport.settle(600);
        add.getChildAt(0).performClick();
        // The mask image is visible while the menu is open.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mask_image).getVisibility());
        add.getChildAt(2).performClick();
        pick(main, 4);
        Intent camera = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.elvirix.genie.widget.CameraActivity", camera.getComponent().getClassName());
        // Choice 4 of the third entry starts the camera screen in mode 2.
        assertEquals(2, camera.getIntExtra("EXTRA_MODE", 0));
    }

    @Test
    public void theDrawerShowsTheUserAndItsItemsAndAboutShowsVersionAndEmail() throws Exception {
        String email = AppTestSupport.signIn("drawer@example.com");
        saveProfile();
        MainActivity main = launchMain();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // The header is built at adapter position 0, so menu titles sit one position below their
        // index in the array.
        View header = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("Tester", text(header, R.id.textview_user_name));
        assertEquals("80 kg", text(header, R.id.textview_user_status));
        String[] titles = main.getResources().getStringArray(R.array.drawer_menu);
        // One extra row, the header, is added to the titles. The item id at position 2 is the
        // dashboard icon's drawable id.
        assertEquals(titles.length + 1, drawer.getCount());
        assertEquals(R.drawable.ic_drawer_dashboard, drawer.getItemIdAtPosition(2));

        // The last position is About, and because of the header offset its title is titles[about -
        // 1].
        int about = drawer.getCount() - 1;
        assertEquals("About", titles[about - 1]);
        drawer.performItemClick(drawer.getAdapter().getView(about, null, drawer), about, drawer.getItemIdAtPosition(about));
        settle();
        // The About entry opens a dialog that shows the version and the signed-in email.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.text_version)).getText().toString());
        assertEquals(email, ((TextView) dialog.findViewById(R.id.text_signed_in_email)).getText().toString());
    }

    @Test
    public void theDrawerOpensTheDashboardWhoseResetOpensGoalSetting() throws Exception {
        AppTestSupport.signIn("dashboard@example.com");
        int daily = saveProfile();
        MainActivity main = launchMain();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Position 2 is the dashboard entry.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, drawer.getItemIdAtPosition(2));

        DashboardActivity dashboard = (DashboardActivity) follow(main);
        assertEquals("69.4", text(dashboard, R.id.target_weight_text));
        assertEquals(String.valueOf(daily), text(dashboard, R.id.daily_calorie_text));
        // This profile of 170 cm and 80 kg expects a daily water value of 2400.
        assertEquals("2400", text(dashboard, R.id.textview_daily_water));
        assertEquals(ProfileStore.getProfile().getWeeklySuggestedWorkoutDuration() + "", text(dashboard, R.id.weekly_workout_text));
        assertTrue(((android.view.ViewGroup) dashboard.findViewById(R.id.tips_view)).getChildCount() >= 3);

        dashboard.findViewById(R.id.reset_btn).performClick();
        Intent reset = Shadows.shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProfileAndGoalSettingActivity.class.getName(), reset.getComponent().getClassName());
        // The reset opens goal setting without the first-time flag.
        assertFalse(reset.getBooleanExtra("EXTRA_IS_FIRST_TIME", false));
    }

    @Test
    public void theDrawerRowsOpenTheirScreens() throws Exception {
        AppTestSupport.signIn("drawer@example.com");
        saveProfile();
        MainActivity main = launchMain();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        Class<?>[] screens = {LogbookActivity.class, TrendActivity.class, LifetimeActivity.class,
                MeasurementActivity.class, ReminderActivity.class, ExpertActivity.class, EncourageActivity.class,
                ShopActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Drawer positions 3 to 10 map in order to the eight screens. Each click's intent is
            // removed before the next click.
            int position = 3 + i;
            drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position,
                    drawer.getItemIdAtPosition(position));
            assertEquals(screens[i].getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Each screen under a transparent action bar, drawn at 480×800: a dark band behind the bar, content below it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h533dp-hdpi")
    public void theScreensUnderATransparentBarShowItOnADarkBandAboveTheirContent() throws Exception {
        AppTestSupport.signIn("band@example.com");
        saveProfile();
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        // Each screen is paired with the id of a view that must start below the action bar. The
        // two detail pages need EXTRA_RECORD_DATE to open.
        Object[][] screens = {{new Intent(app, LifetimeActivity.class), R.id.pager},
                {new Intent(app, HabitsDBActivity.class), R.id.habits_frame},
                {new Intent(app, MeasurementActivity.class), R.id.pager},
                {new Intent(app, ExpertActivity.class), android.R.id.list},
                {new Intent(app, DashboardActivity.class), R.id.imageview_user_icon},
                {new Intent(app, LogbookActivity.class), android.R.id.list},
                {new Intent(app, TrendActivity.class), R.id.graph_weight},
                {new Intent(app, ProfileAndGoalSettingActivity.class), R.id.pager},
                {new Intent(app, FoodDetailPageActivity.class).putExtra("EXTRA_RECORD_DATE", now), R.id.listview_food_diary},
                {new Intent(app, ExerciseDetailPageActivity.class).putExtra("EXTRA_RECORD_DATE", now), R.id.listview_exercise_diary}};
        for (Object[] screen : screens) {
            Activity activity = AppTestSupport.start((Intent) screen[0]);
            settle();
            View decor = activity.getWindow().getDecorView();
            // With native graphics, drawing the decor view gives real pixels. The qualifiers give
            // 320 × 533 dp at hdpi, a scale of 1.5, so the screen is 480 × 800 px.
            Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(drawn));
            View bar = activity.findViewById(R.id.action_bar);
            double luminance = 0;
            // Sums Color.luminance, from 0 for black to 1 for white, over every pixel from the top
            // of the window to the bar's height. Dividing by height and width gives the mean, and
            // a bar of pixels at 0.1 would pass the 0.2 limit.
            for (int y = 0; y < bar.getHeight(); y++)
                for (int x = 0; x < drawn.getWidth(); x++) luminance += Color.luminance(drawn.getPixel(x, y));
            String name = activity.getClass().getSimpleName();
            assertTrue(name, luminance / bar.getHeight() / drawn.getWidth() < 0.2);
            int[] content = new int[2];
            activity.findViewById((Integer) screen[1]).getLocationInWindow(content);
            // The content view's top, in window coordinates, must not be above the bottom of the
            // action bar container.
            assertTrue(name, content[1] >= activity.findViewById(R.id.action_bar_container).getBottom());
            ImageView background = (ImageView) activity.findViewById(R.id.background_image);
            // A screen may have no background image, but one that has it must hold a drawable.
            assertTrue(name, background == null || background.getDrawable() != null);
        }
    }

    @Test
    public void anOutOfDateVersionShowsTheBlockingScreenThatLeadsToTheStore() throws Exception {
        AppTestSupport.signIn("old.version@example.com");
        saveProfile();
        // The backend now demands version code 1, which the main screen stores as deprecated_ver.
        AppTestSupport.backend().setMinVersionCode(1);
        final MainActivity main = launchMain();
        // The fragment is swapped in asynchronously, so the test polls until the content frame
        // holds the notice.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DeprecatedVersionFragment;
            }
        });
        View notice = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertTrue(notice.isShown());
        // While blocked, the home's add button is gone and the action bar is hidden.
        assertNull(main.findViewById(R.id.add_button));
        assertFalse(main.getSupportActionBar().isShowing());
        assertEquals(1, main.getSharedPreferences("system", Context.MODE_PRIVATE).getInt("deprecated_ver", 0));

        notice.performClick();
        Intent store = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Tapping the notice opens the store listing of the app's package.
        assertTrue(store.getDataString().endsWith("details?id=com.elvirix.genie"));
    }

    @Test
    public void theRatingPromptComesOnTheTenthLaunchAfterAWeekWithARecordToday() throws Exception {
        AppTestSupport.signIn("rating@example.com");
        saveProfile();
        Application app = RuntimeEnvironment.getApplication();
        // The counter is set to 8 and the first launch to 8 days ago, and a food record is added
        // for today.
        dueForRating(8);

        // This launch is the ninth, so no prompt appears yet; the next launch is the tenth and
        // shows it.
        launchMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MainActivity main = launchMain();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertEquals("Enjoying Genie?", Shadows.shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The store intent is started from the application context, so it is read from the
        // application's shadow.
        assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getDataString().endsWith("details?id=com.elvirix.genie"));
        // Accepting sets the opt-out flag, so the prompt is not shown again.
        assertTrue(app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).getBoolean("rta_opt_out", false));
    }

    @Test
    public void afterLaterOrNoThanksTheRatingPromptStaysAwayWhenTheHomeComesBack() throws Exception {
        AppTestSupport.signIn("rating.later@example.com");
        saveProfile();
        // Tests Later (neutral) and then No thanks (negative). Each round resets the counter to 9,
        // so the next launch is the tenth.
        for (int button : new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
            dueForRating(9);
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            settle();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            prompt.getButton(button).performClick();
            settle();
            // The user opens another screen and comes back to the home.
            home.pause().resume();
            settle();
            // The latest dialog is still the same one, so the resume showed no new prompt.
            assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void theLifestylePickerOpenDuringARotationStillSetsTheLifestyle() throws Exception {
        AppTestSupport.signIn("rotating@example.com");
        ActivityController<ProfileAndGoalSettingActivity> setup = Robolectric.buildActivity(
                ProfileAndGoalSettingActivity.class, Shadows.shadowOf(launchMain()).getNextStartedActivity()).setup();
        setup.get().findViewById(R.id.lifestyle_button).performClick();
        settle();
        // Recreates the activity while the lifestyle dialog is open; picking item 1 must still
        // update the new activity's button.
        setup.recreate();
        settle();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(setup.get().getResources().getStringArray(R.array.lifestyle)[1],
                text(setup.get(), R.id.lifestyle_button));
    }

    @Test
    public void theFeedsErrorRowStaysUntilRetriedWhenTheNetworkComesBack() throws Exception {
        AppTestSupport.signIn("offline@example.com");
        saveProfile();
        MainActivity main = launchMain();
        await(main, R.id.suggestion_calorie_text);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, a retry is expected to report no network rather than load.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        // Feeds a network error straight into the home's feed callback, which adds the error row.
        new FeedLoadCallback(home.feedAdapter, home).onError(new ResourceAccessException("down"));
        ListView feed = (ListView) main.findViewById(android.R.id.list);
        // Scrolls to the last row so the error row is bound and its retry button exists.
        feed.setSelection(feed.getCount() - 1);
        settle();
        main.findViewById(R.id.retry_button).performClick();
        assertEquals(main.getString(R.string.err_no_network), text(main, R.id.text_view));

        // Scrolled away and back, the row is bound again with the network on.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        feed.setSelection(0);
        settle();
        feed.setSelection(feed.getCount() - 1);
        settle();
        // After the network returns, scrolling away and back and a new layout rebind the row, so
        // the next retry sees the network.
        feed.requestLayout();
        settle();
        main.findViewById(R.id.retry_button).performClick();
        settle();
        // A retry that succeeds removes the error row.
        assertNull(main.findViewById(R.id.retry_button));
    }

    @Test
    public void goalSettingRefusesHeightAndWeightOutsideTheirRanges() throws Exception {
        AppTestSupport.signIn("ranges@example.com");
        ProfileAndGoalSettingActivity setup = (ProfileAndGoalSettingActivity) follow(launchMain());
        // A height of 99 is below the accepted range. The test shows that heights from 100 to 300
        // and a weight of 700 pass, while 300.1 and 700.1 are refused.
        fillProfilePage(setup, "99", "80");
        TextView height = (TextView) setup.findViewById(R.id.height_edit);
        TextView weight = (TextView) setup.findViewById(R.id.weight_edit);

        setup.findViewById(R.id.next_button).performClick();
        assertEquals(setup.getString(R.string.err_incorrect_height), String.valueOf(height.getError()));
        height.setText("300.1");
        setup.findViewById(R.id.next_button).performClick();
        assertEquals(setup.getString(R.string.err_incorrect_height), String.valueOf(height.getError()));

        height.setText("300");
        weight.setText("700.1");
        setup.findViewById(R.id.next_button).performClick();
        assertEquals(setup.getString(R.string.err_incorrect_weight), String.valueOf(weight.getError()));
        // A refused value keeps the pager on page 0.
        assertEquals(0, page(setup));

        height.setText("100");
        weight.setText("700");
        setup.findViewById(R.id.next_button).performClick();
        settle();
        assertEquals(1, page(setup));
        // The accepted edge values 100 and 700 are stored in the profile as entered.
        assertEquals(Double.valueOf(100), setup.getProfile().height);
        assertEquals(Double.valueOf(700), setup.getProfile().weight);
    }

    /** MainActivity as LoginActivity.finishLogin starts it, resumed and settled. */
    private static MainActivity launchMain() throws Exception {
        // The flags are the same ones login uses when it starts the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    /** Starts, resumed and settled, the activity that {@code from} started last. */
    private static Activity follow(Activity from) throws Exception {
        // Removes the last recorded intent. Class.forName loads its component, and asSubclass
        // fails if that class is not an Activity.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    /** Launches counted since a first launch 8 days ago, and a record logged today. */
    private static void dueForRating(int launchTimes) {
        // 8 × 24 × 3600 × 1000 ms = 691,200,000 ms, or eight days; the L makes the product long.
        // commit() writes the values synchronously, before the next launch reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("rta_first_launch_date", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)
                .putInt("rta_launch_times", launchTimes).commit();
        FoodRecord snack = new FoodRecord();
        snack.setRecordTime(System.currentTimeMillis());
        snack.setName("Apple");
        snack.setBrand("");
        snack.setServingUnit("piece");
        snack.setCalorie(120);
        // The record logged today is one of the conditions for the rating prompt.
        FoodRecordManager.getInstance().markDirty(snack);
    }

    /** A returning user's profile, as the login's profile fetch saves it; returns its daily kcal. */
    private static int saveProfile() {
        // Saves a returning profile born 1990-01-05, 170 cm, 80 kg, with a target of 69.4.
        AppTestSupport.saveProfile("1990-01-05", 1, 170.0, 80.0, 69.4);
        return ProfileStore.getProfile().getSaferDailySuggestedCalorie();
    }

    /** Fills the profile page: birthday and lifestyle through their dialogs, female, height and weight. */
    private static void fillProfilePage(Activity setup, String height, String weight) throws Exception {
        setup.findViewById(R.id.birthday_button).performClick();
        settle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January.
        date.updateDate(1990, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        setup.findViewById(R.id.lifestyle_button).performClick();
        settle();
        // Lifestyle item 1, the same item the rotation test expects on the button.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        setup.findViewById(R.id.radioButton_female).performClick();
        ((TextView) setup.findViewById(R.id.height_edit)).setText(height);
        ((TextView) setup.findViewById(R.id.weight_edit)).setText(weight);
        settle();
    }

    private static int page(Activity setup) {
        return ((ViewPager) setup.findViewById(R.id.pager)).getCurrentItem();
    }

    private static View pageView(ProfileAndGoalSettingActivity setup, int index) {
        // Relies on the fragment manager listing the pages' fragments in page order.
        return setup.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Waits until the view is on screen: the home feed builds its rows off the main thread. */
    private static View await(final Activity activity, final int id) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(id) != null;
            }
        });
        return activity.findViewById(id);
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // Tries up to 200 times, each with a 25 ms sleep and a looper settle, about 5 s of real
        // time; the final call reports a condition that never became true.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            settle();
        }
        assertTrue("timed out", condition.call());
    }
}
