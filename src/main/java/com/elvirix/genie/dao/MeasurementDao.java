/*
 * Maps Measurement objects to the SQLite table MEASUREMENT through greenDAO's AbstractDao, keyed
 * by a Long id. createTable makes RECORD_DATE NOT NULL and UNIQUE, so the table holds at most one
 * row per date string, and SERVER_ID is unique as well. All measurement values are optional:
 * bindValues leaves a null field as SQL NULL, and readEntity turns NULL back into null. Bind
 * indexes are the Properties ordinals plus one, and readEntity reads the columns by those ordinals
 * but passes them to the constructor in a different order.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.Measurement;

public class MeasurementDao extends AbstractDao<Measurement, Long> {

    public static final String TABLENAME = "MEASUREMENT";

    /**
     * Properties of entity Measurement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * RECORD_DATE is the second column and is bound at index 2. Its UNIQUE constraint makes an
         * insert with a date already in the table fail.
         */
        public final static Property RecordDate = new Property(1, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property ServerId = new Property(2, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Weight = new Property(3, Double.class, "weight", false, "WEIGHT");
        public final static Property BodyFat = new Property(4, Double.class, "bodyFat", false, "BODY_FAT");
        public final static Property Waist = new Property(5, Double.class, "waist", false, "WAIST");
        public final static Property Hip = new Property(6, Double.class, "hip", false, "HIP");
        public final static Property Bmi = new Property(7, Double.class, "bmi", false, "BMI");
        public final static Property MuscleMass = new Property(8, Double.class, "muscleMass", false, "MUSCLE_MASS");
        public final static Property BoneMass = new Property(9, Double.class, "boneMass", false, "BONE_MASS");
        public final static Property VisceralFat = new Property(10, Double.class, "visceralFat", false, "VISCERAL_FAT");
        /**
         * MetabolicAge is the only Integer among the measurements; it is bound with bindLong and
         * read with getInt.
         */
        public final static Property MetabolicAge = new Property(11, Integer.class, "metabolicAge", false, "METABOLIC_AGE");
        public final static Property BodyWater = new Property(12, Double.class, "bodyWater", false, "BODY_WATER");
        public final static Property DailyCalorie = new Property(13, Double.class, "dailyCalorie", false, "DAILY_CALORIE");
        /**
         * Ordinal 14, bound at index 15 as 1 or 0.
         */
        public final static Property IsDirty = new Property(14, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(15, Long.class, "lastModified", false, "LAST_MODIFIED");
    }


    public MeasurementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEASUREMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'RECORD_DATE' TEXT NOT NULL UNIQUE ," + // 1: recordDate
                "'SERVER_ID' INTEGER UNIQUE ," + // 2: serverId
                "'WEIGHT' REAL," + // 3: weight
                "'BODY_FAT' REAL," + // 4: bodyFat
                "'WAIST' REAL," + // 5: waist
                "'HIP' REAL," + // 6: hip
                "'BMI' REAL," + // 7: bmi
                "'MUSCLE_MASS' REAL," + // 8: muscleMass
                "'BONE_MASS' REAL," + // 9: boneMass
                "'VISCERAL_FAT' REAL," + // 10: visceralFat
                "'METABOLIC_AGE' REAL," + // 11: metabolicAge
                "'BODY_WATER' REAL," + // 12: bodyWater
                "'DAILY_CALORIE' INTEGER," + // 13: dailyCalorie
                "'IS_DIRTY' INTEGER NOT NULL ," + // 14: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 15: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEASUREMENT'";
        db.execSQL(sql);
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, Measurement entity) {
        // The statement is reused between entities. Clearing it first makes every optional field
        // skipped below bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // recordDate is bound without a null check, matching its NOT NULL column. Android's
        // bindString throws IllegalArgumentException on a null value.
        stmt.bindString(2, entity.getRecordDate());
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(3, serverId);
        }
 
        // Every measurement field follows the same rule: it is bound only when non-null, so a
        // missing value stays NULL. For example, a Measurement with only weight 70.5 stores 70.5
        // at index 4 and NULL at indexes 5 to 14.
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
 
        Double bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(8, bmi);
        }
 
        Double muscleMass = entity.getMuscleMass();
        if (muscleMass != null) {
            stmt.bindDouble(9, muscleMass);
        }
 
        Double boneMass = entity.getBoneMass();
        if (boneMass != null) {
            stmt.bindDouble(10, boneMass);
        }
 
        Double visceralFat = entity.getVisceralFat();
        if (visceralFat != null) {
            stmt.bindDouble(11, visceralFat);
        }
 
        Integer metabolicAge = entity.getMetabolicAge();
        if (metabolicAge != null) {
            // The Integer is widened to long for bindLong.
            stmt.bindLong(12, metabolicAge);
        }
 
        Double bodyWater = entity.getBodyWater();
        if (bodyWater != null) {
            stmt.bindDouble(13, bodyWater);
        }
 
        Double dailyCalorie = entity.getDailyCalorie();
        if (dailyCalorie != null) {
            stmt.bindDouble(14, dailyCalorie);
        }
        // Stored as 1 or 0 in IS_DIRTY, and readEntity maps any non-zero value back to true.
        stmt.bindLong(15, entity.isDirty() ? 1L: 0L);
 
        // The LAST_MODIFIED column is filled from getSyncStamp.
        Long lastModified = entity.getSyncStamp();
        if (lastModified != null) {
            stmt.bindLong(16, lastModified);
        }
    }

    @Override
    public Long getKey(Measurement entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks this entity's first column in the cursor, so _id is at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);

    }

    @Override
    public Measurement readEntity(Cursor cursor, int offset) {
        // The arguments are not in column order. After bmi (7) come dailyCalorie (13), then 8, 9
        // and 10, then bodyWater (12) and metabolicAge (11). Any new column or constructor change
        // must keep each cursor index paired with the right parameter.
        Measurement entity = new Measurement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // recordDate
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // serverId
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // weight
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // bodyFat
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // waist
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // hip
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // bmi
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // dailyCalorie
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // muscleMass
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // boneMass
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // visceralFat
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // bodyWater
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // metabolicAge
            cursor.getShort(offset + 14) != 0, // isDirty
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // lastModified
        );
        // A row with IS_DIRTY 1 and a NULL LAST_MODIFIED yields isDirty true and lastModified
        // null.
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(Measurement entity, long rowId) {
        // Puts the row id SQLite assigned onto the entity, so later update or delete calls on this
        // object reach its row.
        entity.setId(rowId);
        return rowId;
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, Measurement entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base class change the entity after an insert, which updateKeyAfterInsert relies
        // on to set the id.
        return true;
    }

}
