/*
 * Maps ShopOrder entities to the 26-column SHOP_ORDER table through the greenDAO base class. Each
 * field has one position that is shared by the Properties ordinal, the createTable column,
 * bindValues' parameter (ordinal plus one) and readEntity's cursor offset, so a column added or
 * moved in one place must be matched in all four. Nullable wrapper fields are left unbound when
 * null and read back as null through isNull. TYPE, STATUS and IS_DIRTY are primitives declared NOT
 * NULL and are always bound. After an insert, updateKeyAfterInsert writes SQLite's row id into the
 * entity.
 */
package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.ShopOrder;

/**
 * DAO for table "SHOP_ORDER". The entity fields map to the ShopOrderDto columns by position, as DtoMapper fills them.
 */
public class ShopOrderDao extends AbstractDao<ShopOrder, Long> {

    public static final String TABLENAME = "SHOP_ORDER";

    /** Column order follows the ShopOrder constructor. */
    public static class Properties {
        /**
         * The first argument is the column position: the bind index in bindValues is this value
         * plus one and the cursor offset in readEntity is this value, so SECRET at 21 binds as 22
         * and is read at offset + 21.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SERVER_ID is a separate column from _id; a locally created order has a row id but may
         * still have no server id.
         */
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * Integer rather than int lets the optional shipping and payment fields hold NULL, while
         * TYPE and STATUS use int and are NOT NULL.
         */
        public final static Property ShipType = new Property(3, Integer.class, "shipType", false, "SHIP_TYPE");
        public final static Property ShipFee = new Property(4, Integer.class, "shipFee", false, "SHIP_FEE");
        public final static Property PayType = new Property(5, Integer.class, "payType", false, "PAY_TYPE");
        public final static Property ShipName = new Property(6, String.class, "shipName", false, "SHIP_NAME");
        public final static Property ShipTel = new Property(7, String.class, "shipTel", false, "SHIP_TEL");
        public final static Property ShipAddr = new Property(8, String.class, "shipAddr", false, "SHIP_ADDR");
        public final static Property ShipZipCode = new Property(9, String.class, "shipZipCode", false, "SHIP_ZIP_CODE");
        public final static Property ShipCvsCode = new Property(10, String.class, "shipCvsCode", false, "SHIP_CVS_CODE");
        public final static Property ShipCvsName = new Property(11, String.class, "shipCvsName", false, "SHIP_CVS_NAME");
        public final static Property ShipCvsTel = new Property(12, String.class, "shipCvsTel", false, "SHIP_CVS_TEL");
        public final static Property BillName = new Property(13, String.class, "billName", false, "BILL_NAME");
        public final static Property BillTel = new Property(14, String.class, "billTel", false, "BILL_TEL");
        public final static Property BillEmail = new Property(15, String.class, "billEmail", false, "BILL_EMAIL");
        /**
         * PRODUCT_IDS and PRODUCT_QNTS are plain TEXT columns; this DAO stores and returns the
         * strings whole and never splits them.
         */
        public final static Property ProductIds = new Property(16, String.class, "productIds", false, "PRODUCT_IDS");
        public final static Property ProductQnts = new Property(17, String.class, "productQnts", false, "PRODUCT_QNTS");
        public final static Property PromoCode = new Property(18, String.class, "promoCode", false, "PROMO_CODE");
        public final static Property PromoDiscount = new Property(19, Integer.class, "promoDiscount", false, "PROMO_DISCOUNT");
        public final static Property Amount = new Property(20, Integer.class, "amount", false, "AMOUNT");
        public final static Property Secret = new Property(21, String.class, "secret", false, "SECRET");
        public final static Property Status = new Property(22, int.class, "status", false, "STATUS");
        /**
         * Held as 1 or 0 in an INTEGER column and turned back into a boolean by comparing with 0.
         */
        public final static Property IsDirty = new Property(23, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property CreatedDate = new Property(24, Long.class, "createdDate", false, "CREATED_DATE");
        public final static Property LastModified = new Property(25, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public ShopOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing on a database that already has SHOP_ORDER.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing comments give each column's position, which must match the Properties
        // ordinals and the bind and cursor indexes below.
        db.execSQL("CREATE TABLE " + constraint + "'SHOP_ORDER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_ID' INTEGER ," + // 1: serverId
                "'TYPE' INTEGER NOT NULL ," + // 2: type
                "'SHIP_TYPE' INTEGER ," + // 3: shipType
                "'SHIP_FEE' INTEGER ," + // 4: shipFee
                "'PAY_TYPE' INTEGER ," + // 5: payType
                "'SHIP_NAME' TEXT ," + // 6: shipName
                "'SHIP_TEL' TEXT ," + // 7: shipTel
                "'SHIP_ADDR' TEXT ," + // 8: shipAddr
                "'SHIP_ZIP_CODE' TEXT ," + // 9: shipZipCode
                "'SHIP_CVS_CODE' TEXT ," + // 10: shipCvsCode
                "'SHIP_CVS_NAME' TEXT ," + // 11: shipCvsName
                "'SHIP_CVS_TEL' TEXT ," + // 12: shipCvsTel
                "'BILL_NAME' TEXT ," + // 13: billName
                "'BILL_TEL' TEXT ," + // 14: billTel
                "'BILL_EMAIL' TEXT ," + // 15: billEmail
                "'PRODUCT_IDS' TEXT ," + // 16: productIds
                "'PRODUCT_QNTS' TEXT ," + // 17: productQnts
                "'PROMO_CODE' TEXT ," + // 18: promoCode
                "'PROMO_DISCOUNT' INTEGER ," + // 19: promoDiscount
                "'AMOUNT' INTEGER ," + // 20: amount
                "'SECRET' TEXT ," + // 21: secret
                "'STATUS' INTEGER NOT NULL ," + // 22: status
                "'IS_DIRTY' INTEGER NOT NULL ," + // 23: isDirty
                "'CREATED_DATE' INTEGER ," + // 24: createdDate
                "'LAST_MODIFIED' INTEGER);"); // 25: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHOP_ORDER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShopOrder entity) {
        // The compiled insert statement is reused, so clearing stops any unbound nullable column
        // from keeping the previous order's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        // TYPE is a primitive int and NOT NULL, so it is bound with no null check.
        stmt.bindLong(3, entity.getType());

        // The Integer fields are widened to long for bindLong; a null leaves the parameter NULL
        // instead of storing 0.
        Integer shipType = entity.getShipType();
        if (shipType != null) {
            stmt.bindLong(4, shipType);
        }

        Integer shipFee = entity.getShipFee();
        if (shipFee != null) {
            stmt.bindLong(5, shipFee);
        }

        Integer payType = entity.getPayType();
        if (payType != null) {
            stmt.bindLong(6, payType);
        }

        // Each string field from SHIP_NAME to BILL_EMAIL follows the same pattern: bound at its
        // ordinal plus one when non-null, left NULL otherwise.
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(7, shipName);
        }

        String shipTel = entity.getShipTel();
        if (shipTel != null) {
            stmt.bindString(8, shipTel);
        }

        String shipAddr = entity.getShipAddr();
        if (shipAddr != null) {
            stmt.bindString(9, shipAddr);
        }

        String shipZipCode = entity.getShipZipCode();
        if (shipZipCode != null) {
            stmt.bindString(10, shipZipCode);
        }

        String shipCvsCode = entity.getShipCvsCode();
        if (shipCvsCode != null) {
            stmt.bindString(11, shipCvsCode);
        }

        String shipCvsName = entity.getShipCvsName();
        if (shipCvsName != null) {
            stmt.bindString(12, shipCvsName);
        }

        String shipCvsTel = entity.getShipCvsTel();
        if (shipCvsTel != null) {
            stmt.bindString(13, shipCvsTel);
        }

        String billName = entity.getBillName();
        if (billName != null) {
            stmt.bindString(14, billName);
        }

        String billTel = entity.getBillTel();
        if (billTel != null) {
            stmt.bindString(15, billTel);
        }

        String billEmail = entity.getBillEmail();
        if (billEmail != null) {
            stmt.bindString(16, billEmail);
        }

        String productIds = entity.getProductIds();
        if (productIds != null) {
            stmt.bindString(17, productIds);
        }

        String productQnts = entity.getProductQnts();
        if (productQnts != null) {
            stmt.bindString(18, productQnts);
        }

        String promoCode = entity.getPromoCode();
        if (promoCode != null) {
            stmt.bindString(19, promoCode);
        }

        // PROMO_DISCOUNT and AMOUNT are nullable Integers, so an order without them keeps NULL,
        // not 0.
        Integer promoDiscount = entity.getPromoDiscount();
        if (promoDiscount != null) {
            stmt.bindLong(20, promoDiscount);
        }

        Integer amount = entity.getAmount();
        if (amount != null) {
            stmt.bindLong(21, amount);
        }

        // SECRET is stored as given and bound at index 22, after AMOUNT at 21.
        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(22, secret);
        }
        // STATUS and IS_DIRTY are NOT NULL primitives and are always bound, with the dirty flag
        // written as 1 or 0.
        stmt.bindLong(23, entity.getStatus());
        stmt.bindLong(24, entity.isDirty() ? 1L: 0L);

        // CREATED_DATE is filled from the entity's created time; a null leaves the column NULL.
        Long createdDate = entity.getCreatedTime();
        if (createdDate != null) {
            stmt.bindLong(25, createdDate);
        }

        // LAST_MODIFIED is the last parameter, index 26, which matches its column position 25.
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(26, lastModified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShopOrder readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order exactly, so the cursor must return
        // this table's 26 columns in createTable's order starting at offset.
        return new ShopOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // shipType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // shipFee
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // payType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shipName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shipTel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // shipAddr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shipZipCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shipCvsCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shipCvsName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shipCvsTel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // billName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // billTel
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // billEmail
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // productIds
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // productQnts
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // promoCode
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // promoDiscount
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // amount
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // secret
            cursor.getInt(offset + 22), // status
            cursor.getShort(offset + 23) != 0, // isDirty
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // createdDate
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25) // lastModified
        );
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, ShopOrder entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected Long updateKeyAfterInsert(ShopOrder entity, long rowId) {
        // Writing the row id back links the in-memory order to its row, so a later update targets
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShopOrder entity) {
        // Returns null for a null entity and for an order that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class call updateKeyAfterInsert after an insert, so the
        // entity receives its row id.
        return true;
    }
}
