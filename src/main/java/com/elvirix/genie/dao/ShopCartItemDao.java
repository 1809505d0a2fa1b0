/*
 * Stores cart items in the SHOP_CART_ITEM table and rebuilds them through the greenDAO base class.
 * Each row holds a list position, a product id, a quantity, a dirty flag and an optional
 * modification time. bindValues writes these fields as statement parameters 1 to 6 in column
 * order, readEntity reads them back from the cursor at offset + 0 to offset + 5, and
 * updateKeyAfterInsert stores SQLite's row id in the entity after an insert.
 */
package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.ShopCartItem;

/**
 * DAO for table "SHOP_CART_ITEM". One row per product in the cart.
 */
public class ShopCartItemDao extends AbstractDao<ShopCartItem, Long> {

    public static final String TABLENAME = "SHOP_CART_ITEM";

    /** Column order follows the ShopCartItem constructor. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * POSITION is a separate column from _id, so a cart's display order can change without
         * changing row ids.
         */
        public final static Property Position = new Property(1, int.class, "position", false, "POSITION");
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Quantity = new Property(3, int.class, "quantity", false, "QUANTITY");
        /**
         * Held as 1 or 0 in an INTEGER column, because SQLite has no boolean type.
         */
        public final static Property IsDirty = new Property(4, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(5, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public ShopCartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SHOP_CART_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POSITION' INTEGER NOT NULL ," + // 1: position
                "'PRODUCT_ID' INTEGER NOT NULL ," + // 2: productId
                "'QUANTITY' INTEGER NOT NULL ," + // 3: quantity
                "'IS_DIRTY' INTEGER NOT NULL ," + // 4: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 5: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHOP_CART_ITEM'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShopCartItem entity) {
        // The statement is reused between items, so clearing keeps an item with a null id or null
        // modification time from inheriting the previous item's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPosition());
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getQuantity());
        // isDirty is written as 1 or 0, and readEntity returns true for any nonzero stored value.
        stmt.bindLong(5, entity.isDirty() ? 1L: 0L);

        // The entity's updatedAt value is stored in LAST_MODIFIED; when it is null the column
        // stays NULL and is read back as null.
        Long lastModified = entity.getUpdatedAt();
        if (lastModified != null) {
            stmt.bindLong(6, lastModified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this table's columns, at offset + 0 in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShopCartItem readEntity(Cursor cursor, int offset) {
        return new ShopCartItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // position
            cursor.getLong(offset + 2), // productId
            cursor.getInt(offset + 3), // quantity
            cursor.getShort(offset + 4) != 0, // isDirty
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // lastModified
        );
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, ShopCartItem entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected Long updateKeyAfterInsert(ShopCartItem entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so getKey returns it from
        // then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShopCartItem entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
