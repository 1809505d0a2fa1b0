package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.elvirix.genie.service.BackendSyncService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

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
            AssignmentManager.class, AssignmentItemManager.class, FeedSyncManager.class, GcmRegistrar.class};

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
            if (!BackendSyncService.class.getName().equals(intent.getComponent().getClassName())) continue;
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
    }
}
