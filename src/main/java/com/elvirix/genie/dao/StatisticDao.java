/*
 * Maps StatisticRecord objects to the STATISTIC table through greenDAO's AbstractDao, keyed by a
 * Long in _id. createTable also builds a unique index on TYPE and RECORD_DATE, so the table holds
 * at most one row per type and date pair. bindValues and readEntity move the eight columns in the
 * same order, and updateKeyAfterInsert writes the assigned row id back with setRecordId.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.StatisticRecord;

public class StatisticDao extends AbstractDao<StatisticRecord, Long> {

    public static final String TABLENAME = "STATISTIC";

    /**
     * Properties of entity StatisticRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property RecordDate = new Property(2, String.class, "recordDate", false, "RECORD_DATE");
        /**
         * The four measurements are boxed Doubles in nullable REAL columns, so a missing
         * measurement is stored as NULL, not 0.
         */
        public final static Property Weight = new Property(3, Double.class, "weight", false, "WEIGHT");
        public final static Property BodyFat = new Property(4, Double.class, "bodyFat", false, "BODY_FAT");
        public final static Property Waist = new Property(5, Double.class, "waist", false, "WAIST");
        public final static Property Hip = new Property(6, Double.class, "hip", false, "HIP");
        /**
         * The LAST_MODIFIED column is filled from getLastSyncTime in bindValues.
         */
        public final static Property LastModified = new Property(7, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public StatisticDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TYPE and RECORD_DATE are NOT NULL, and together they form the unique index, so
        // inserting a second record with, say, type 1 and an existing date string fails with a
        // constraint error. RECORD_DATE is plain TEXT, so two different spellings of one date
        // count as different keys.
        db.execSQL("CREATE TABLE " + constraint + "'STATISTIC' (" +
            "'_id' INTEGER PRIMARY KEY ," + //0: id
            "'TYPE' INTEGER NOT NULL ," + //1: type
            "'RECORD_DATE' TEXT NOT NULL ," + //2: recordDate
            "'WEIGHT' REAL," + //3: weight
            "'BODY_FAT' REAL," + //4: bodyFat
            "'WAIST' REAL," + //5: waist
            "'HIP' REAL," + //6: hip
            "'LAST_MODIFIED' INTEGER);"); // 7: lastModified
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_STATISTIC_TYPE_RECORD_DATE ON STATISTIC" +
            " (TYPE,RECORD_DATE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The unique index is dropped together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STATISTIC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StatisticRecord entity) {
        // Clearing first keeps a skipped measurement from reusing the previous record's value;
        // unbound parameters are NULL.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        // RECORD_DATE is bound unchecked; a null date makes bindString throw
        // IllegalArgumentException.
        stmt.bindString(3, entity.getRecordDate());

        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(4, weight);
        }

        Double bodyFat = entity.getBodyFat();
        if (bodyFat != null) {
            stmt.bindDouble(5, bodyFat);
        }

        Double waist = entity.getWaist();
        if (waist != null) {
            stmt.bindDouble(6, waist);
        }

        Double hip = entity.getHip();
        if (hip != null) {
            stmt.bindDouble(7, hip);
        }

        // Bound only when non-null, so a null leaves LAST_MODIFIED NULL.
        Long lastModified = entity.getLastSyncTime();
        if (lastModified != null) {
            stmt.bindLong(8, lastModified);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public StatisticRecord readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so NULL reads back as null instead of 0.0 or
        // 0; with offset 0, weight comes from column 3 and lastModified from column 7.
        StatisticRecord entity = new StatisticRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getString(offset + 2), // recordDate
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // weight
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // bodyFat
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // waist
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // hip
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // lastModified
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StatisticRecord entity, long rowId) {
        // The row id from SQLite equals _id here and becomes the record id, so getKey returns it
        // afterwards.
        entity.setRecordId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StatisticRecord entity) {
        // A null record yields a null key.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, StatisticRecord entity, int offset) {
        // Any base-class path that reloads into an existing StatisticRecord fails with this
        // exception.
        throw new UnsupportedOperationException("refresh is not used");
    }

    /**
     * Returning true lets the base class set keys on records after insert.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
