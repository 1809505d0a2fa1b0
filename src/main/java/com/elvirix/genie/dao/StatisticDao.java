package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.AbstractDao;
import unnamed.AbstractDaoSession2;
import unnamed.DaoSession;
import unnamed.StatisticRecord;

/**
 * Maps StatisticRecord objects to rows of STATISTIC. The unique index allows at most one row per
 * TYPE and RECORD_DATE pair.
 */
public class StatisticDao extends AbstractDao<StatisticRecord, Long> {

    public static final String TABLENAME = "STATISTIC";

    public StatisticDao(AbstractDaoSession2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TYPE and RECORD_DATE are required, so a record may hold any subset of the
        // measurements. RECORD_DATE is compared as text, so dates must always be written in one
        // form or the unique pair will not match.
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
        // The statement is reused, so clearing keeps a null measurement from inheriting the
        // previous record's value.
        stmt.clearBindings();

        // Column n binds at n + 1; for example, WEIGHT (column 3) binds at 4. A null id is left
        // unbound so SQLite assigns the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        // recordDate must not be null, because bindString throws and the column is NOT NULL.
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

        Long lastModified = entity.getLastModified();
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
        // Unset measurements come back as null, not 0.0, so a missing value can be told apart from
        // zero.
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
        // Writes the assigned rowid back into the record.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StatisticRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
}
