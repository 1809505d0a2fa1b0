/*
 * Maps FoodCategory entities to the FOOD_CATEGORY table for greenDAO's AbstractDao. The base class
 * calls these methods to create the table, bind statements, read rows and set the id after an
 * insert. All four columns are nullable, so bindValues binds each one only when its value is
 * non-null, and readEntity turns each NULL back into null. Column positions equal the property
 * ordinals, and the constructor takes them in that order.
 */
package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.FoodCategory;

/**
 * DAO for table "FOOD_CATEGORY". Filled from res/raw/food_category_csv; a null PARENT marks a top category.
 */
public class FoodCategoryDao extends AbstractDao<FoodCategory, Long> {

    public static final String TABLENAME = "FOOD_CATEGORY";

    /** Column order follows the FoodCategory constructor. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Parent = new Property(1, Long.class, "parent", false, "PARENT");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
    }

    public FoodCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists adds IF NOT EXISTS, so an existing table causes no error.
        db.execSQL("CREATE TABLE " + constraint + "'FOOD_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PARENT' INTEGER ," + // 1: parent
                "'NAME' TEXT ," + // 2: name
                "'IMAGE' TEXT);"); // 3: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOOD_CATEGORY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FoodCategory entity) {
        // Clearing first makes every skipped null field a NULL rather than the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // PARENT is filled from getParentId and IMAGE from getImagePath; a null value leaves its
        // parameter NULL.
        Long parent = entity.getParentId();
        if (parent != null) {
            stmt.bindLong(2, parent);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String image = entity.getImagePath();
        if (image != null) {
            stmt.bindString(4, image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FoodCategory readEntity(Cursor cursor, int offset) {
        return new FoodCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // image
        );
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, FoodCategory entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected Long updateKeyAfterInsert(FoodCategory entity, long rowId) {
        // The rowid is the alias of the INTEGER PRIMARY KEY _id. For example, a category inserted
        // with a null id that gets rowid 5 leaves with id 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FoodCategory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
