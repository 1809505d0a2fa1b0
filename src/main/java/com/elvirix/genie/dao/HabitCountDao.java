/*
 * Maps FoodRecordSummary entities to rows of the eight-column HABIT_COUNT table through greenDAO's
 * AbstractDao. Entities are written with bindValues and read back with readEntity, readKey and
 * getKey. Unlike the other DAOs, it has no schema methods. Its only constructor is protected and
 * takes no arguments, so it can be created only from this package or from a subclass.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.FoodRecordSummary;

/**
 * DAO for table "HABIT_COUNT".
*/
public class HabitCountDao extends AbstractDao<FoodRecordSummary, Long> {

    public static final String TABLENAME = "HABIT_COUNT";

    /**
     * Properties of entity FoodRecordSummary.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Positions 0 to 7 match the cursor offsets in readEntity and, plus one, the bind indices;
         * only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HabitItemId = new Property(1, Long.class, "habitItemId", false, "HABIT_ITEM_ID");
        public final static Property HabitItemServerId = new Property(2, Long.class, "habitItemServerId", false, "HABIT_ITEM_SERVER_ID");
        public final static Property ServerId = new Property(3, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Count = new Property(5, Integer.class, "count", false, "COUNT");
        public final static Property IsDirty = new Property(6, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(7, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    protected HabitCountDao() {
        super(null, null);
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodRecordSummary entity) {
        // Resetting the reused statement makes every null field skipped below bind as NULL,
        // instead of a value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long habitItemId = entity.getFoodId();
        if (habitItemId != null) {
            stmt.bindLong(2, habitItemId);
        }
 
        Long habitItemServerId = entity.getRecordTime();
        if (habitItemServerId != null) {
            stmt.bindLong(3, habitItemServerId);
        }
 
        Long serverId = entity.getLastModified();
        if (serverId != null) {
            stmt.bindLong(4, serverId);
        }
 
        String date = entity.getName();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(6, count);
        }
        // isDirty is always bound, as 1 or 0, and readEntity reads any non-zero value back as
        // true.
        stmt.bindLong(7, entity.isDirty() ? 1l: 0l);
 
        Long lastModified = entity.getServerId();
        if (lastModified != null) {
            stmt.bindLong(8, lastModified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Each nullable column goes through isNull so NULL becomes Java null, and only isDirty is read
     * as a primitive. Arguments are passed in column order; for example, count comes from offset +
     * 5.
     */
    @Override
    public FoodRecordSummary readEntity(Cursor cursor, int offset) {
        FoodRecordSummary entity = new FoodRecordSummary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // habitItemId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // habitItemServerId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // serverId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // count
            cursor.getShort(offset + 6) != 0, // isDirty
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // lastModified
        );
        return entity;
    }
    
    /**
     * Writes the new row id onto the entity and returns it as its key.
     */
    @Override
    protected Long updateKeyAfterInsert(FoodRecordSummary entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FoodRecordSummary entity) {
        // A null entity, or one with no id yet, gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, FoodRecordSummary entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
