/*
 * Maps HabitRecord objects to the SQLite table HABIT_RECORD through greenDAO's AbstractDao, keyed
 * by a Long local id. Each row links to a habit item by both a local id and a server-side id. It
 * also holds a date and a count, plus a unique server id, an IS_DIRTY flag and a LAST_MODIFIED
 * stamp. bindValues and readEntity convert between entity and row. findByHabitItemLocalId builds
 * one query lazily, keeps it for every later call, and binds the local id on each call.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import unnamed.DaoSession;
import unnamed.HabitRecord;

public class HabitRecordDao extends AbstractDao<HabitRecord, Long> {

    public static final String TABLENAME = "HABIT_RECORD";

    /**
     * Properties of entity HabitRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The habit item is linked twice. HABIT_ITEM_LOCAL_ID points to the local row, and
         * HABIT_ITEM_ID is filled by bindValues from the entity's server-side habit item id.
         */
        public final static Property HabitItemLocalId = new Property(1, Long.class, "habitItemLocalId", false, "HABIT_ITEM_LOCAL_ID");
        public final static Property HabitItemId = new Property(2, Long.class, "habitItemId", false, "HABIT_ITEM_ID");
        public final static Property ServerId = new Property(3, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Count = new Property(5, int.class, "count", false, "COUNT");
        public final static Property IsDirty = new Property(6, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(7, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    /**
     * Built once, on first use, under a lock on this DAO and then shared. Callers run thread-local
     * copies of it.
     */
    private Query<HabitRecord> recordsQuery;


    public HabitRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HABIT_RECORD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HABIT_ITEM_LOCAL_ID' INTEGER," + // 1: habitItemLocalId
                "'HABIT_ITEM_ID' INTEGER," + // 2: habitItemId
                "'SERVER_ID' INTEGER UNIQUE ," + // 3: serverId
                "'DATE' TEXT NOT NULL ," + // 4: date
                "'COUNT' INTEGER NOT NULL ," + // 5: count
                "'IS_DIRTY' INTEGER NOT NULL ," + // 6: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 7: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HABIT_RECORD'";
        db.execSQL(sql);
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, HabitRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Both link columns are optional, and a null leaves NULL in the row.
        Long habitItemLocalId = entity.getHabitItemLocalId();
        if (habitItemLocalId != null) {
            stmt.bindLong(2, habitItemLocalId);
        }
 
        // The column is named HABIT_ITEM_ID, but the value bound is the habit item's server id
        // from getHabitItemServerId.
        Long habitItemId = entity.getHabitItemServerId();
        if (habitItemId != null) {
            stmt.bindLong(3, habitItemId);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(4, serverId);
        }
        // DATE is NOT NULL and bound without a check. Android's bindString throws
        // IllegalArgumentException on a null value.
        stmt.bindString(5, entity.getDate());
        // The COUNT column is filled from getValue and read back into the constructor's count
        // argument.
        stmt.bindLong(6, entity.getValue());
        // Stored as 1 or 0, and readEntity maps any non-zero value back to true.
        stmt.bindLong(7, entity.isDirty() ? 1L: 0L);
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(8, lastModified);
        }
    }

    @Override
    public Long getKey(HabitRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public HabitRecord readEntity(Cursor cursor, int offset) {
        // Arguments are in column order 0 to 7. DATE, COUNT and IS_DIRTY are NOT NULL and are read
        // without isNull checks.
        HabitRecord entity = new HabitRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // habitItemLocalId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // habitItemId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // serverId
            cursor.getString(offset + 4), // date
            cursor.getInt(offset + 5), // count
            cursor.getShort(offset + 6) != 0, // isDirty
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // lastModified
        );
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(HabitRecord entity, long rowId) {
        // Copies SQLite's generated row id onto the entity so that later updates or deletes of the
        // object reach its row.
        entity.setId(rowId);
        return rowId;
    }

    /** Returns the records of the given local habit item, newest date first. */
    public List<HabitRecord> findByHabitItemLocalId(Long habitItemLocalId) {
        // The lock ensures only one thread builds the query when several call at the same time.
        synchronized (this) {
            if (recordsQuery == null) {
                QueryBuilder<HabitRecord> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, and each call replaces it
                // through setParameter.
                queryBuilder.where(Properties.HabitItemLocalId.eq((Object)null));
                // Orders by the raw DATE text, so newest-first holds only if the stored strings
                // sort in date order.
                queryBuilder.orderRaw("DATE DESC");
                recordsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting the parameter
        // here does not affect other threads using the shared query.
        Query<HabitRecord> query = recordsQuery.forCurrentThread();
        query.setParameter(0, habitItemLocalId);
        // Runs the query and loads every matching row into a list; when nothing matches, the list
        // is empty.
        return query.list();
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, HabitRecord entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
