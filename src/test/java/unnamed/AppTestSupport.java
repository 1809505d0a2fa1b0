package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.service.BackendSyncService;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.backend.StubBackend;

/**
 * Test support shared by the app's Robolectric tests. Call {@link #backend()} from @BeforeClass:
 * it starts one in-process stub backend and points the app at it through -Dgenie.backend before
 * Robolectric creates GenieApplication (the manifest's application). {@link #signIn} signs a new
 * user in as the login screen does, {@link #runStartedSyncs} runs the BackendSyncService starts
 * that the stores asked for, and {@link #reset} in @After clears what the app keeps in statics
 * (store singletons bound to the last test's database, the cached account and profile).
 */
public final class AppTestSupport {

    public static final String PASSWORD = "secret1";

    private static StubBackend backend;

    /** Classes whose static state belongs to one app start. */
    private static final Class<?>[] APP_STATE = {DbInitializer.class, AccountUtils.class, ProfileStore.class,
            MeasurementStore.class, HabitStore.class, HabitItemManager.class, HabitRecordStore.class,
            DiaryRepository.class, DeletedRepository.class, EverydayRepository.class, ExerciseManager.class,
            ExerciseRecordStore.class, FoodManager.class, FoodRecordManager.class, FavoriteManager.class,
            FoodCategoryManager.class, ReminderStore.class, ShopCartStore.class, ShopCategoryStore.class,
            ShopOrderCache.class, ShopProductCache.class, StatisticCache.class, UserChatCache.class,
            AssignmentManager.class, AssignmentItemManager.class, FeedSyncManager.class, GcmRegistrar.class,
            LastMealStore.class};

