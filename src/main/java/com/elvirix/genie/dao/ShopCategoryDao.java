/*
 * Maps ShopCategory entities to rows of SHOP_CATEGORY through the greenDAO base class: a row id,
 * an optional name, a sort order and a sync time. bindValues writes these fields as statement
 * parameters 1 to 4, and readEntity reads them back at cursor positions offset + 0 to offset + 3.
 * Only the id and the name may be NULL; order and sync time are declared NOT NULL and are bound on
 * every insert.
 */
package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.ShopCategory;

/**
 * DAO for table "SHOP_CATEGORY". SYNC_TIME tells the rows of the latest categories.json apart.
 */
public class ShopCategoryDao extends AbstractDao<ShopCategory, Long> {

    public static final String TABLENAME = "SHOP_CATEGORY";

    /** Column order follows the ShopCategory constructor. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * ORDER is an SQL keyword, so the column name only works because createTable quotes every
         * name.
         */
        public final static Property Order = new Property(2, int.class, "order", false, "ORDER");
        /**
         * Each category row carries the sync time it was written with, so rows from different
         * loads can be told apart by this value.
         */
        public final static Property SyncTime = new Property(3, long.class, "syncTime", false, "SYNC_TIME");
    }

    public ShopCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The single quotes around table and column names let the keyword column ORDER be created
        // without a parse error.
        db.execSQL("CREATE TABLE " + constraint + "'SHOP_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT ," + // 1: name
                "'ORDER' INTEGER NOT NULL ," + // 2: order
                "'SYNC_TIME' INTEGER NOT NULL);"); // 3: syncTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHOP_CATEGORY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShopCategory entity) {
        // Clearing keeps a category with a null name from reusing the NAME bound for the previous
        // category in the shared statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        // A null name leaves NAME as NULL, which readEntity turns back into null through isNull.
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getOrder());
        stmt.bindLong(4, entity.getSyncTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShopCategory readEntity(Cursor cursor, int offset) {
        return new ShopCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // order
            cursor.getLong(offset + 3) // syncTime
        );
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, ShopCategory entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected Long updateKeyAfterInsert(ShopCategory entity, long rowId) {
        // Stores the new row id in the entity so getKey and later updates address the inserted
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShopCategory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
