/*
 * Builds one greenDAO session over a single SQLiteDatabase and holds one DAO for each entity
 * table, 23 in all. The constructor clones each entry of the shared config map and gives each
 * clone an identity scope of the requested type. It then builds each DAO from its clone, with this
 * session as owner, and registers the DAO under its entity class. After construction nothing
 * changes: the getters hand out the same DAO objects for the life of the session. The base class's
 * getDao(Class) finds them by entity class, as DeletedRepository.purgeRecord does.
 */
package unnamed;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.sqlite.SQLiteDatabase;

import com.elvirix.genie.dao.AssignmentDao;
import com.elvirix.genie.dao.AssignmentItemDao;
import com.elvirix.genie.dao.DeletedDao;
import com.elvirix.genie.dao.DiaryDao;
import com.elvirix.genie.dao.EverydayDao;
import com.elvirix.genie.dao.ExerciseDao;
import com.elvirix.genie.dao.ExerciseRecordDao;
import com.elvirix.genie.dao.FavoriteDao;
import com.elvirix.genie.dao.FoodCategoryDao;
import com.elvirix.genie.dao.FoodCategoryListDao;
import com.elvirix.genie.dao.FoodDao;
import com.elvirix.genie.dao.FoodRecordDao;
import com.elvirix.genie.dao.HabitDao;
import com.elvirix.genie.dao.HabitItemDao;
import com.elvirix.genie.dao.HabitRecordDao;
import com.elvirix.genie.dao.MeasurementDao;
import com.elvirix.genie.dao.ReminderDao;
import com.elvirix.genie.dao.ShopCartItemDao;
import com.elvirix.genie.dao.ShopCategoryDao;
import com.elvirix.genie.dao.ShopOrderDao;
import com.elvirix.genie.dao.ShopProductDao;
import com.elvirix.genie.dao.StatisticDao;
import com.elvirix.genie.dao.UserChatDao;

import java.util.Map;

