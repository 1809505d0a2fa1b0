/*
 * Maps FoodItem entities to rows of the 27-column FOOD table through greenDAO's AbstractDao. The
 * static createTable and dropTable methods manage the schema. The library calls bindValues to
 * write an entity into a prepared insert or update statement, and readEntity to build one from a
 * query cursor. All of these depend on one shared column order: the Property ordinals, the column
 * list in createTable, the 1-based bind indices and the 0-based cursor offsets must line up, so
 * adding or moving a column means changing every one of them together. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity so getKey can return it later.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.FoodItem;

/**
 * DAO for table "FOOD".
*/
public class FoodDao extends AbstractDao<FoodItem, Long> {

    /**
     * The SQL in createTable and dropTable spells out the literal 'FOOD' instead of reading this
     * constant, so a rename has to change both.
     */
    public static final String TABLENAME = "FOOD";

    /**
     * Properties of entity FoodItem.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position, matching the numbered comments in
         * createTable and the cursor offsets in readEntity; only Id is flagged as the primary key.
         * Boxed types (Long, Double, Integer) mark columns that may hold NULL, while every
         * primitive-typed property (int, double, boolean) maps to a NOT NULL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Tags = new Property(3, String.class, "tags", false, "TAGS");
        public final static Property Brand = new Property(4, String.class, "brand", false, "BRAND");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property IsMyFood = new Property(6, int.class, "isMyFood", false, "IS_MY_FOOD");
        public final static Property Calorie = new Property(7, int.class, "calorie", false, "CALORIE");
        public final static Property TotalFat = new Property(8, Double.class, "totalFat", false, "TOTAL_FAT");
        public final static Property SaturatedFat = new Property(9, Double.class, "saturatedFat", false, "SATURATED_FAT");
        public final static Property TransFat = new Property(10, Double.class, "transFat", false, "TRANS_FAT");
        public final static Property Sodium = new Property(11, Double.class, "sodium", false, "SODIUM");
        public final static Property Carbs = new Property(12, Double.class, "carbs", false, "CARBS");
        public final static Property Fiber = new Property(13, Double.class, "fiber", false, "FIBER");
        public final static Property Sugars = new Property(14, Double.class, "sugars", false, "SUGARS");
        public final static Property Protein = new Property(15, Double.class, "protein", false, "PROTEIN");
        public final static Property ServingSize = new Property(16, double.class, "servingSize", false, "SERVING_SIZE");
        public final static Property ServingUnit = new Property(17, String.class, "servingUnit", false, "SERVING_UNIT");
        public final static Property ContainerSize = new Property(18, double.class, "containerSize", false, "CONTAINER_SIZE");
        public final static Property Photo = new Property(19, String.class, "photo", false, "PHOTO");
        public final static Property Source = new Property(20, String.class, "source", false, "SOURCE");
        public final static Property Ranking = new Property(21, Integer.class, "ranking", false, "RANKING");
        public final static Property LastUsed = new Property(22, Long.class, "lastUsed", false, "LAST_USED");
        public final static Property IsDirty = new Property(23, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(24, Long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property QueryBatch = new Property(25, Long.class, "queryBatch", false, "QUERY_BATCH");
        public final static Property QueryOrder = new Property(26, Integer.class, "queryOrder", false, "QUERY_ORDER");
    }

    /**
     * Both the config and the session are passed unchanged to AbstractDao.
     */
    public FoodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'FOOD' (", so
        // running it on a database that already has the table does nothing; with false, the same
        // call on an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite fills it in when an insert
        // binds NULL there, and it never reuses a row id, even after deletes. SERVER_ID is UNIQUE,
        // so a second row with the same non-null server id makes the insert fail, while any number
        // of rows may leave it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'FOOD' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SERVER_ID' INTEGER UNIQUE ," + // 1: serverId
                "'NAME' TEXT NOT NULL ," + // 2: name
                "'TAGS' TEXT," + // 3: tags
                "'BRAND' TEXT NOT NULL ," + // 4: brand
                "'TYPE' INTEGER NOT NULL ," + // 5: type
                "'IS_MY_FOOD' INTEGER NOT NULL ," + // 6: isMyFood
                "'CALORIE' INTEGER NOT NULL ," + // 7: calorie
                "'TOTAL_FAT' REAL," + // 8: totalFat
                "'SATURATED_FAT' REAL," + // 9: saturatedFat
                "'TRANS_FAT' REAL," + // 10: transFat
                "'SODIUM' REAL," + // 11: sodium
                "'CARBS' REAL," + // 12: carbs
                "'FIBER' REAL," + // 13: fiber
                "'SUGARS' REAL," + // 14: sugars
                "'PROTEIN' REAL," + // 15: protein
                "'SERVING_SIZE' REAL NOT NULL ," + // 16: servingSize
                "'SERVING_UNIT' TEXT," + // 17: servingUnit
                "'CONTAINER_SIZE' REAL NOT NULL ," + // 18: containerSize
                "'PHOTO' TEXT," + // 19: photo
                "'SOURCE' TEXT," + // 20: source
                "'RANKING' INTEGER," + // 21: ranking
                "'LAST_USED' INTEGER," + // 22: lastUsed
                "'IS_DIRTY' INTEGER NOT NULL ," + // 23: isDirty
                "'LAST_MODIFIED' INTEGER," + // 24: lastModified
                "'QUERY_BATCH' INTEGER," + // 25: queryBatch
                "'QUERY_ORDER' INTEGER);"); // 26: queryOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true,
        // that case becomes a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOOD'";
        db.execSQL(sql);
    }

    /**
     * Parameter indices are the Property ordinal plus one, because SQLite parameters start at 1;
     * for example, TOTAL_FAT at ordinal 8 is bound at index 9.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodItem entity) {
        // The statement is reused across entities, so its old values must be cleared first.
        // Nullable fields below are skipped when null, and a skipped parameter reads as NULL only
        // because of this reset; without it, the previous entity's value would be written again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A new entity has no id, so parameter 1 stays NULL and SQLite assigns the row id; an
        // entity that already has an id is written under that id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        // NAME is NOT NULL and is bound with no check. Android's bindString throws
        // IllegalArgumentException for a null value, so a null name fails here before reaching
        // SQLite.
        stmt.bindString(3, entity.getName());
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(4, tags);
        }
        stmt.bindString(5, entity.getBrand());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getSyncState());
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
        // SERVING_SIZE, and CONTAINER_SIZE below, are bound without a null check to match their
        // NOT NULL columns.
        stmt.bindDouble(17, entity.getServingSize());
 
        String servingUnit = entity.getServingUnit();
        if (servingUnit != null) {
            stmt.bindString(18, servingUnit);
        }
        stmt.bindDouble(19, entity.getContainerSize());
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(20, photo);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(21, source);
        }
 
        Integer ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindLong(22, ranking);
        }
 
        Long lastUsed = entity.getCreatedTime();
        if (lastUsed != null) {
            stmt.bindLong(23, lastUsed);
        }
        // Booleans are stored as INTEGER: true becomes 1 and false becomes 0, and readEntity turns
        // them back with a != 0 test.
        stmt.bindLong(24, entity.isDirty() ? 1l: 0l);
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(25, lastModified);
        }
 
        Long queryBatch = entity.getQueryBatch();
        if (queryBatch != null) {
            stmt.bindLong(26, queryBatch);
        }
 
        Integer queryOrder = entity.getQueryOrder();
        if (queryOrder != null) {
            stmt.bindLong(27, queryOrder);
        }
    }

    /**
     * Reads only the key column. The offset is the cursor index of this entity's first column, so
     * _id sits at offset + 0, and a NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Constructor arguments are passed in column order, for example totalFat from cursor column 13
     * when the offset is 5. Nullable columns are checked with isNull first so that SQL NULL
     * becomes Java null rather than a number. NOT NULL columns are read directly, and isDirty
     * treats any non-zero value as true.
     */
    @Override
    public FoodItem readEntity(Cursor cursor, int offset) {
        FoodItem entity = new FoodItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tags
            cursor.getString(offset + 4), // brand
            cursor.getInt(offset + 5), // type
            cursor.getInt(offset + 6), // isMyFood
            cursor.getInt(offset + 7), // calorie
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // totalFat
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // saturatedFat
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // transFat
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // sodium
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // carbs
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // fiber
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // sugars
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // protein
            cursor.getDouble(offset + 16), // servingSize
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // servingUnit
            cursor.getDouble(offset + 18), // containerSize
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // photo
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // source
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // ranking
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // lastUsed
            cursor.getShort(offset + 23) != 0, // isDirty
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // lastModified
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // queryBatch
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26) // queryOrder
        );
        return entity;
    }
    
    /**
     * Called after an insert with the new row id. Storing the id on the entity lets later updates
     * and deletes, which look up the key through getKey, reach the same row; the returned value
     * serves as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(FoodItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FoodItem entity) {
        // A null entity yields a null key instead of throwing, and an entity whose id is still
        // null gives null as well.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, FoodItem entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    /**
     * Returns true; the entity is changed by this DAO, since updateKeyAfterInsert calls setId on
     * it.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
