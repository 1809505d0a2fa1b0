/*
 * Maps Assignment objects to rows of the ASSIGNMENT table for greenDAO's AbstractDao. The base
 * class calls bindValues to fill insert and update statements, and readKey or readEntity to turn
 * cursor rows back into objects. Column positions are shared by the Properties ordinals, the
 * CREATE TABLE text, the bind indices and the cursor offsets, so all four must change together.
 * createTable and dropTable are static, so schema setup can run on a bare SQLiteDatabase before
 * any DAO instance exists.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.Assignment;
import unnamed.DaoSession;

/** 
 * DAO for table "ASSIGNMENT".
*/
public class AssignmentDao extends AbstractDao<Assignment, Long> {

    public static final String TABLENAME = "ASSIGNMENT";

    /**
     * Properties of entity Assignment.
     */
    public static class Properties {

        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the column's position: StartDate at 1 is read at cursor offset + 1 and bound
         * at statement index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartDate = new Property(1, String.class, "startDate", false, "START_DATE");
        public final static Property ExpertId = new Property(2, Long.class, "expertId", false, "EXPERT_ID");
        public final static Property ExpertName = new Property(3, String.class, "expertName", false, "EXPERT_NAME");
        public final static Property ExpertAvatar = new Property(4, String.class, "expertAvatar", false, "EXPERT_AVATAR");
        public final static Property Info = new Property(5, String.class, "info", false, "INFO");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property ServerId = new Property(7, Long.class, "serverId", false, "SERVER_ID");
        public final static Property IsDirty = new Property(8, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastModified = new Property(9, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public AssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // This prefix is reused on both CREATE INDEX statements, so a call with ifNotExists true
        // can be repeated on an existing schema without failing on the indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ASSIGNMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'START_DATE' TEXT NOT NULL ," + // 1: startDate
                "'EXPERT_ID' INTEGER," + // 2: expertId
                "'EXPERT_NAME' TEXT," + // 3: expertName
                "'EXPERT_AVATAR' TEXT," + // 4: expertAvatar
                "'INFO' TEXT NOT NULL ," + // 5: info
                "'STATUS' INTEGER NOT NULL ," + // 6: status
                "'SERVER_ID' INTEGER UNIQUE ," + // 7: serverId
                "'IS_DIRTY' INTEGER NOT NULL ," + // 8: isDirty
                "'LAST_MODIFIED' INTEGER);"); // 9: lastModified
        // SQLite treats NULLs as distinct in a unique index. Two rows with the same START_DATE and
        // a NULL EXPERT_ID can both exist, but the same START_DATE with EXPERT_ID 5 twice is
        // rejected.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ASSIGNMENT_START_DATE_EXPERT_ID ON ASSIGNMENT" +
                " (START_DATE,EXPERT_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ASSIGNMENT_LAST_MODIFIED ON ASSIGNMENT" +
                " (LAST_MODIFIED);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also drops both of its indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSIGNMENT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Assignment entity) {
        // Clearing sets every parameter to NULL, so a field skipped below stores NULL rather than
        // a value left from the previous entity on this reused statement. A null id therefore lets
        // SQLite assign the INTEGER PRIMARY KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects null, so startDate and info must be set before an insert or
        // update, matching their NOT NULL columns.
        stmt.bindString(2, entity.getStartDate());
 
        Long expertId = entity.getExpertId();
        if (expertId != null) {
            stmt.bindLong(3, expertId);
        }
 
        String expertName = entity.getExpertName();
        if (expertName != null) {
            stmt.bindString(4, expertName);
        }
 
        String expertAvatar = entity.getExpertAvatar();
        if (expertAvatar != null) {
            stmt.bindString(5, expertAvatar);
        }
        stmt.bindString(6, entity.getInfo());
        stmt.bindLong(7, entity.getStatus());
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(8, serverId);
        }
        // The boolean is stored as 1 or 0, and readEntity restores it with getShort != 0.
        stmt.bindLong(9, entity.isDirty() ? 1L: 0L);
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(10, lastModified);
        }
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code works when
        // they follow another entity's columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Assignment readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they come back as null rather than 0.
        // startDate, info, status and isDirty are read directly because their columns are NOT
        // NULL.
        Assignment entity = new Assignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // startDate
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // expertId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // expertName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // expertAvatar
            cursor.getString(offset + 5), // info
            cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // serverId
            cursor.getShort(offset + 8) != 0, // isDirty
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // lastModified
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Assignment entity, long rowId) {
        // rowId is the _id that SQLite assigned, and storing it on the entity lets later updates
        // and deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    } 
    
    /** @inheritdoc */
    @Override
    public Long getKey(Assignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, Assignment entity, int offset) {
        throw new UnsupportedOperationException("refresh is not used");
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that Assignment objects may be changed in place, as
        // updateKeyAfterInsert does through setId.
        return true;
    }

}
