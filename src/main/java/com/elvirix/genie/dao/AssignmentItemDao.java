/*
 * Maps AssignmentItem objects to the ASSIGNMENT_ITEM table, using the same AbstractDao contract as
 * the other DAOs: bindValues writes an entity into a prepared statement, and readEntity builds one
 * from a cursor row. The row holds a start date, a name, optional expert details, three required
 * int settings, seven separately nullable counts, and a server id, dirty flag and modification
 * time. Every column index in bindValues is the Property ordinal plus one, and every cursor read
 * is offset plus the ordinal.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.AssignmentItem;
import unnamed.DaoSession;

/** 
 * DAO for table "ASSIGNMENT_ITEM".
*/
public class AssignmentItemDao extends AbstractDao<AssignmentItem, Long> {

    public static final String TABLENAME = "ASSIGNMENT_ITEM";

    /**
     * Properties of entity AssignmentItem.
     */
    public static class Properties {

        /**
         * Ordinals run from 0 to 18 with no gaps, in the same order as the CREATE TABLE columns.
         * Inserting a new column means renumbering every later Property, bind index and cursor
         * offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartDate = new Property(1, String.class, "startDate", false, "START_DATE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ExpertId = new Property(3, Long.class, "expertId", false, "EXPERT_ID");
        public final static Property ExpertName = new Property(4, String.class, "expertName", false, "EXPERT_NAME");
        public final static Property ExpertAvatar = new Property(5, String.class, "expertAvatar", false, "EXPERT_AVATAR");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Frequency = new Property(7, int.class, "frequency", false, "FREQUENCY");
        public final static Property Goal = new Property(8, int.class, "goal", false, "GOAL");
        /**
         * The seven counts are boxed Integers, so each slot can be absent on its own; a NULL
         * column reads back as null, not as 0.
         */
        public final static Property Count0 = new Property(9, Integer.class, "count0", false, "COUNT0");
        public final static Property Count1 = new Property(10, Integer.class, "count1", false, "COUNT1");
        public final static Property Count2 = new Property(11, Integer.class, "count2", false, "COUNT2");
        public final static Property Count3 = new Property(12, Integer.class, "count3", false, "COUNT3");
        public final static Property Count4 = new Property(13, Integer.class, "count4", false, "COUNT4");
        public final static Property Count5 = new Property(14, Integer.class, "count5", false, "COUNT5");
        public final static Property Count6 = new Property(15, Integer.class, "count6", false, "COUNT6");
        public final static Property ServerId = new Property(16, Long.class, "serverId", false, "SERVER_ID");
        public final static Property IsDirty = new Property(17, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(18, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public AssignmentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Reused on both index statements, so repeating createTable with true on an existing
        // database does not fail on the indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ASSIGNMENT_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'START_DATE' TEXT NOT NULL ," + // 1: startDate
                "'NAME' TEXT NOT NULL ," + // 2: name
                "'EXPERT_ID' INTEGER," + // 3: expertId
                "'EXPERT_NAME' TEXT," + // 4: expertName
                "'EXPERT_AVATAR' TEXT," + // 5: expertAvatar
                "'TYPE' INTEGER NOT NULL ," + // 6: type
                "'FREQUENCY' INTEGER NOT NULL ," + // 7: frequency
                "'GOAL' INTEGER NOT NULL ," + // 8: goal
                "'COUNT0' INTEGER," + // 9: count0
                "'COUNT1' INTEGER," + // 10: count1
                "'COUNT2' INTEGER," + // 11: count2
                "'COUNT3' INTEGER," + // 12: count3
                "'COUNT4' INTEGER," + // 13: count4
                "'COUNT5' INTEGER," + // 14: count5
                "'COUNT6' INTEGER," + // 15: count6
                "'SERVER_ID' INTEGER UNIQUE ," + // 16: serverId
                "'IS_DIRTY' INTEGER NOT NULL ," + // 17: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 18: lastModified
        // The key spans three columns. Two rows with the same START_DATE and NAME collide only
        // when both have the same non-NULL EXPERT_ID, because SQLite never treats NULLs as equal
        // in a unique index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ASSIGNMENT_ITEM_START_DATE_NAME_EXPERT_ID ON ASSIGNMENT_ITEM" +
                " (START_DATE,NAME,EXPERT_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ASSIGNMENT_ITEM_LAST_MODIFIED ON ASSIGNMENT_ITEM" +
                " (LAST_MODIFIED);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes the table's indexes together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSIGNMENT_ITEM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AssignmentItem entity) {
        // Without clearing, a null field skipped below would keep whatever the previous entity
        // bound at that index on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString throws on null, so startDate and name must be non-null; both columns are also
        // NOT NULL.
        stmt.bindString(2, entity.getStartDate());
        stmt.bindString(3, entity.getName());
 
        // Only non-null expert fields are bound, so a null leaves the cleared parameter as NULL in
        // the row.
        Long assignExpertId = entity.getExpertId();
        if (assignExpertId != null) {
            stmt.bindLong(4, assignExpertId);
        }
 
        String assignExpertName = entity.getExpertName();
        if (assignExpertName != null) {
            stmt.bindString(5, assignExpertName);
        }
 
        String assignExpertAvatar = entity.getExpertAvatar();
        if (assignExpertAvatar != null) {
            stmt.bindString(6, assignExpertAvatar);
        }
        stmt.bindLong(7, entity.getType());
        // The FREQUENCY column at index 8 is filled from getRepeatMode, and readEntity passes it
        // back as the eighth constructor argument.
        stmt.bindLong(8, entity.getRepeatMode());
        stmt.bindLong(9, entity.getGoal());
 
        // getCountDay0 to getCountDay6 fill COUNT0 to COUNT6 at indices 10 to 16. For example,
        // count3 has ordinal 12 and is bound at 13, and a null count3 stays NULL.
        Integer count0 = entity.getCountDay0();
        if (count0 != null) {
            stmt.bindLong(10, count0);
        }
 
        Integer count1 = entity.getCountDay1();
        if (count1 != null) {
            stmt.bindLong(11, count1);
        }
 
        Integer count2 = entity.getCountDay2();
        if (count2 != null) {
            stmt.bindLong(12, count2);
        }
 
        Integer count3 = entity.getCountDay3();
        if (count3 != null) {
            stmt.bindLong(13, count3);
        }
 
        Integer count4 = entity.getCountDay4();
        if (count4 != null) {
            stmt.bindLong(14, count4);
        }
 
        Integer count5 = entity.getCountDay5();
        if (count5 != null) {
            stmt.bindLong(15, count5);
        }
 
        Integer count6 = entity.getCountDay6();
        if (count6 != null) {
            stmt.bindLong(16, count6);
        }
 
        // SERVER_ID is UNIQUE, but several rows may still hold NULL there.
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(17, serverId);
        }
        // Stored as 1 or 0 in the NOT NULL IS_DIRTY column.
        stmt.bindLong(18, entity.isDirty() ? 1L: 0L);
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(19, lastModified);
        }
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id at the start of this entity's slice of the cursor, returning null if
        // it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public AssignmentItem readEntity(Cursor cursor, int offset) {
        // Arguments follow column order exactly. type, frequency and goal use plain getInt because
        // their columns are NOT NULL, while each count is checked with isNull first.
        AssignmentItem entity = new AssignmentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // startDate
            cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // expertId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // expertName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // expertAvatar
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // frequency
            cursor.getInt(offset + 8), // goal
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // count0
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // count1
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // count2
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // count3
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // count4
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // count5
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // count6
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // serverId
            cursor.getShort(offset + 17) != 0, // isDirty
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // lastModified
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AssignmentItem entity, long rowId) {
        // Writes the SQLite-assigned _id onto the entity so that later updates and deletes by key
        // address this row.
        entity.setId(rowId);
        return rowId;
    } 
    
    /** @inheritdoc */
    @Override
    public Long getKey(AssignmentItem entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, AssignmentItem entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Declares AssignmentItem objects changeable in place, which setId in updateKeyAfterInsert
        // relies on.
        return true;
    }

}
