/*
 * Maps Favorite entities to the FAVORITE table for greenDAO's AbstractDao. The base class calls
 * createTable and dropTable for the schema, bindValues for inserts and updates, readKey and
 * readEntity for cursor rows, and updateKeyAfterInsert after an insert. Column positions equal the
 * property ordinals, and readEntity reads them in that order. TYPE, ITEM_ID and IS_DIRTY are NOT
 * NULL and always bound; SERVER_ID and LAST_MODIFIED stay NULL when the entity's value is null.
 */
package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.Favorite;

/**
 * DAO for table "FAVORITE". Type 1 is a food; ITEM_ID is the server id of the item.
 */
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /** Column order follows the Favorite constructor. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * ITEM_ID is a primitive long and is always stored. SERVER_ID is a separate column and may
         * be NULL.
         */
        public final static Property ItemId = new Property(2, long.class, "itemId", false, "ITEM_ID");
        public final static Property ServerId = new Property(3, Long.class, "serverId", false, "SERVER_ID");
        public final static Property IsDirty = new Property(4, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(5, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so an existing table causes no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' INTEGER NOT NULL ," + // 1: type
                "'ITEM_ID' INTEGER NOT NULL ," + // 2: itemId
                "'SERVER_ID' INTEGER ," + // 3: serverId
                "'IS_DIRTY' INTEGER NOT NULL ," + // 4: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 5: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Clearing first keeps a previous entity's value from staying in a parameter that this
        // entity leaves unbound because the value is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The index is the ordinal plus one: TYPE, ordinal 1, binds at 2, and ITEM_ID, ordinal 2,
        // binds at 3.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getItemId());

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(4, serverId);
        }
        stmt.bindLong(5, entity.isDirty() ? 1L: 0L);

        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(6, lastModified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        return new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getLong(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // serverId
            cursor.getShort(offset + 4) != 0, // isDirty
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // lastModified
        );
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, Favorite entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // The rowid is the alias of the INTEGER PRIMARY KEY _id, so a favorite inserted with a
        // null id gets its new id here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Favorite entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
