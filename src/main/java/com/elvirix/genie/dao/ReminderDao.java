/*
 * Maps Reminder entities to rows of the REMINDER table through the greenDAO base class.
 * createTable defines six columns, bindValues copies an entity into the base class's insert
 * statement in that column order, and readEntity rebuilds an entity from a cursor row in the same
 * order. The nullable SERVER_ID and LAST_MODIFIED columns stay unbound when the entity's value is
 * null, and IS_ENABLED holds a boolean as 1 or 0. After an insert, updateKeyAfterInsert stores the
 * new row id in the entity.
 */
package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.Reminder;

/**
 * DAO for table "REMINDER". ALARM_TIME is in minutes after midnight.
 */
public class ReminderDao extends AbstractDao<Reminder, Long> {

    public static final String TABLENAME = "REMINDER";

    /** Column order follows the Reminder constructor. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * For example, 07:30 is stored as 7 * 60 + 30 = 450, and the value is read back with
         * getInt at offset + 1.
         */
        public final static Property AlarmTime = new Property(1, int.class, "alarmTime", false, "ALARM_TIME");
        public final static Property What = new Property(2, int.class, "what", false, "WHAT");
        /**
         * Declared as Long so a reminder that has no server copy yet can keep NULL here.
         */
        public final static Property ServerId = new Property(3, Long.class, "serverId", false, "SERVER_ID");
        public final static Property IsEnabled = new Property(4, boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property LastModified = new Property(5, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public ReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'REMINDER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ALARM_TIME' INTEGER NOT NULL ," + // 1: alarmTime
                "'WHAT' INTEGER NOT NULL ," + // 2: what
                "'SERVER_ID' INTEGER ," + // 3: serverId
                "'IS_ENABLED' INTEGER NOT NULL ," + // 4: isEnabled
                "'LAST_MODIFIED' INTEGER);"); // 5: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REMINDER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Reminder entity) {
        // The statement is reused, so without clearing, a reminder with a null serverId would keep
        // the SERVER_ID bound for the previous reminder.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The entity's alarm minutes go into ALARM_TIME as parameter 2, which is column position 1
        // plus one.
        stmt.bindLong(2, entity.getAlarmMinutes());
        stmt.bindLong(3, entity.getWhat());

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(4, serverId);
        }
        // false is stored as 0 and true as 1; readEntity maps any nonzero value back to true.
        stmt.bindLong(5, entity.isEnabled() ? 1L: 0L);

        // LAST_MODIFIED is filled from the entity's last sync time. A null leaves the column NULL,
        // and readEntity returns that as null.
        Long lastModified = entity.getLastSyncTime();
        if (lastModified != null) {
            stmt.bindLong(6, lastModified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Reminder readEntity(Cursor cursor, int offset) {
        return new Reminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // alarmTime
            cursor.getInt(offset + 2), // what
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // serverId
            cursor.getShort(offset + 4) != 0, // isEnabled
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // lastModified
        );
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, Reminder entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected Long updateKeyAfterInsert(Reminder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Reminder entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the new row id back into the entity through
        // updateKeyAfterInsert after each insert.
        return true;
    }
}
