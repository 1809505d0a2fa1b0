/*
 * Maps Exercise entities to the EXERCISE table for greenDAO's AbstractDao, which calls these
 * methods. createTable and dropTable manage the schema, bindValues fills insert and update
 * statements, readKey and readEntity turn cursor rows into objects, and updateKeyAfterInsert
 * writes the new row id into the entity. Each property's ordinal is its position in the CREATE
 * statement: bind parameters use that ordinal plus one, and cursor reads add it to the offset. The
 * three NOT NULL columns map to primitive fields and are always bound; every other column is bound
 * only when its value is non-null.
 */
package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.Exercise;

/**
 * DAO for table "EXERCISE". Type 1 rows are the bundled exercises, IS_MY_EXERCISE marks the user's own.
 */
public class ExerciseDao extends AbstractDao<Exercise, Long> {

    public static final String TABLENAME = "EXERCISE";

    /** Column order follows the Exercise constructor. */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (fourth argument true), and it maps to
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Photo = new Property(4, String.class, "photo", false, "PHOTO");
        /**
         * Primitive types match the NOT NULL columns; wrapper types mark the nullable ones.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property IsMyExercise = new Property(6, boolean.class, "isMyExercise", false, "IS_MY_EXERCISE");
        public final static Property BaseCalorie = new Property(7, Integer.class, "baseCalorie", false, "BASE_CALORIE");
        public final static Property CalorieFactor = new Property(8, Integer.class, "calorieFactor", false, "CALORIE_FACTOR");
        public final static Property DecaMet = new Property(9, Integer.class, "decaMet", false, "DECA_MET");
        public final static Property Category = new Property(10, String.class, "category", false, "CATEGORY");
        public final static Property Ranking = new Property(11, Integer.class, "ranking", false, "RANKING");
        public final static Property CreatedTime = new Property(12, Long.class, "createdTime", false, "CREATED_TIME");
        public final static Property IsDirty = new Property(13, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(14, Long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property UpdatedTime = new Property(15, Long.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property SyncStatus = new Property(16, Integer.class, "syncStatus", false, "SYNC_STATUS");
    }

    public ExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXERCISE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_ID' INTEGER ," + // 1: serverId
                "'NAME' TEXT ," + // 2: name
                "'DESCRIPTION' TEXT ," + // 3: description
                "'PHOTO' TEXT ," + // 4: photo
                "'TYPE' INTEGER NOT NULL ," + // 5: type
                "'IS_MY_EXERCISE' INTEGER NOT NULL ," + // 6: isMyExercise
                "'BASE_CALORIE' INTEGER ," + // 7: baseCalorie
                "'CALORIE_FACTOR' INTEGER ," + // 8: calorieFactor
                "'DECA_MET' INTEGER ," + // 9: decaMet
                "'CATEGORY' TEXT ," + // 10: category
                "'RANKING' INTEGER ," + // 11: ranking
                "'CREATED_TIME' INTEGER ," + // 12: createdTime
                "'IS_DIRTY' INTEGER NOT NULL ," + // 13: isDirty
                "'LAST_MODIFIED' INTEGER ," + // 14: lastModified
                "'UPDATED_TIME' INTEGER ," + // 15: updatedTime
                "'SYNC_STATUS' INTEGER);"); // 16: syncStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS keeps a drop of a missing table from throwing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXERCISE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Exercise entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Clearing first leaves every skipped parameter NULL instead of holding the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert SQLite assigns a new rowid to the
            // INTEGER PRIMARY KEY.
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

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
        // The parameter index is the property ordinal plus one. For example, TYPE has ordinal 5
        // and binds at 6.
        stmt.bindLong(6, entity.getType());
        // Booleans are stored as 1 or 0.
        stmt.bindLong(7, entity.isMyExercise() ? 1L: 0L);

        Integer baseCalorie = entity.getBaseCalorie();
        if (baseCalorie != null) {
            stmt.bindLong(8, baseCalorie);
        }

        Integer calorieFactor = entity.getCalorieFactor();
        if (calorieFactor != null) {
            stmt.bindLong(9, calorieFactor);
        }

        Integer decaMet = entity.getDecaMet();
        if (decaMet != null) {
            stmt.bindLong(10, decaMet);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(11, category);
        }

        // The RANKING column is filled from getSortOrder.
        Integer ranking = entity.getSortOrder();
        if (ranking != null) {
            stmt.bindLong(12, ranking);
        }

        Long createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindLong(13, createdTime);
        }
        stmt.bindLong(14, entity.isDirty() ? 1L: 0L);

        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(15, lastModified);
        }

        Long updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindLong(16, updatedTime);
        }

        Integer syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            // SYNC_STATUS, ordinal 16, is the last parameter, 17.
            stmt.bindLong(17, syncStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column i sits at
        // offset + i.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Exercise readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, not the column order. Category
        // (offset + 10) is passed fifth and photo (offset + 4) eleventh, so a change to either
        // order must be matched here. Nullable columns are tested with isNull so that NULL becomes
        // null, not a number, and getShort != 0 turns the stored 1 or 0 back into a boolean.
        return new Exercise( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // category
            cursor.getInt(offset + 5), // type
            cursor.getShort(offset + 6) != 0, // isMyExercise
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // baseCalorie
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // calorieFactor
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // decaMet
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photo
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // ranking
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // createdTime
            cursor.getShort(offset + 13) != 0, // isDirty
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // lastModified
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // updatedTime
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // syncStatus
        );
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, Exercise entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected Long updateKeyAfterInsert(Exercise entity, long rowId) {
        // rowId is SQLite's rowid, which the INTEGER PRIMARY KEY _id column aliases, so it becomes
        // the entity's id. For example, an Exercise inserted with a null id and given rowid 12
        // comes back with getId() returning 12, and later updates and deletes use that id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Exercise entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because updateKeyAfterInsert writes the id back into the entity.
        return true;
    }
}
