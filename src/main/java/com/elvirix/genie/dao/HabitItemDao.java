/*
 * Maps HabitItem objects to the SQLite table HABIT_ITEM through greenDAO's AbstractDao, keyed by a
 * Long local id. Next to the habit fields, each row carries an optional unique server id, an
 * IS_DIRTY flag and a LAST_MODIFIED stamp. bindValues and readEntity convert between entity and
 * row using the same column positions as Properties and createTable. attachEntity passes the
 * shared DaoSession to each entity the base class attaches. Most fields are NOT NULL columns and
 * are bound without null checks.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.HabitItem;

public class HabitItemDao extends AbstractDao<HabitItem, Long> {

    public static final String TABLENAME = "HABIT_ITEM";

    /**
     * Properties of entity HabitItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SERVER_ID is declared UNIQUE, so no two rows can share one non-null server id, while
         * SQLite still allows several NULLs.
         */
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Primitive int types here match the NOT NULL columns, which readEntity reads without a
         * null check.
         */
        public final static Property Frequency = new Property(3, int.class, "frequency", false, "FREQUENCY");
        public final static Property Operator = new Property(4, int.class, "operator", false, "OPERATOR");
        public final static Property Goal = new Property(5, int.class, "goal", false, "GOAL");
        public final static Property Unit = new Property(6, String.class, "unit", false, "UNIT");
        public final static Property StartDate = new Property(7, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(8, String.class, "endDate", false, "END_DATE");
        public final static Property IsDirty = new Property(9, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(10, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    /**
     * Kept so that attachEntity can hand it to each entity; the base class constructor receives it
     * as well.
     */
    private DaoSession daoSession;


    public HabitItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HABIT_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SERVER_ID' INTEGER UNIQUE ," + // 1: serverId
                "'NAME' TEXT NOT NULL ," + // 2: name
                "'FREQUENCY' INTEGER NOT NULL ," + // 3: frequency
                "'OPERATOR' INTEGER NOT NULL ," + // 4: operator
                "'GOAL' INTEGER NOT NULL ," + // 5: goal
                "'UNIT' TEXT NOT NULL ," + // 6: unit
                "'START_DATE' TEXT NOT NULL ," + // 7: startDate
                "'END_DATE' TEXT," + // 8: endDate
                "'IS_DIRTY' INTEGER NOT NULL ," + // 9: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 10: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HABIT_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(HabitItem entity) {
        // The base attach runs first, and then the entity receives the session it belongs to.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, HabitItem entity) {
        // The statement is reused, so clearing is needed. Nullable fields skipped below then bind
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        // name, unit and startDate are bound without null checks, matching their NOT NULL columns.
        // Android's bindString throws IllegalArgumentException on a null value.
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getFrequency());
        // The OPERATOR column is filled from getComparisonOperator.
        stmt.bindLong(5, entity.getComparisonOperator());
        stmt.bindLong(6, entity.getGoal());
        stmt.bindString(7, entity.getUnit());
        stmt.bindString(8, entity.getStartDate());
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(9, endDate);
        }
        // The boolean is stored as 1 or 0 in the INTEGER column IS_DIRTY, and readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(10, entity.isDirty() ? 1L: 0L);
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(11, lastModified);
        }
    }

    @Override
    public Long getKey(HabitItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key at offset
        // plus 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public HabitItem readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 10. Only id, serverId, endDate and lastModified can
        // be null; the rest are NOT NULL and are read directly, with IS_DIRTY 1 giving true and 0
        // giving false.
        HabitItem entity = new HabitItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // frequency
            cursor.getInt(offset + 4), // operator
            cursor.getInt(offset + 5), // goal
            cursor.getString(offset + 6), // unit
            cursor.getString(offset + 7), // startDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endDate
            cursor.getShort(offset + 9) != 0, // isDirty
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // lastModified
        );
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(HabitItem entity, long rowId) {
        // Stores SQLite's new row id on the entity so that a following update, delete or getKey
        // uses it.
        entity.setId(rowId);
        return rowId;
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, HabitItem entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base class modify the entity, so updateKeyAfterInsert can set its id after an
        // insert.
        return true;
    }

}
