package com.elvirix.genie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.AbstractDao;
import unnamed.FoodRecordSummary;

/**
 * DAO for table "HABIT_COUNT".
*/
public class HabitCountDao extends AbstractDao<FoodRecordSummary, Long> {

    /**
     * FoodRecordSummary maps the eight columns of this table in HabitCountDao$Properties order.
     */
    public static final String TABLENAME = "HABIT_COUNT";

    /**
     * Passes null for both base-class arguments.
     */
    protected HabitCountDao() {
        super(null, null);
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodRecordSummary entity) {
        // Clearing resets all eight parameters to NULL, so skipped nullable fields are stored as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long habitItemId = entity.getFoodId();
        if (habitItemId != null) {
            stmt.bindLong(2, habitItemId);
        }
 
        // Parameter 3 is column ordinal 2, HABIT_ITEM_SERVER_ID; position, not the getter name,
        // decides the column.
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
        // Always bound as 1 or 0. On read, a NULL IS_DIRTY also comes back false, because getShort
        // gives 0.
        stmt.bindLong(7, entity.isDirty() ? 1l: 0l);
 
        Long lastModified = entity.getServerId();
        if (lastModified != null) {
            stmt.bindLong(8, lastModified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this table's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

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
    
    @Override
    protected Long updateKeyAfterInsert(FoodRecordSummary entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FoodRecordSummary entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
