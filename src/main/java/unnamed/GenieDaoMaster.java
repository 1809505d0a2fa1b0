/*
 * Ties the schema's DAO classes to one SQLiteDatabase at schema version 13. The static
 * createAllTables and dropAllTables run the table DDL of the same 23 DAO classes in one fixed
 * order, and the open helpers call them on creation and on destructive upgrade. An instance
 * registers each of those classes, so a config for every DAO sits in daoConfigMap. newSession
 * passes that map and the database to a new DaoSession, so the set of registered classes decides
 * which DAOs a session can return.
 */
package unnamed;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;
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

public class GenieDaoMaster extends AbstractDaoMaster {
    /**
     * With ifNotExists true, each CREATE TABLE gets an IF NOT EXISTS guard, so on a database that
     * already holds some tables only the missing ones are added. With false, an existing table
     * makes the call throw and the creates after it do not run.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        FoodDao.createTable(db, ifNotExists);
        FoodRecordDao.createTable(db, ifNotExists);
        ExerciseDao.createTable(db, ifNotExists);
        ExerciseRecordDao.createTable(db, ifNotExists);
        HabitDao.createTable(db, ifNotExists);
        HabitRecordDao.createTable(db, ifNotExists);
        HabitItemDao.createTable(db, ifNotExists);
        DiaryDao.createTable(db, ifNotExists);
        MeasurementDao.createTable(db, ifNotExists);
        StatisticDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        ReminderDao.createTable(db, ifNotExists);
        FoodCategoryDao.createTable(db, ifNotExists);
        FoodCategoryListDao.createTable(db, ifNotExists);
        DeletedDao.createTable(db, ifNotExists);
        EverydayDao.createTable(db, ifNotExists);
        UserChatDao.createTable(db, ifNotExists);
        AssignmentDao.createTable(db, ifNotExists);
        AssignmentItemDao.createTable(db, ifNotExists);
        ShopCategoryDao.createTable(db, ifNotExists);
        ShopProductDao.createTable(db, ifNotExists);
        ShopCartItemDao.createTable(db, ifNotExists);
        ShopOrderDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true, a table absent from an older schema is skipped instead of raising an
     * error. A new DAO has to be added here, in createAllTables and in the constructor together,
     * or creation, upgrades and sessions will disagree about the schema.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FoodDao.dropTable(db, ifExists);
        FoodRecordDao.dropTable(db, ifExists);
        ExerciseDao.dropTable(db, ifExists);
        ExerciseRecordDao.dropTable(db, ifExists);
        HabitDao.dropTable(db, ifExists);
        HabitRecordDao.dropTable(db, ifExists);
        HabitItemDao.dropTable(db, ifExists);
        DiaryDao.dropTable(db, ifExists);
        MeasurementDao.dropTable(db, ifExists);
        StatisticDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        ReminderDao.dropTable(db, ifExists);
        FoodCategoryDao.dropTable(db, ifExists);
        FoodCategoryListDao.dropTable(db, ifExists);
        DeletedDao.dropTable(db, ifExists);
        EverydayDao.dropTable(db, ifExists);
        UserChatDao.dropTable(db, ifExists);
        AssignmentDao.dropTable(db, ifExists);
        AssignmentItemDao.dropTable(db, ifExists);
        ShopCategoryDao.dropTable(db, ifExists);
        ShopProductDao.dropTable(db, ifExists);
        ShopCartItemDao.dropTable(db, ifExists);
        ShopOrderDao.dropTable(db, ifExists);
    }

    public GenieDaoMaster(SQLiteDatabase db) {
        // 13 is the schema version kept by the master. It matches the version BaseOpenHelper opens
        // the database at, and both must change together.
        super(db, 13);
        // Each registration adds a DaoConfig for that class to daoConfigMap. A DAO class left out
        // here has no config in the sessions built by newSession.
        registerDaoClass(FoodDao.class);
        registerDaoClass(FoodRecordDao.class);
        registerDaoClass(ExerciseDao.class);
        registerDaoClass(ExerciseRecordDao.class);
        registerDaoClass(HabitDao.class);
        registerDaoClass(HabitRecordDao.class);
        registerDaoClass(HabitItemDao.class);
        registerDaoClass(DiaryDao.class);
        registerDaoClass(MeasurementDao.class);
        registerDaoClass(StatisticDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(ReminderDao.class);
        registerDaoClass(FoodCategoryDao.class);
        registerDaoClass(FoodCategoryListDao.class);
        registerDaoClass(DeletedDao.class);
        registerDaoClass(EverydayDao.class);
        registerDaoClass(UserChatDao.class);
        registerDaoClass(AssignmentDao.class);
        registerDaoClass(AssignmentItemDao.class);
        registerDaoClass(ShopCategoryDao.class);
        registerDaoClass(ShopProductDao.class);
        registerDaoClass(ShopCartItemDao.class);
        registerDaoClass(ShopOrderDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope keeps one entity object per key for the session's lifetime,
        // so loading the same row twice returns the same instance.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Each call builds a separate DaoSession with its own identity scope over the shared db
        // and config map.
        return new DaoSession(db, type, daoConfigMap);
    }
}
