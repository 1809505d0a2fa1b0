/*
 * Migrates the database between schema versions in place instead of wiping it, and sets static
 * flags on DbInitializer that record what was rebuilt. onCreate marks a full reset. onUpgrade
 * enters a fall-through switch at the old version, runs every later step, and collects which
 * tables to rebuild, then drops and recreates those tables after the switch. Downgrades go through
 * the inherited drop-everything path instead. An SQLException stops the remaining work and is only
 * logged.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvirix.genie.dao.AssignmentDao;
import com.elvirix.genie.dao.AssignmentItemDao;
import com.elvirix.genie.dao.EverydayDao;
import com.elvirix.genie.dao.ExerciseDao;
import com.elvirix.genie.dao.FoodCategoryDao;
import com.elvirix.genie.dao.FoodCategoryListDao;
import com.elvirix.genie.dao.FoodDao;
import com.elvirix.genie.dao.MeasurementDao;
import com.elvirix.genie.dao.ReminderDao;
import com.elvirix.genie.dao.ShopCartItemDao;
import com.elvirix.genie.dao.ShopCategoryDao;
import com.elvirix.genie.dao.ShopOrderDao;
import com.elvirix.genie.dao.ShopProductDao;
import com.elvirix.genie.dao.UserChatDao;

/**
 * Upgrade database
 */

public class UpgradeSchemaHelper extends DropTablesHelper {
    public UpgradeSchemaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // Marks the database as built from scratch rather than migrated. A downgrade also reaches
        // this line, because the inherited onUpgrade calls onCreate.
        DbInitializer.fullReset = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            DbInitializer.resetSyncTimes = true;
            // Records the version the upgrade started from.
            DbInitializer.initStep = oldVersion;

            boolean refreshAssignments = false;
            boolean resetEveryday = false;
            boolean resetUserChat = false;
            boolean resetFromVersion5 = false;
            // each case falls through so that all later upgrade steps run as well
            switch (oldVersion) {
                // For example, oldVersion 10 enters at case 10 and sets refreshFoods and
                // resetFromVersion5. Falling through, it rebuilds the shop tables and adds the
                // measurement and shop product columns in cases 11 and 12. After the switch,
                // FoodCategory and FoodCategoryList are rebuilt.
                case 1:
                case 2:
                    DbInitializer.refreshExercises = true;
                case 3:
                    DbInitializer.refreshReminders = true;
                case 4:
                    DbInitializer.refreshFoods = true;
                    DbInitializer.clearExerciseFlag = true;
                case 5:
                    // Runs for any database at version 5 or older, before later steps change the
                    // Food table.
                    db.execSQL("UPDATE Food SET is_my_food = 2 WHERE type = 0");
                case 6:
                    resetEveryday = true;
                case 7:
                    resetUserChat = true;
                case 8:
                    refreshAssignments = true;
                case 9:
                    // Wrapped like the later ALTERs, so a column that already exists does not
                    // skip the steps after it.
                    try {
                        db.execSQL("ALTER TABLE Food ADD COLUMN " + FoodDao.Properties.Source.columnName + " TEXT ");
                    } catch (Exception e) {
                        Analytics.logError("db", "upgrade", e);
                    }
                case 10:
                    DbInitializer.refreshFoods = true;
                    resetFromVersion5 = true;
                case 11:
                    DbInitializer.refreshShopCategories = true;

                    // With true for both calls, each shop table is dropped if present and created
                    // empty with the current columns, so stored shop rows are discarded.
                    ShopProductDao.dropTable(db, true);
                    ShopProductDao.createTable(db, true);
                    ShopCategoryDao.dropTable(db, true);
                    ShopCategoryDao.createTable(db, true);
                    ShopCartItemDao.dropTable(db, true);
                    ShopCartItemDao.createTable(db, true);
                    ShopOrderDao.dropTable(db, true);
                    ShopOrderDao.createTable(db, true);
                    // 新增体成分
                    try {
                        // All five ALTERs share one try. If one column already exists, the ALTERs
                        // after it in this group are skipped, but execution still falls into case
                        // 12.
                        db.execSQL("ALTER TABLE MEASUREMENT ADD COLUMN " + MeasurementDao.Properties.MuscleMass.columnName + " REAL");
                        db.execSQL("ALTER TABLE MEASUREMENT ADD COLUMN " + MeasurementDao.Properties.BoneMass.columnName + " REAL");
                        db.execSQL("ALTER TABLE MEASUREMENT ADD COLUMN " + MeasurementDao.Properties.VisceralFat.columnName + " REAL");
                        db.execSQL("ALTER TABLE MEASUREMENT ADD COLUMN " + MeasurementDao.Properties.MetabolicAge.columnName + " REAL");
                        db.execSQL("ALTER TABLE MEASUREMENT ADD COLUMN " + MeasurementDao.Properties.BodyWater.columnName + " REAL");
                    } catch (Exception e) {
                        Analytics.logError("db", "upgrade", e);
                    }
                case 12:
                    try {
                        // The same rule applies here: one failing ALTER skips the rest of these
                        // four.
                        db.execSQL("ALTER TABLE SHOP_PRODUCT ADD COLUMN " + ShopProductDao.Properties.IsParent.columnName + " INTEGER");
                        db.execSQL("ALTER TABLE SHOP_PRODUCT ADD COLUMN " + ShopProductDao.Properties.Parent.columnName + " INTEGER");
                        db.execSQL("ALTER TABLE SHOP_PRODUCT ADD COLUMN " + ShopProductDao.Properties.FlavorName.columnName + " TEXT");
                        db.execSQL("ALTER TABLE SHOP_PRODUCT ADD COLUMN " + ShopProductDao.Properties.PriceText.columnName + " TEXT");
                    } catch (Exception e) {
                        Analytics.logError("db", "upgrade", e);
                    }
            }