    public static synchronized StubBackend backend() {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("genie.backend", backend.baseUrl());
        }
        return backend;
    }

    /** Adds the user at the stub, fetches its token and saves the account as LoginActivity does. */
    public static String signIn(String email) {
        backend().addUser(email, PASSWORD, "Tester");
        Application app = RuntimeEnvironment.getApplication();
        AccountUtils.saveAccount(app, 1, email, "Tester", "", AuthService.getStore().authenticate(email, PASSWORD));
        return email;
    }

    /** Signs the user in once the app's tasks are done, with the birthday and gender the login screen stores (the ad bar reads them). */
    public static String signInWithBirthday(String email) throws InterruptedException {
        awaitTasks();
        signIn(email);
        ProfileStore.setDefaultBirthday(RuntimeEnvironment.getApplication(), "1990-05-01");
        ProfileStore.setDefaultGender(RuntimeEnvironment.getApplication(), 1);
        return email;
    }

    /** Saves the profile as goal setting does, with lifestyle 1 and a loss of 0.5 kg a week. */
    public static void saveProfile(String birthday, int gender, double height, double weight, double targetWeight) {
        Profile profile = ProfileStore.getProfile();
        profile.isNew = false;
        profile.birthday = birthday;
        profile.gender = gender;
        profile.lifestyle = 1;
        profile.height = height;
        profile.weight = weight;
        profile.targetWeight = targetWeight;
        profile.weeklyWeightLossGoal = 0.5;
        ProfileStore.save(RuntimeEnvironment.getApplication(), profile);
    }

    /** Saves the profile as goal setting does for a new user (it also stores today's weight, 70). */
    public static void completeProfile() {
        saveProfile("1990-05-01", 0, 175.0, 70.0, 65.0);
    }

    /**
     * Runs every BackendSyncService start that the app has asked for so far, in order, each until
     * the service stops itself. Returns how many ran.
     */
    public static int runStartedSyncs() throws InterruptedException {
        int count = 0;
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null
                    || !BackendSyncService.class.getName().equals(intent.getComponent().getClassName())) continue;
            ServiceController<BackendSyncService> service = Robolectric.buildService(BackendSyncService.class, intent);
            // Ion drops the replies of a service that the activity manager does not list as running.
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = intent.getComponent();
            Shadows.shadowOf((ActivityManager) service.get().getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(Collections.singletonList(running));
            service.create().startCommand(0, 1);
            for (int i = 0; i < 3000 && !Shadows.shadowOf(service.get()).isStoppedBySelf(); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            if (!Shadows.shadowOf(service.get()).isStoppedBySelf()) throw new AssertionError("sync did not finish: " + intent.getExtras());
            service.destroy();
            count++;
        }
        return count;
    }

    /**
     * Starts the activity that the manifest resolves for the launcher intent (MAIN/LAUNCHER), as
     * the home screen does, and brings it to the resumed state.
     */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        return start(intent.setClassName(info.packageName, info.name));
    }

    /** Starts, resumed, the activity that {@code from} asked to start last; fails when it asked none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        return start(next);
    }

    /**
     * Starts, resumed, the activity the intent names or, for an implicit intent, the one the
     * manifest resolves it to.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<T> type = (Class<T>) Class.forName(name);
        return Robolectric.buildActivity(type, new Intent(intent)).setup().get();
    }

    /**
     * Lets the app's own delays and background tasks run: the main looper for the given time, then
     * the background tasks until they are done, with the main looper running meanwhile as on a
     * device (Ion delivers its responses there), and what they post back.
     */
    public static void settle(long millis) throws InterruptedException {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        main.idleFor(millis, TimeUnit.MILLISECONDS);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Done once nothing has run for 20 checks in a row: a task just handed to the executor may
        // not show as active yet.
        for (int i = 0, quiet = 0; i < 6000 && quiet < 20; i++) {
            main.idle();
            quiet = executor.getActiveCount() > 0 || !executor.getQueue().isEmpty() ? 0 : quiet + 1;
            Thread.sleep(5);
        }
        main.idle();
    }

    /**
     * Waits until the background tasks the app started (seeding and the like) are done, running
     * meanwhile what they hand to the main looper (Ion's replies, onPostExecute).
     */
    public static void awaitTasks() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 3000 && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Clears the app's static state after a test, so that the next test's app starts afresh. */
    public static void reset() throws Exception {
        awaitTasks();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Class<?> c : APP_STATE) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (t == boolean.class) f.setBoolean(null, false);
                else if (t == int.class) f.setInt(null, 0);
                else if (t == long.class) f.setLong(null, 0L);
                else f.set(null, null);
            }
        }
        // The local broadcasts' instance holds the last app's receivers; its lock stays.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the background tasks and what they post to the main thread until both are idle. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            awaitTasks();
            idle();
        }
    }

    /** Runs the main looper 20 ms at a time until the condition holds, while background work goes on. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            // Frames are due a little later on the device clock.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Waits, as {@link #waitFor} does, until the activity is finishing. */
    public static void awaitFinish(Activity activity) throws Exception {
        waitFor(activity::isFinishing);
    }

    /** Hands the finished callee's result back to the caller that started it. */
    public static void returnResult(Activity caller, ShadowActivity.IntentForResult request, Activity callee) {
        assertTrue(callee.isFinishing());
        Shadows.shadowOf(caller).receiveResult(request.intent, Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
        idle();
    }

    /** Taps the row and picks the action with this title from its context menu. */
    public static void contextMenu(ListView list, int position, String title) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                Shadows.shadowOf(menu).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    /** Taps a row of the add menu's action picker on the home. */
    public static void pick(MainActivity main, int position) throws InterruptedException {
        settle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = (ListView) home.getChildFragmentManager().findFragmentByTag("dialog").getView()
                .findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The pager page the user sees. */
    public static Fragment currentPage(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f != null && f.getUserVisibleHint() && f.isAdded()) return f;
        return null;
    }

    /** The text of the TextView with this id in the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the list's row at this position, as its adapter builds it. */
    public static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A square picture of this colour in the app's album folder, as the gallery holds it. */
    public static File photo(String name, int color) throws Exception {
        File file = new File(ImageUtils.getAlbumDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file;
    }

    /** The notifications the app has posted. */
    public static ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Today at midnight. */
    public static Calendar today() {
        return JulianDateUtils.clearTimeOfDay(Calendar.getInstance());
    }

    /** The day as its yyyy-MM-dd key. */
    public static String key(Calendar day) {
        return new Date(day.getTimeInMillis()).toString();
    }

    /** The app's REST client for the backend it points at. */
    public static RestClient rest() {
        return RestClient.getInstance(AppConfig.apiHost);
    }

    /** A session without identity cache, so loads read the rows. */
    public static DaoSession fresh() {
        return DbInitializer.daoMaster.newSession(IdentityScopeType.None);
    }
}
