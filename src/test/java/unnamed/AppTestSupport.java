package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.elvirix.genie.service.BackendSyncService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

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
}