            // These flags are static fields on DbInitializer, so a value already true before
            // onUpgrade also triggers the rebuild, not only one set by the switch.
            if (DbInitializer.refreshExercises) {
                ExerciseDao.dropTable(db, true);
                // Right after the drop, creating the table without IF NOT EXISTS cannot meet an
                // existing table.
                ExerciseDao.createTable(db, false);
            }
            if (DbInitializer.refreshReminders) {
                ReminderDao.dropTable(db, true);
                ReminderDao.createTable(db, false);
            }
            // refreshFoods rebuilds only the FoodCategory table here; the Food table keeps its
            // rows.
            if (DbInitializer.refreshFoods) {
                FoodCategoryDao.dropTable(db, true);
                FoodCategoryDao.createTable(db, false);
            }

            if (resetFromVersion5) {
                FoodCategoryListDao.dropTable(db, true);
                FoodCategoryListDao.createTable(db, true);
            }

            if (resetEveryday) {
                EverydayDao.dropTable(db, true);
                EverydayDao.createTable(db, true);
            }
            if (resetUserChat) {
                UserChatDao.dropTable(db, true);
                UserChatDao.createTable(db, true);
            }

            if (refreshAssignments) {
                AssignmentDao.dropTable(db, true);
                AssignmentDao.createTable(db, true);
                AssignmentItemDao.dropTable(db, true);
                AssignmentItemDao.createTable(db, true);
            }
            // Reached only when no SQLException was thrown by the steps above.
            db.setVersion(newVersion);
            if (AppConfig.debugMode) {
                Log.d("helper", "Upgrading schema from " + oldVersion + " to " + newVersion);
            }
        } catch (SQLException e) {
            Analytics.logError("db", "upgrade", e);
        }
    }

    /**
     * super.onUpgrade is DropTablesHelper's, which drops all tables and calls this class's
     * onCreate, so fullReset is set after a downgrade too.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // a downgrade drops and recreates all tables
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
