/*
 * Maps FoodCategoryList entities to and from rows of a three-column SQLite table through the
 * greenDAO base class. createTable and dropTable manage the schema. bindValues fills the base
 * class's prepared insert statement, readEntity and readKey rebuild an entity or its key from a
 * cursor row, and updateKeyAfterInsert with getKey keeps the entity's id equal to the SQLite row
 * id. The column order in createTable, the Properties ordinals, the bind indexes and the cursor
 * offsets must agree, so a new column has to be added at the same position in all four.
 */
package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.FoodCategoryList;

/**
 * DAO for table "FOOD_CATEGORY_LIST". Links a food to a food category.
 */
public class FoodCategoryListDao extends AbstractDao<FoodCategoryList, Long> {

    public static final String TABLENAME = "FOOD_CATEGORY_LIST";

    /** Column order follows the FoodCategoryList constructor. */
    public static class Properties {
        /**
         * The first argument is the column position, so the bind index is this value plus one and
         * the cursor offset is this value. true marks the primary key, which is kept in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryId = new Property(1, long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property FoodId = new Property(2, long.class, "foodId", false, "FOOD_ID");
    }

    public FoodCategoryListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, running this against a database that already has the table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FOOD_CATEGORY_LIST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 1: categoryId
                "'FOOD_ID' INTEGER NOT NULL);"); // 2: foodId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOOD_CATEGORY_LIST'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FoodCategoryList entity) {
        // The compiled statement is reused from one entity to the next, so old values are cleared
        // first; a null id then leaves parameter 1 as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id lets SQLite's INTEGER PRIMARY KEY pick the next row id, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCategoryId());
        stmt.bindLong(3, entity.getFoodId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position where this table's columns start in the cursor row, so plain and
        // joined queries can share this code.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FoodCategoryList readEntity(Cursor cursor, int offset) {
        return new FoodCategoryList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // categoryId
            cursor.getLong(offset + 2) // foodId
        );
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, FoodCategoryList entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected Long updateKeyAfterInsert(FoodCategoryList entity, long rowId) {
        // Writing the row id back means a second insert or an update of this entity addresses the
        // row just created.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FoodCategoryList entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