/**
 * Every DAO and config field is final and set only in the constructor, so a session is fixed once
 * built. A different database or identity scope type needs a new session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the shared DaoConfig entries, one per DAO, and each carries
     * the identity scope created for this session.
     */
    private final DaoConfig foodConfig;
    private final DaoConfig foodRecordConfig;
    private final DaoConfig exerciseConfig;
    private final DaoConfig exerciseRecordConfig;
    private final DaoConfig habitConfig;
    private final DaoConfig habitRecordConfig;
    private final DaoConfig habitItemConfig;
    private final DaoConfig diaryConfig;
    private final DaoConfig measurementConfig;
    private final DaoConfig statisticConfig;
    private final DaoConfig favoriteConfig;
    private final DaoConfig reminderConfig;
    private final DaoConfig foodCategoryConfig;
    private final DaoConfig foodCategoryListConfig;
    private final DaoConfig deletedConfig;
    private final DaoConfig everydayConfig;
    private final DaoConfig userChatConfig;
    private final DaoConfig assignmentConfig;
    private final DaoConfig assignmentItemConfig;
    private final DaoConfig shopCategoryConfig;
    private final DaoConfig shopProductConfig;
    private final DaoConfig shopCartItemConfig;
    private final DaoConfig shopOrderConfig;

    /**
     * These DAOs are built from the configs above and each is bound to this session, with one
     * instance per table for the session's lifetime.
     */
    private final FoodDao foodDao;
    private final FoodRecordDao foodRecordDao;
    private final ExerciseDao exerciseDao;
    private final ExerciseRecordDao exerciseRecordDao;
    private final HabitDao habitDao;
    private final HabitRecordDao habitRecordDao;
    private final HabitItemDao habitItemDao;
    private final DiaryDao diaryDao;
    private final MeasurementDao measurementDao;
    private final StatisticDao statisticDao;
    private final FavoriteDao favoriteDao;
    private final ReminderDao reminderDao;
    private final FoodCategoryDao foodCategoryDao;
    private final FoodCategoryListDao foodCategoryListDao;
    private final DeletedDao deletedDao;
    private final EverydayDao everydayDao;
    private final UserChatDao userChatDao;
    private final AssignmentDao assignmentDao;
    private final AssignmentItemDao assignmentItemDao;
    private final ShopCategoryDao shopCategoryDao;
    private final ShopProductDao shopProductDao;
    private final ShopCartItemDao shopCartItemDao;
    private final ShopOrderDao shopOrderDao;

    /**
     * daoConfigMap must hold an entry for every one of the 23 DAO classes used below. A missing
     * key makes get return null, and the following clone call then throws NullPointerException,
     * aborting construction.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base class keeps db, and getDatabase() and the DAOs reach the database through it.
        super(db);

        // Cloning before initIdentityScope puts the identity scope on this session's copy, so the
        // map passed in can seed further sessions with scopes of their own. The same
        // clone-then-init pair repeats for each table below.
        foodConfig = daoConfigMap.get(FoodDao.class).clone();
        // IdentityScopeType decides whether entities loaded through this DAO are cached by key
        // within the session, and the same type applies to all 23 tables.
        foodConfig.initIdentityScope(identityScopeType);
        foodRecordConfig = daoConfigMap.get(FoodRecordDao.class).clone();
        foodRecordConfig.initIdentityScope(identityScopeType);
        exerciseConfig = daoConfigMap.get(ExerciseDao.class).clone();
        exerciseConfig.initIdentityScope(identityScopeType);
        exerciseRecordConfig = daoConfigMap.get(ExerciseRecordDao.class).clone();
        exerciseRecordConfig.initIdentityScope(identityScopeType);
        habitConfig = daoConfigMap.get(HabitDao.class).clone();
        habitConfig.initIdentityScope(identityScopeType);
        habitRecordConfig = daoConfigMap.get(HabitRecordDao.class).clone();
        habitRecordConfig.initIdentityScope(identityScopeType);
        habitItemConfig = daoConfigMap.get(HabitItemDao.class).clone();
        habitItemConfig.initIdentityScope(identityScopeType);
        diaryConfig = daoConfigMap.get(DiaryDao.class).clone();
        diaryConfig.initIdentityScope(identityScopeType);
        measurementConfig = daoConfigMap.get(MeasurementDao.class).clone();
        measurementConfig.initIdentityScope(identityScopeType);
        statisticConfig = daoConfigMap.get(StatisticDao.class).clone();
        statisticConfig.initIdentityScope(identityScopeType);
        favoriteConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteConfig.initIdentityScope(identityScopeType);
        reminderConfig = daoConfigMap.get(ReminderDao.class).clone();
        reminderConfig.initIdentityScope(identityScopeType);
        foodCategoryConfig = daoConfigMap.get(FoodCategoryDao.class).clone();
        foodCategoryConfig.initIdentityScope(identityScopeType);
        foodCategoryListConfig = daoConfigMap.get(FoodCategoryListDao.class).clone();
        foodCategoryListConfig.initIdentityScope(identityScopeType);
        deletedConfig = daoConfigMap.get(DeletedDao.class).clone();
        deletedConfig.initIdentityScope(identityScopeType);
        everydayConfig = daoConfigMap.get(EverydayDao.class).clone();
        everydayConfig.initIdentityScope(identityScopeType);
        userChatConfig = daoConfigMap.get(UserChatDao.class).clone();
        userChatConfig.initIdentityScope(identityScopeType);
        assignmentConfig = daoConfigMap.get(AssignmentDao.class).clone();
        assignmentConfig.initIdentityScope(identityScopeType);
        assignmentItemConfig = daoConfigMap.get(AssignmentItemDao.class).clone();
        assignmentItemConfig.initIdentityScope(identityScopeType);
        shopCategoryConfig = daoConfigMap.get(ShopCategoryDao.class).clone();
        shopCategoryConfig.initIdentityScope(identityScopeType);
        shopProductConfig = daoConfigMap.get(ShopProductDao.class).clone();
        shopProductConfig.initIdentityScope(identityScopeType);
        shopCartItemConfig = daoConfigMap.get(ShopCartItemDao.class).clone();
        shopCartItemConfig.initIdentityScope(identityScopeType);
        shopOrderConfig = daoConfigMap.get(ShopOrderDao.class).clone();
        shopOrderConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after every config is ready, because each DAO constructor takes its
        // config. Passing this hands each DAO the session it belongs to.
        foodDao = new FoodDao(foodConfig, this);
        foodRecordDao = new FoodRecordDao(foodRecordConfig, this);
        exerciseDao = new ExerciseDao(exerciseConfig, this);
        exerciseRecordDao = new ExerciseRecordDao(exerciseRecordConfig, this);
        habitDao = new HabitDao(habitConfig, this);
        habitRecordDao = new HabitRecordDao(habitRecordConfig, this);
        habitItemDao = new HabitItemDao(habitItemConfig, this);
        diaryDao = new DiaryDao(diaryConfig, this);
        measurementDao = new MeasurementDao(measurementConfig, this);
        statisticDao = new StatisticDao(statisticConfig, this);
        favoriteDao = new FavoriteDao(favoriteConfig, this);
        reminderDao = new ReminderDao(reminderConfig, this);
        foodCategoryDao = new FoodCategoryDao(foodCategoryConfig, this);
        foodCategoryListDao = new FoodCategoryListDao(foodCategoryListConfig, this);
        deletedDao = new DeletedDao(deletedConfig, this);
        everydayDao = new EverydayDao(everydayConfig, this);
        userChatDao = new UserChatDao(userChatConfig, this);
        assignmentDao = new AssignmentDao(assignmentConfig, this);
        assignmentItemDao = new AssignmentItemDao(assignmentItemConfig, this);
        shopCategoryDao = new ShopCategoryDao(shopCategoryConfig, this);
        shopProductDao = new ShopProductDao(shopProductConfig, this);
        shopCartItemDao = new ShopCartItemDao(shopCartItemConfig, this);
        shopOrderDao = new ShopOrderDao(shopOrderConfig, this);

        // Registration keys each DAO by its entity class, so getDao(Class) can route by entity
        // type. DeletedRepository relies on this to get a table name from FoodItem.class,
        // Diary.class and the other entity classes.
        registerDao(FoodItem.class, foodDao);
        registerDao(FoodRecord.class, foodRecordDao);
        registerDao(Exercise.class, exerciseDao);
        registerDao(ExerciseRecord.class, exerciseRecordDao);
        // HabitItemInput is the entity class keyed to habitDao here, while HabitItem goes to
        // habitItemDao two lines down, and lookups by class follow this mapping.
        registerDao(HabitItemInput.class, habitDao);
        registerDao(HabitRecord.class, habitRecordDao);
        registerDao(HabitItem.class, habitItemDao);
        registerDao(Diary.class, diaryDao);
        registerDao(Measurement.class, measurementDao);
        registerDao(StatisticRecord.class, statisticDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(Reminder.class, reminderDao);
        registerDao(FoodCategory.class, foodCategoryDao);
        registerDao(FoodCategoryList.class, foodCategoryListDao);
        // Deletion markers written by DeletedRepository are looked up under DeletedRecord.class.
        registerDao(DeletedRecord.class, deletedDao);
        registerDao(Everyday.class, everydayDao);
        registerDao(UserChat.class, userChatDao);
        registerDao(Assignment.class, assignmentDao);
        registerDao(AssignmentItem.class, assignmentItemDao);
        registerDao(ShopCategory.class, shopCategoryDao);
        registerDao(ShopProduct.class, shopProductDao);
        registerDao(ShopCartItem.class, shopCartItemDao);
        registerDao(ShopOrder.class, shopOrderDao);
    }
    
    /**
     * Each getter returns the instance built in the constructor, never a new one, so callers
     * sharing a session share its DAOs and any identity scope caches.
     */
    public FoodDao getFoodDao() {
        return foodDao;
    }

    public FoodRecordDao getFoodRecordDao() {
        return foodRecordDao;
    }

    public ExerciseDao getExerciseDao() {
        return exerciseDao;
    }

    public ExerciseRecordDao getExerciseRecordDao() {
        return exerciseRecordDao;
    }

    public HabitDao getHabitDao() {
        return habitDao;
    }

    public HabitRecordDao getHabitRecordDao() {
        return habitRecordDao;
    }

    public HabitItemDao getHabitItemDao() {
        return habitItemDao;
    }

    public DiaryDao getDiaryDao() {
        return diaryDao;
    }

    public MeasurementDao getMeasurementDao() {
        return measurementDao;
    }

    public StatisticDao getStatisticDao() {
        return statisticDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public ReminderDao getReminderDao() {
        return reminderDao;
    }

    public FoodCategoryDao getFoodCategoryDao() {
        return foodCategoryDao;
    }

    public DeletedDao getDeletedDao() {
        return deletedDao;
    }

    public EverydayDao getEverydayDao() {
        return everydayDao;
    }

    public UserChatDao getUserChatDao() {
        return userChatDao;
    }

    public AssignmentDao getAssignmentDao() {
        return assignmentDao;
    }

    public AssignmentItemDao getAssignmentItemDao() {
        return assignmentItemDao;
    }

    public ShopCategoryDao getShopCategoryDao() {
        return shopCategoryDao;
    }

    public ShopProductDao getShopProductDao() {
        return shopProductDao;
    }

    public ShopCartItemDao getShopCartItemDao() {
        return shopCartItemDao;
    }

    public ShopOrderDao getShopOrderDao() {
        return shopOrderDao;
    }

}
