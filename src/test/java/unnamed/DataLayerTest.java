/*
 * Tests run under Robolectric against the database the application opens itself. A stub backend is
 * set once per class, seeding is awaited before each test, and state is reset after it. Each store
 * test fills an entity by reflection with a distinct value per field and saves it through the
 * app's own store or manager. It then loads the row through a fresh session, compares every plain
 * field and checks the raw IS_DIRTY column. The helpers run raw SQL against the shared static
 * DbInitializer.database.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.AppTestSupport.fresh;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.UserSettingDto;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import de.greenrobot.dao.AbstractDao;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local database as GenieApplication opens it: creation and seeding, what each store saves
 * (read back through a second session, column by column, and left dirty for the next sync), the
 * schema upgrade, and the freemium limit on reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Runs once, before any test method, so the backend is already set when the seeding counts
     * below are checked.
     */
    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    /**
     * Waits for pending app tasks so each test sees fully seeded tables rather than a partial
     * count.
     */
    @Before
    public void waitForSeeding() throws Exception {
        AppTestSupport.awaitTasks();
    }

    /**
     * The upgrade test also calls reset mid-test, after closing the database, so that init can
     * open it again.
     */
    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void databaseIsCreatedAndSeeded() {
        SQLiteDatabase db = DbInitializer.database;
        assertTrue(db.getPath().endsWith("/genie-db"));
        // The upgrade test expects this same version after migrating from 11.
        assertEquals(13, db.getVersion());
        DaoSession session = fresh();

        Exercise walking = session.getExerciseDao().load(1L);
        assertEquals("walking", walking.getName());
        assertEquals("Walking", walking.getDescription());
        assertEquals(Integer.valueOf(35), walking.getDecaMet());
        assertEquals(1, walking.getType());
        assertEquals(Long.valueOf(1), walking.getServerId());
        assertEquals(6, count("EXERCISE"));
        assertEquals(7, count("FOOD_CATEGORY"));
        // A null parent on category 1 and parent 1 on category 11 show that the seed stores a
        // two-level tree.
        assertEquals(null, session.getFoodCategoryDao().load(1L).getParentId());
        assertEquals(Long.valueOf(1), session.getFoodCategoryDao().load(11L).getParentId());
        assertEquals(5, count("HABIT"));
        assertEquals(3, count("SHOP_CATEGORY"));
        // The stub backend is set, so the bundled foods are loaded too.
        assertEquals(6, count("FOOD"));

        Reminder reminder = session.getReminderDao().loadAll().get(0);
        assertEquals(1, count("REMINDER"));
        // 12 * 60 = 720 and 20 * 60 = 1200, so any seeded alarm between those minute values, ends
        // included, passes.
        assertTrue(reminder.getAlarmMinutes() >= 12 * 60 && reminder.getAlarmMinutes() <= 20 * 60);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The end date is exclusive, so this counts every day from 1 January of last year through
        // 31 December of next year, one row per day. With one leap year among the three, that is
        // 366 + 365 + 365 = 1096.
        long days = ChronoUnit.DAYS.between(LocalDate.of(year - 1, 1, 1), LocalDate.of(year + 2, 1, 1));
        assertEquals(days, count("EVERYDAY"));
        // MIN and MAX are compared as ISO text, so THE_DATE must hold yyyy-MM-dd strings, whose
        // text order matches date order.
        assertEquals(LocalDate.of(year - 1, 1, 1).toString(), string("SELECT MIN(THE_DATE) FROM EVERYDAY"));
        assertEquals(LocalDate.of(year + 1, 12, 31).toString(), string("SELECT MAX(THE_DATE) FROM EVERYDAY"));
    }

    @Test
    public void foodStoresKeepWhatTheySave() throws Exception {
        FoodItem food = fill(new FoodItem());
        // Flagged before the add; the check below then requires IS_DIRTY to be 1 after addMyFood.
        food.markPendingUpdate();
        FoodManager.getInstance().addMyFood(food);
        assertReadsBackDirty(DbInitializer.getDaoSession().getFoodDao(), food);

        FoodRecord record = fill(new FoodRecord());
        FoodRecordManager.getInstance().markDirty(record);
        assertReadsBackDirty(DbInitializer.getDaoSession().getFoodRecordDao(), record);

        // addFavorite returns the new row key. The favorite refers to the food by its server id,
        // not by its local key.
        long favoriteId = FavoriteManager.getInstance().addFavorite(food);
        Favorite favorite = fresh().getFavoriteDao().load(favoriteId);
        assertEquals(1, favorite.getType());
        assertEquals(food.getServerId().longValue(), favorite.getItemId());
        // Only the dirty flag is checked here, not a field-by-field read-back.
        assertDirty(DbInitializer.getDaoSession().getFavoriteDao(), favorite);
    }

    @Test
    public void exerciseStoresKeepWhatTheySave() throws Exception {
        Exercise exercise = fill(new Exercise());
        ExerciseManager.getInstance().saveCustom(exercise);
        assertReadsBackDirty(DbInitializer.getDaoSession().getExerciseDao(), exercise);

        ExerciseRecord record = fill(new ExerciseRecord());
        ExerciseRecordStore.getInstance().touch(record);
        assertReadsBackDirty(DbInitializer.getDaoSession().getExerciseRecordDao(), record);
    }

    @Test
    public void habitStoresKeepWhatTheySave() throws Exception {
        HabitItem item = fill(new HabitItem());
        HabitItemManager.getInstance().addHabitItem(item);
        assertReadsBackDirty(DbInitializer.getDaoSession().getHabitItemDao(), item);

        HabitRecord record = fill(new HabitRecord());
        HabitRecordStore.getInstance().save(record);
        assertReadsBackDirty(DbInitializer.getDaoSession().getHabitRecordDao(), record);
    }

    @Test
    public void diaryAndMeasurementStoresKeepWhatTheySave() {
        Diary diary = fill(new Diary());
        DiaryRepository.getInstance().markDirty(diary);
        assertReadsBackDirty(DbInitializer.getDaoSession().getDiaryDao(), diary);

        Measurement measurement = fill(new Measurement());
        MeasurementStore.getInstance().saveDirty(measurement);
        assertReadsBackDirty(DbInitializer.getDaoSession().getMeasurementDao(), measurement);
    }

    @Test
    public void shopStoresKeepWhatTheySave() {
        ShopProduct product = fill(new ShopProduct());
        // These overwrite the values fill gave the start time, end time and stock status with
        // fixed ones before the product is cached.
        product.setStartTime(0);
        product.setEndTime(null);
        product.setStockStatus(0);
        ShopProductCache.getInstance().saveProduct(product);
        // Cached products are only read back; no IS_DIRTY check is made for them.
        assertReadsBack(product);

        // The cart item is built by the store from the product id, so the item checked next is
        // looked up rather than filled.
        assertEquals(1, ShopCartStore.getInstance().addProduct(product.getProductId()));
        ShopCartItem item = ShopCartStore.getInstance().findByProductId(product.getProductId());
        assertReadsBackDirty(DbInitializer.getDaoSession().getShopCartItemDao(), item);

        ShopOrder order = fill(new ShopOrder());
        ShopOrderCache.getInstance().markDirty(order);
        assertReadsBackDirty(DbInitializer.getDaoSession().getShopOrderDao(), order);
    }

    @Test
    public void expertStoresKeepWhatTheySave() {
        UserChat chat = fill(new UserChat());
        UserChatCache.getInstance().markPendingSend(chat);
        assertReadsBackDirty(DbInitializer.getDaoSession().getUserChatDao(), chat);

        AssignmentItem item = fill(new AssignmentItem());
        // Marked synced first, so the dirty flag found later must come from markDirty after the
        // edit.
        AssignmentItemManager.getInstance().markSynced(item);
        item.setCountDay0(3);
        AssignmentItemManager.getInstance().markDirty(item);
        assertReadsBackDirty(DbInitializer.getDaoSession().getAssignmentItemDao(), item);
    }

    @Test
    public void settingsChangedLocallyAreDirtyUntilSynced() {
        UserSettingStore settings = ProfileStore.getSettings(RuntimeEnvironment.getApplication());
        UserSettingDto remote = new UserSettingDto();
        remote.name = "Mei";
        remote.lastModified = 5L;
        // The hash is computed last, after the fields are set.
        remote.mm3Hash = remote.computeMm3Hash();
        settings.applyRemote(remote);
        assertEquals("Mei", settings.getName());
        // Applying a remote copy does not count as a local change.
        assertFalse(settings.hasLocalChanges());

        settings.setTel("0912345678");
        assertTrue(settings.hasLocalChanges());
        // The outgoing DTO carries both the remotely applied name and the locally set phone
        // number.
        UserSettingDto sent = settings.toSyncDto();
        assertEquals("Mei", sent.name);
        assertEquals("0912345678", sent.tel);
    }

    @Test
    public void upgradeFromVersion11KeepsRowsAndAddsTheNewColumns() throws Exception {
        // A version 11 database: MEASUREMENT without the body composition columns.
        SQLiteDatabase db = DbInitializer.database;
        // Both rows are written before the downgrade so the migration can be shown to keep them.
        MeasurementStore.getInstance().saveDirty(measurementOn("2014-03-02", 61.5));
        DbInitializer.getDaoSession().getFoodRecordDao().insert(fill(new FoodRecord()));
        for (String column : new String[]{"MUSCLE_MASS", "BONE_MASS", "VISCERAL_FAT", "METABOLIC_AGE", "BODY_WATER"}) {
            db.execSQL("ALTER TABLE MEASUREMENT DROP COLUMN " + column);
        }
        // Rewinding the version, closing and resetting means init reopens the file, finds 11 below
        // 13 and runs the upgrade path.
        db.setVersion(11);
        db.close();
        AppTestSupport.reset();

        DbInitializer.init(RuntimeEnvironment.getApplication());

        assertEquals(13, DbInitializer.database.getVersion());
        assertEquals(1, count("FOOD_RECORD"));
        Measurement kept = MeasurementStore.getInstance().findByDate("2014-03-02");
        assertEquals(Double.valueOf(61.5), kept.getWeight());
        // The restored column exists but is null for the old row; the write below proves it can be
        // stored and read again.
        assertEquals(null, kept.getMuscleMass());
        kept.setMuscleMass(30.5);
        MeasurementStore.getInstance().saveDirty(kept);
        assertEquals(Double.valueOf(30.5), fresh().getMeasurementDao().load(kept.getId()).getMuscleMass());
    }

    @Test
    public void theEleventhReminderIsRefused() throws Exception {
        ReminderStore store = ReminderStore.getInstance();
        // One reminder is seeded at first start.
        for (int i = 1; i < 10; i++) {
            Reminder reminder = new Reminder();
            reminder.setAlarmMinutes(6 * 60 + i);
            reminder.setWhat(2);
            store.insertIfUnderLimit(reminder);
        }
        Reminder eleventh = new Reminder();
        // 23 * 60 = 1380, a time distinct from every earlier alarm.
        eleventh.setAlarmMinutes(23 * 60);
        try {
            store.insertIfUnderLimit(eleventh);
            fail("an eleventh reminder was stored");
        } catch (FreemiumLimitException e) {
            // The expected text is the resource formatted with 10, so the limit that is checked is
            // ten reminders.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_limit_reminder_count, 10),
                    e.formatMessage(RuntimeEnvironment.getApplication()));
        }
        // The refused insert must leave no row behind.
        assertEquals(10, count("REMINDER"));
    }

    private static Measurement measurementOn(String date, double weight) {
        Measurement m = new Measurement();
        m.setRecordDate(date);
        m.setWeight(weight);
        return m;
    }

    private static long count(String table) {
        // COUNT(*) is read as text through string and then parsed.
        return Long.parseLong(string("SELECT COUNT(*) FROM " + table));
    }

    private static String string(String sql) {
        // Only column 0 of the first row is read. The finally block closes the cursor even when
        // the read throws.
        Cursor c = DbInitializer.database.rawQuery(sql, null);
        try {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    /** Sets every plain field but the key to a value of its own, so a swapped column shows. */
    private static <T> T fill(T entity) {
        // n rises for every field that is not skipped, including types left unset, so values never
        // repeat. For example, fields String, Double and Integer get "v1", 2.5 and 13.
        int n = 0;
        for (Field f : entity.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                    || f.getName().equals("id") || f.getName().equals("rowId") || f.getName().equals("chatId")) continue;
            f.setAccessible(true);
            n++;
            Class<?> t = f.getType();
            try {
                if (t == Long.class || t == long.class) f.set(entity, 1000L + n);
                else if (t == Integer.class || t == int.class) f.set(entity, 10 + n);
                else if (t == Double.class || t == double.class) f.set(entity, n + 0.5);
                else if (t == String.class) f.set(entity, "v" + n);
                else if (t == Boolean.class || t == boolean.class) f.set(entity, false);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        return entity;
    }

    /** Loads the saved row through a second session and compares every plain field. */
    private static <T> void assertReadsBackDirty(AbstractDao<T, Long> dao, T saved) {
        assertReadsBack(saved);
        assertDirty(dao, saved);
    }

    @SuppressWarnings("unchecked")
    private static <T> void assertReadsBack(T saved) {
        Long key = key(saved);
        assertNotNull(saved.getClass().getSimpleName() + " got no key", key);
        // The DAO is looked up by the entity class and loaded through a fresh session, so the
        // values come from the table and not from a cached object.
        T loaded = ((AbstractDao<T, Long>) fresh().getDao(saved.getClass())).load(key);
        for (Field f : saved.getClass().getDeclaredFields()) {
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                    || !(t.isPrimitive() || Number.class.isAssignableFrom(t) || t == String.class || t == Boolean.class)) continue;
            f.setAccessible(true);
            try {
                // The message names class.field, so a mismatch points at the column.
                assertEquals(saved.getClass().getSimpleName() + "." + f.getName(), f.get(saved), f.get(loaded));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <T> void assertDirty(AbstractDao<T, Long> dao, T saved) {
        // IS_DIRTY is read as text, hence the string "1".
        assertEquals(saved.getClass().getSimpleName() + " not dirty", "1",
                string("SELECT IS_DIRTY FROM " + dao.getTablename() + " WHERE _id = " + key(saved)));
    }

    /** The row key as the entity's own DAO reads it. */
    private static Long key(Object entity) {
        try {
            // getKey is declared on AbstractDao and is not public, so it is reached by reflection;
            // invoke dispatches to the concrete DAO's implementation.
            Method getKey = AbstractDao.class.getDeclaredMethod("getKey", Object.class);
            getKey.setAccessible(true);
            return (Long) getKey.invoke(DbInitializer.getDaoSession().getDao(entity.getClass()), entity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
