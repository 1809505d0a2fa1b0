/*
 * Maps Diary objects to the DIARY table, one row per record date, with an optional server id,
 * emotion value and text, plus a dirty flag and modification time. bindValues and readEntity share
 * one column order, which the Properties ordinals 0 to 6 define: each bind index is the ordinal
 * plus one, and each cursor read is offset plus the ordinal. The entity's getters are named
 * differently from the columns: getNote fills CONTENT and getLastUpdate fills LAST_MODIFIED.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.Diary;

/** 
 * DAO for table "DIARY".
*/
public class DiaryDao extends AbstractDao<Diary, Long> {

    public static final String TABLENAME = "DIARY";

    /**
     * Properties of entity Diary.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordDate = new Property(1, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property ServerId = new Property(2, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Emotion = new Property(3, Integer.class, "emotion", false, "EMOTION");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property IsDirty = new Property(5, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(6, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public DiaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RECORD_DATE is NOT NULL and UNIQUE, so a plain insert of a second diary for a date
        // already stored fails with a constraint error. SERVER_ID is UNIQUE but still allows many
        // NULLs.
        db.execSQL("CREATE TABLE " + constraint + "'DIARY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'RECORD_DATE' TEXT NOT NULL UNIQUE ," + // 1: recordDate
                "'SERVER_ID' INTEGER UNIQUE ," + // 2: serverId
                "'EMOTION' INTEGER," + // 3: emotion
                "'CONTENT' TEXT," + // 4: content
                "'IS_DIRTY' INTEGER NOT NULL ," + // 5: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 6: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DIARY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Diary entity) {
        // Resets all parameters to NULL so that each optional field skipped below is written as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString rejects null, so every Diary must have a record date before it is saved.
        stmt.bindString(2, entity.getRecordDate());
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(3, serverId);
        }
 
        // The boxed emotion is widened to long for binding, and a null leaves EMOTION NULL.
        Integer emotion = entity.getEmotion();
        if (emotion != null) {
            stmt.bindLong(4, emotion);
        }
 
        // The CONTENT column is fed from getNote.
        String contnet = entity.getNote();
        if (contnet != null) {
            stmt.bindString(5, contnet);
        }
        // Stored as 1 or 0, and restored in readEntity with getShort != 0.
        stmt.bindLong(6, entity.isDirty() ? 1L: 0L);
 
        // The LAST_MODIFIED column is fed from getLastUpdate.
        Long lastModified = entity.getLastUpdate();
        if (lastModified != null) {
            stmt.bindLong(7, lastModified);
        }
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Diary readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so that NULL comes back as null and not 0.
        // recordDate is read directly because its column is NOT NULL.
        Diary entity = new Diary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // recordDate
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // serverId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // emotion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getShort(offset + 5) != 0, // isDirty
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // lastModified
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Diary entity, long rowId) {
        // Gives the entity the _id that SQLite assigned during the insert.
        entity.setId(rowId);
        return rowId;
    } 
    
    /** @inheritdoc */
    @Override
    public Long getKey(Diary entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, Diary entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
