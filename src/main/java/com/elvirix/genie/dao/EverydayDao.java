/*
 * Maps Everyday objects to the EVERYDAY table, whose rows hold a generated _id and a required date
 * string. bindValues writes the date at index 2, and readEntity rebuilds the object from offset +
 * 0 and offset + 1. Because THE_DATE is UNIQUE, the table holds at most one row for each date
 * string.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.Everyday;

/** 
 * DAO for table "EVERYDAY".
*/
public class EverydayDao extends AbstractDao<Everyday, Long> {

    public static final String TABLENAME = "EVERYDAY";

    /**
     * Properties of entity Everyday.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TheDate = new Property(1, String.class, "theDate", false, "THE_DATE");
    }

    public EverydayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A plain insert with a date that is already present fails with a constraint error instead
        // of adding a duplicate row.
        db.execSQL("CREATE TABLE " + constraint + "'EVERYDAY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'THE_DATE' TEXT NOT NULL UNIQUE );"); // 1: theDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVERYDAY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Everyday entity) {
        // Clearing makes the id parameter NULL when the entity has no id, so SQLite assigns one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString throws on null, so theDate must be set before saving.
        stmt.bindString(2, entity.getTheDate());
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Everyday readEntity(Cursor cursor, int offset) {
        // theDate is read without an isNull check because its column is NOT NULL.
        Everyday entity = new Everyday( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // theDate
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Everyday entity, long rowId) {
        // Stores the new row id on the entity, making it addressable by key afterwards.
        entity.setId(rowId);
        return rowId;
    } 
    
    /** @inheritdoc */
    @Override
    public Long getKey(Everyday entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, Everyday entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
