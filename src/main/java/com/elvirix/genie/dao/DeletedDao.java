/*
 * Stores DeletedRecord entries in the DELETED table, each an int table code and a long item id
 * beside the local _id. As in the other DAOs, bindValues writes the fields at indices 1 to 3 and
 * readEntity reads them back at offset + 0 to offset + 2, in the same order. The table has no
 * extra indexes or unique columns, so the same code and id can be recorded more than once.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.DeletedRecord;

/** 
 * DAO for table "DELETED".
*/
public class DeletedDao extends AbstractDao<DeletedRecord, Long> {

    public static final String TABLENAME = "DELETED";

    /**
     * Properties of entity DeletedRecord.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Table = new Property(1, int.class, "table", false, "TABLE");
        public final static Property ItemId = new Property(2, long.class, "itemId", false, "ITEM_ID");
    }

    public DeletedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TABLE is an SQL keyword, and the quotes let it be used as a column name here.
        db.execSQL("CREATE TABLE " + constraint + "'DELETED' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TABLE' INTEGER NOT NULL ," + // 1: table
                "'ITEM_ID' INTEGER NOT NULL );"); // 2: itemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DELETED'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DeletedRecord entity) {
        // Clears old bindings so that a null id leaves _id NULL and SQLite assigns a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both values are primitives and their columns are NOT NULL, so they are always bound. The
        // ITEM_ID column at index 3 is filled from getServerId.
        stmt.bindLong(2, entity.getTableType());
        stmt.bindLong(3, entity.getServerId());
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DeletedRecord readEntity(Cursor cursor, int offset) {
        DeletedRecord entity = new DeletedRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // table
            cursor.getLong(offset + 2) // itemId
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DeletedRecord entity, long rowId) {
        // Copies the new row id into the entity so it can later be deleted by key.
        entity.setId(rowId);
        return rowId;
    } 
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeletedRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, DeletedRecord entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
