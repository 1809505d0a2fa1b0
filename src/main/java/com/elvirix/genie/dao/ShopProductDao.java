/*
 * Maps ShopProduct objects to rows of the SHOP_PRODUCT SQLite table through greenDAO's
 * AbstractDao, with a Long key kept in the _id column. The static createTable and dropTable manage
 * the schema, bindValues writes an entity into a prepared statement, readEntity builds one from a
 * cursor row, and updateKeyAfterInsert copies the assigned row id back onto the entity. All of
 * them rely on one shared column order: a property with ordinal n is statement parameter n + 1 and
 * cursor column offset + n. Adding or moving a column therefore means changing Properties, the
 * CREATE TABLE text, bindValues and readEntity together.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.ShopProduct;

/**
 * The Long type argument is the key type that readKey, getKey and updateKeyAfterInsert return,
 * taken from the _id column.
 */
public class ShopProductDao extends AbstractDao<ShopProduct, Long> {

    public static final String TABLENAME = "SHOP_PRODUCT";

    /**
     * Properties of entity ShopProduct.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position in readEntity and one less than its bind
         * index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * IsParent is a boxed Boolean stored as INTEGER 0 or 1, so it has three states: true,
         * false and NULL.
         */
        public final static Property IsParent = new Property(2, Boolean.class, "isParent", false, "IS_PARENT");
        public final static Property Parent = new Property(3, Long.class, "parent", false, "PARENT");
        public final static Property FlavorName = new Property(4, String.class, "flavorName", false, "FLAVOR_NAME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Category = new Property(6, String.class, "category", false, "CATEGORY");
        public final static Property Desc = new Property(7, String.class, "desc", false, "DESC");
        public final static Property Spec = new Property(8, String.class, "spec", false, "SPEC");
        public final static Property Photos = new Property(9, String.class, "photos", false, "PHOTOS");
        public final static Property PriceText = new Property(10, String.class, "priceText", false, "PRICE_TEXT");
        public final static Property Price = new Property(11, int.class, "price", false, "PRICE");
        public final static Property Msrp = new Property(12, int.class, "msrp", false, "MSRP");
        public final static Property PayShips = new Property(13, String.class, "payShips", false, "PAY_SHIPS");
        public final static Property ShipDesc = new Property(14, String.class, "shipDesc", false, "SHIP_DESC");
        public final static Property ShipDate = new Property(15, String.class, "shipDate", false, "SHIP_DATE");
        public final static Property StartTime = new Property(16, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(17, Long.class, "endTime", false, "END_TIME");
        public final static Property Order = new Property(18, int.class, "order", false, "ORDER");
        public final static Property Status = new Property(19, int.class, "status", false, "STATUS");
        public final static Property LastModified = new Property(20, long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property SyncTime = new Property(21, long.class, "syncTime", false, "SYNC_TIME");
    }

    public ShopProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statement, so with ifNotExists
        // true a repeat call skips each existing object instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns are the ones bindValues binds without a null check; the others are
        // bound only when the getter returns non-null. '_id' INTEGER PRIMARY KEY makes it SQLite's
        // row id, so an insert that leaves it NULL gets a new id.
        db.execSQL("CREATE TABLE " + constraint + "'SHOP_PRODUCT' (" +
            "'_id' INTEGER PRIMARY KEY ," + //0: id
            "'TYPE' INTEGER NOT NULL ," + //1: type
            "'IS_PARENT' INTEGER," + //2: isParent
            "'PARENT' INTEGER," + //3: parent
            "'FLAVOR_NAME' TEXT," + //4: flavorName
            "'NAME' TEXT NOT NULL ," + //5: name
            "'CATEGORY' TEXT NOT NULL ," + //6: category
            "'DESC' TEXT NOT NULL ," + //7: desc
            "'SPEC' TEXT NOT NULL ," + //8: spec
            "'PHOTOS' TEXT NOT NULL ," + //9: photos
            "'PRICE_TEXT' TEXT," + //10: priceText
            "'PRICE' INTEGER NOT NULL ," + //11: price
            "'MSRP' INTEGER NOT NULL ," + //12: msrp
            "'PAY_SHIPS' TEXT," + //13: payShips
            "'SHIP_DESC' TEXT," + //14: shipDesc
            "'SHIP_DATE' TEXT," + //15: shipDate
            "'START_TIME' INTEGER NOT NULL ," + //16: startTime
            "'END_TIME' INTEGER," + //17: endTime
            "'ORDER' INTEGER NOT NULL ," + //18: order
            "'STATUS' INTEGER NOT NULL ," + //19: status
            "'LAST_MODIFIED' INTEGER NOT NULL ," + //20: lastModified
            "'SYNC_TIME' INTEGER NOT NULL );"); // 21: syncTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SHOP_PRODUCT_SYNC_TIME ON SHOP_PRODUCT" +
            " (SYNC_TIME);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named; SQLite drops IDX_SHOP_PRODUCT_SYNC_TIME along with it. With
        // ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHOP_PRODUCT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShopProduct entity) {
        // The statement is reused across entities; clearing first leaves every parameter that is
        // skipped below for a null field as NULL, not the previous entity's value.
        stmt.clearBindings();

        // A null product id stays unbound and so inserts NULL into _id, letting SQLite choose the
        // id.
        Long id = entity.getProductId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getActionType());

        Boolean isParent = entity.isParent();
        if (isParent != null) {
            // Example: true binds 1, false binds 0, and null binds nothing, which stores NULL.
            stmt.bindLong(3, isParent ? 1L: 0L);
        }

        Long parent = entity.getParentId();
        if (parent != null) {
            stmt.bindLong(4, parent);
        }

        String flavorName = entity.getFlavorName();
        if (flavorName != null) {
            stmt.bindString(5, flavorName);
        }
        // These five strings fill NOT NULL columns and are bound unchecked; Android's bindString
        // throws IllegalArgumentException on null, so each must be set before an insert or update.
        stmt.bindString(6, entity.getName());
        stmt.bindString(7, entity.getCategory());
        stmt.bindString(8, entity.getDesc());
        stmt.bindString(9, entity.getSpec());
        stmt.bindString(10, entity.getPhotos());

        String priceText = entity.getPriceText();
        if (priceText != null) {
            stmt.bindString(11, priceText);
        }
        stmt.bindLong(12, entity.getPrice());
        stmt.bindLong(13, entity.getMsrp());

        String payShips = entity.getPayShips();
        if (payShips != null) {
            stmt.bindString(14, payShips);
        }

        String shipDesc = entity.getShipDesc();
        if (shipDesc != null) {
            stmt.bindString(15, shipDesc);
        }

        String shipDate = entity.getShipDate();
        if (shipDate != null) {
            stmt.bindString(16, shipDate);
        }
        stmt.bindLong(17, entity.getStartTime());

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(18, endTime);
        }
        // getSortOrder fills the ORDER column and getStockStatus the STATUS column, matching
        // ordinals 18 and 19.
        stmt.bindLong(19, entity.getSortOrder());
        stmt.bindLong(20, entity.getStockStatus());
        stmt.bindLong(21, entity.getLastModified());
        stmt.bindLong(22, entity.getSyncTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; _id is the first of them, and
        // a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ShopProduct readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order: with offset 0, name comes from column 5 and syncTime
        // from column 21. isParent is read as a short compared with zero, so any nonzero stored
        // value comes back true; nullable columns are checked with isNull first so NULL becomes a
        // Java null.
        ShopProduct entity = new ShopProduct(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isParent
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // parent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // flavorName
            cursor.getString(offset + 5), // name
            cursor.getString(offset + 6), // category
            cursor.getString(offset + 7), // desc
            cursor.getString(offset + 8), // spec
            cursor.getString(offset + 9), // photos
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // priceText
            cursor.getInt(offset + 11), // price
            cursor.getInt(offset + 12), // msrp
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // payShips
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shipDesc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // shipDate
            cursor.getLong(offset + 16), // startTime
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // endTime
            cursor.getInt(offset + 18), // order
            cursor.getInt(offset + 19), // status
            cursor.getLong(offset + 20), // lastModified
            cursor.getLong(offset + 21)  // syncTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShopProduct entity, long rowId) {
        // For this INTEGER PRIMARY KEY table the insert's row id is the _id value; storing it on
        // the entity lets later updates and deletes keyed through getKey find the row.
        entity.setProductId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShopProduct entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, ShopProduct entity, int offset) {
        // Reached whenever the base class reads a row into an existing ShopProduct, so that path
        // always fails here.
        throw new UnsupportedOperationException("refresh is not used");
    }

    /**
     * Returning true tells the base class it may write into entities, so it calls
     * updateKeyAfterInsert after an insert.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
