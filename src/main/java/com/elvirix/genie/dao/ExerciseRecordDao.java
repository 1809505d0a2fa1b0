/*
 * Maps ExerciseRecord entities to the EXERCISE_RECORD table through greenDAO's AbstractDao, which
 * drives the schema methods, statement binding, cursor reading and key write-back. Each property's
 * ordinal is its column position: bind parameters use the ordinal plus one, cursor reads use
 * offset plus the ordinal, and readEntity passes the columns in that same order. RECORD_TIME,
 * CALORIE, DURATION and IS_DIRTY are NOT NULL, held in primitive fields and always bound. The
 * other columns are bound only when non-null, and a null id lets SQLite choose the row id.
 */
package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.ExerciseRecord;

/**
 * DAO for table "EXERCISE_RECORD". The entity fields map to the columns by position, as DtoMapper fills them.
 */
public class ExerciseRecordDao extends AbstractDao<ExerciseRecord, Long> {

    public static final String TABLENAME = "EXERCISE_RECORD";

    /** Column order follows the ExerciseRecord constructor. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * EXERCISE_ID and EXERCISE_LOCAL_ID are separate nullable columns, and each can be NULL on
         * its own.
         */
        public final static Property ExerciseId = new Property(3, Long.class, "exerciseId", false, "EXERCISE_ID");
        public final static Property ExerciseLocalId = new Property(4, Long.class, "exerciseLocalId", false, "EXERCISE_LOCAL_ID");
        public final static Property RecordTime = new Property(5, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property Calorie = new Property(6, int.class, "calorie", false, "CALORIE");
        public final static Property Duration = new Property(7, int.class, "duration", false, "DURATION");
        public final static Property Photo = new Property(8, String.class, "photo", false, "PHOTO");
        public final static Property IsDirty = new Property(9, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(10, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public ExerciseRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call does not fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXERCISE_RECORD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_ID' INTEGER ," + // 1: serverId
                "'NAME' TEXT ," + // 2: name
                "'EXERCISE_ID' INTEGER ," + // 3: exerciseId
                "'EXERCISE_LOCAL_ID' INTEGER ," + // 4: exerciseLocalId
                "'RECORD_TIME' INTEGER NOT NULL ," + // 5: recordTime
                "'CALORIE' INTEGER NOT NULL ," + // 6: calorie
                "'DURATION' INTEGER NOT NULL ," + // 7: duration
                "'PHOTO' TEXT ," + // 8: photo
                "'IS_DIRTY' INTEGER NOT NULL ," + // 9: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 10: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS keeps a drop of a missing table from throwing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXERCISE_RECORD'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExerciseRecord entity) {
        // The statement is reused across entities, and null fields are skipped. Clearing first
        // makes each skipped parameter NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns a fresh rowid on insert.
            stmt.bindLong(1, id);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Long exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindLong(4, exerciseId);
        }

        Long exerciseLocalId = entity.getExerciseLocalId();
        if (exerciseLocalId != null) {
            stmt.bindLong(5, exerciseLocalId);
        }
        // Record time, calorie and duration are primitives and are bound unconditionally. For
        // example, a record with calorie 0 stores 0, not NULL.
        stmt.bindLong(6, entity.getRecordTime());
        stmt.bindLong(7, entity.getCalorie());
        stmt.bindLong(8, entity.getDuration());

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(9, photo);
        }
        // IS_DIRTY, ordinal 9, binds at 10 as 1 or 0.
        stmt.bindLong(10, entity.isDirty() ? 1L: 0L);

        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(11, lastModified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExerciseRecord readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull so that NULL comes back as null. Primitive
        // columns are read directly, and getShort != 0 restores the boolean.
        return new ExerciseRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // exerciseId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // exerciseLocalId
            cursor.getLong(offset + 5), // recordTime
            cursor.getInt(offset + 6), // calorie
            cursor.getInt(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // photo
            cursor.getShort(offset + 9) != 0, // isDirty
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // lastModified
        );
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, ExerciseRecord entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected Long updateKeyAfterInsert(ExerciseRecord entity, long rowId) {
        // The rowid is the alias of the INTEGER PRIMARY KEY _id, so it becomes the entity's id for
        // later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExerciseRecord entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because updateKeyAfterInsert sets the id on the entity.
        return true;
    }
}
