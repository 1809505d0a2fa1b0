/*
 * Maps FoodRecord entities to the 22-column FOOD_RECORD table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into a statement, and
 * readEntity rebuilds one from a cursor. Each row holds nutrient values, a required record time
 * and meal type, and two optional food id columns, FOOD_ID and FOOD_LOCAL_ID. The Property
 * ordinals, the CREATE TABLE column list, the 1-based bind indices and the cursor offsets all
 * share one column order, so they must change together.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.FoodRecord;

/**
 * DAO for table "FOOD_RECORD".
*/
public class FoodRecordDao extends AbstractDao<FoodRecord, Long> {

    /**
     * createTable and dropTable use the literal 'FOOD_RECORD' rather than this constant.
     */
    public static final String TABLENAME = "FOOD_RECORD";

    /**
     * Properties of entity FoodRecord.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. Boxed types mark nullable columns, and every
         * primitive one (long, int, double, boolean) maps to a NOT NULL column, so every row has,
         * for example, a RecordTime.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Brand = new Property(3, String.class, "brand", false, "BRAND");
        /**
         * FoodId and FoodLocalId are both nullable, so a record can carry either, both or neither.
         */
        public final static Property FoodId = new Property(4, Long.class, "foodId", false, "FOOD_ID");
        public final static Property FoodLocalId = new Property(5, Long.class, "foodLocalId", false, "FOOD_LOCAL_ID");
        public final static Property RecordTime = new Property(6, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property Calorie = new Property(7, int.class, "calorie", false, "CALORIE");
        public final static Property TotalFat = new Property(8, Double.class, "totalFat", false, "TOTAL_FAT");
        public final static Property SaturatedFat = new Property(9, Double.class, "saturatedFat", false, "SATURATED_FAT");
        public final static Property TransFat = new Property(10, Double.class, "transFat", false, "TRANS_FAT");
        public final static Property Sodium = new Property(11, Double.class, "sodium", false, "SODIUM");
        public final static Property Carbs = new Property(12, Double.class, "carbs", false, "CARBS");
        public final static Property Fiber = new Property(13, Double.class, "fiber", false, "FIBER");
        public final static Property Sugars = new Property(14, Double.class, "sugars", false, "SUGARS");
        public final static Property Protein = new Property(15, Double.class, "protein", false, "PROTEIN");
        public final static Property Size = new Property(16, double.class, "size", false, "SIZE");
        public final static Property Unit = new Property(17, String.class, "unit", false, "UNIT");
        public final static Property MealType = new Property(18, int.class, "mealType", false, "MEAL_TYPE");
        public final static Property Photo = new Property(19, String.class, "photo", false, "PHOTO");
        public final static Property IsDirty = new Property(20, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(21, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    /**
     * Hands the config and the session to AbstractDao unchanged.
     */
    public FoodRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gets an "IF NOT EXISTS " prefix, so a second call on
        // an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT. SQLite still fills it when NULL is
        // bound, normally with one more than the largest id in the table, so after the newest row
        // is deleted its id can be handed out again. SERVER_ID is UNIQUE: it rejects a duplicate
        // non-null server id but allows many NULLs.
        db.execSQL("CREATE TABLE " + constraint + "'FOOD_RECORD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_ID' INTEGER UNIQUE ," + // 1: serverId
                "'NAME' TEXT NOT NULL ," + // 2: name
                "'BRAND' TEXT NOT NULL ," + // 3: brand
                "'FOOD_ID' INTEGER," + // 4: foodId
                "'FOOD_LOCAL_ID' INTEGER," + // 5: foodLocalId
                "'RECORD_TIME' INTEGER NOT NULL ," + // 6: recordTime
                "'CALORIE' INTEGER NOT NULL ," + // 7: calorie
                "'TOTAL_FAT' REAL," + // 8: totalFat
                "'SATURATED_FAT' REAL," + // 9: saturatedFat
                "'TRANS_FAT' REAL," + // 10: transFat
                "'SODIUM' REAL," + // 11: sodium
                "'CARBS' REAL," + // 12: carbs
                "'FIBER' REAL," + // 13: fiber
                "'SUGARS' REAL," + // 14: sugars
                "'PROTEIN' REAL," + // 15: protein
                "'SIZE' REAL NOT NULL ," + // 16: size
                "'UNIT' TEXT," + // 17: unit
                "'MEAL_TYPE' INTEGER NOT NULL ," + // 18: mealType
                "'PHOTO' TEXT," + // 19: photo
                "'IS_DIRTY' INTEGER NOT NULL ," + // 20: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 21: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOOD_RECORD'";
        db.execSQL(sql);
    }

    /**
     * Parameter numbers are the column ordinal plus one; for example, RECORD_TIME at ordinal 6
     * binds at index 7.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodRecord entity) {
        // Clearing is what makes each skipped null field below end up as NULL; without it, a
        // reused statement would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        // NAME and BRAND are NOT NULL and bound without a check. bindString throws
        // IllegalArgumentException on null, so a record missing either one cannot be saved.
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getBrand());
 
        // Getter names and column names do not line up one to one: FOOD_ID takes getFoodServerId()
        // and FOOD_LOCAL_ID takes getFoodId().
        Long foodId = entity.getFoodServerId();
        if (foodId != null) {
            stmt.bindLong(5, foodId);
        }
 
        Long foodLocalId = entity.getFoodId();
        if (foodLocalId != null) {
            stmt.bindLong(6, foodLocalId);
        }
        stmt.bindLong(7, entity.getRecordTime());
        stmt.bindLong(8, entity.getCalorie());
 
        Double totalFat = entity.getTotalFat();
        if (totalFat != null) {
            stmt.bindDouble(9, totalFat);
        }
 
        Double saturatedFat = entity.getSaturatedFat();
        if (saturatedFat != null) {
            stmt.bindDouble(10, saturatedFat);
        }
 
        Double transFat = entity.getTransFat();
        if (transFat != null) {
            stmt.bindDouble(11, transFat);
        }
 
        Double sodium = entity.getSodium();
        if (sodium != null) {
            stmt.bindDouble(12, sodium);
        }
 
        Double carbs = entity.getCarbs();
        if (carbs != null) {
            stmt.bindDouble(13, carbs);
        }
 
        Double fiber = entity.getFiber();
        if (fiber != null) {
            stmt.bindDouble(14, fiber);
        }
 
        Double sugars = entity.getSugar();
        if (sugars != null) {
            stmt.bindDouble(15, sugars);
        }
 
        Double protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(16, protein);
        }
        // SIZE is NOT NULL and takes getServingSize() with no null check; UNIT, just below, takes
        // getServingUnit() and may be NULL.
        stmt.bindDouble(17, entity.getServingSize());
 
        String unit = entity.getServingUnit();
        if (unit != null) {
            stmt.bindString(18, unit);
        }
        stmt.bindLong(19, entity.getMealType());
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(20, photo);
        }
        // Stored as 1 or 0, and read back as true for any non-zero value.
        stmt.bindLong(21, entity.isDirty() ? 1l: 0l);
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(22, lastModified);
        }
    }

    /**
     * The offset is where this entity's columns begin in the cursor, so the key is at offset + 0;
     * a NULL key column maps to a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Arguments follow the column order, so with offset 0 mealType comes from column 18. Nullable
     * columns go through isNull so NULL becomes Java null. The NOT NULL ones (name, brand,
     * recordTime, calorie, size, mealType and isDirty) are read directly.
     */
    @Override
    public FoodRecord readEntity(Cursor cursor, int offset) {
        FoodRecord entity = new FoodRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getString(offset + 2), // name
            cursor.getString(offset + 3), // brand
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // foodId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // foodLocalId
            cursor.getLong(offset + 6), // recordTime
            cursor.getInt(offset + 7), // calorie
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // totalFat
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // saturatedFat
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // transFat
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // sodium
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // carbs
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // fiber
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // sugars
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // protein
            cursor.getDouble(offset + 16), // size
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // unit
            cursor.getInt(offset + 18), // mealType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // photo
            cursor.getShort(offset + 20) != 0, // isDirty
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21) // lastModified
        );
        return entity;
    }
    
    /**
     * Stores the assigned row id on the entity and returns it as the key, so later updates and
     * deletes address the same row.
     */
    @Override
    protected Long updateKeyAfterInsert(FoodRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FoodRecord entity) {
        // A null entity, or a saved-never entity with a null id, both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, FoodRecord entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
