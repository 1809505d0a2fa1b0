package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.AbstractDao;
import unnamed.AbstractDaoSession2;
import unnamed.DaoSession;
import unnamed.DeletedRecord;

/** 
 * DAO for table "DELETED".
*/
public class DeletedDao extends AbstractDao<DeletedRecord, Long> {

    public static final String TABLENAME = "DELETED";

    public DeletedDao(AbstractDaoSession2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TABLE is an SQL keyword, so the column name has to stay quoted in any SQL written by
        // hand.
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
        // Clearing first leaves _id NULL when the entity has no id, so SQLite assigns the rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both columns are NOT NULL and are bound unconditionally; ITEM_ID takes the value of
        // getServerId().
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
        // offset is the position of _id in the cursor. Both remaining columns are NOT NULL, so
        // they are read without a null check.
        DeletedRecord entity = new DeletedRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // table
            cursor.getLong(offset + 2) // itemId
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKey(DeletedRecord entity, long rowId) {
        // Runs after insert so the entity carries the SQLite rowid.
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
    
    
}
