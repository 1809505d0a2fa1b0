/*
 * Maps HabitItemInput objects to rows of the SQLite table HABIT through greenDAO's AbstractDao,
 * using a Long primary key. createTable and dropTable manage the schema, bindValues writes an
 * entity's fields into a prepared statement for insert or update, and readEntity builds a new
 * entity from a cursor row. Several things share the same column positions: the Properties
 * ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor
 * offsets. All four must change together.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.HabitItemInput;

public class HabitDao extends AbstractDao<HabitItemInput, Long> {

    public static final String TABLENAME = "HABIT";

    /**
     * Properties of entity HabitItemInput.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id. The ordinals here are the zero-based cursor
         * positions that readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Frequency = new Property(2, Integer.class, "frequency", false, "FREQUENCY");
        public final static Property Operator = new Property(3, Integer.class, "operator", false, "OPERATOR");
        public final static Property Unit = new Property(4, String.class, "unit", false, "UNIT");
    }


    public HabitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when HABIT already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HABIT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'FREQUENCY' INTEGER," + // 2: frequency
                "'OPERATOR' INTEGER," + // 3: operator
                "'UNIT' TEXT);"); // 4: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HABIT'";
        db.execSQL(sql);
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, HabitItemInput entity) {
        // The statement is reused across entities. Clearing it first makes every field skipped
        // below go in as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        // A null id leaves column 1 NULL, so SQLite picks the row id for the INTEGER PRIMARY KEY;
        // updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer frequency = entity.getFrequency();
        if (frequency != null) {
            // The Integer is widened to long for bindLong, and SQLite stores it as INTEGER.
            stmt.bindLong(3, frequency);
        }
 
        Integer operator = entity.getOperator();
        if (operator != null) {
            stmt.bindLong(4, operator);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
    }

    @Override
    public Long getKey(HabitItemInput entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public HabitItemInput readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so that SQL NULL becomes a Java null rather than 0.
        HabitItemInput entity = new HabitItemInput( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // frequency
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // operator
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // unit
        );
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(HabitItemInput entity, long rowId) {
        // Writes the row id SQLite assigned back onto the entity, so a later update or delete of
        // the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, HabitItemInput entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class the entity may be modified, which lets the generated key be stored
        // through updateKeyAfterInsert.
        return true;
    }

}
