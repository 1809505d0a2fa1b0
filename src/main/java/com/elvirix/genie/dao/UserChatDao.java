/*
 * Maps UserChat messages to the USER_CHAT table through greenDAO's AbstractDao, keyed by a Long in
 * _id. createTable adds separate indexes on SENT_TIME and TIMESTAMP. bindValues and readEntity
 * move the ten columns in one shared order, where ordinal n is parameter n + 1 and cursor column
 * offset + n, and updateKeyAfterInsert stores the new row id with setId.
 */
package com.elvirix.genie.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.UserChat;

public class UserChatDao extends AbstractDao<UserChat, Long> {

    public static final String TABLENAME = "USER_CHAT";

    /**
     * Properties of entity UserChat.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SentTime = new Property(1, Long.class, "sentTime", false, "SENT_TIME");
        public final static Property TalkerUserId = new Property(2, Long.class, "talkerUserId", false, "TALKER_USER_ID");
        public final static Property TalkerExpertId = new Property(3, Long.class, "talkerExpertId", false, "TALKER_EXPERT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        /**
         * IsDirty and IsRead are primitive booleans kept in NOT NULL INTEGER columns as 0 or 1.
         */
        public final static Property IsDirty = new Property(7, boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsRead = new Property(9, boolean.class, "isRead", false, "IS_READ");
    }

    public UserChatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTENT, IS_DIRTY and IS_READ are the only NOT NULL columns besides the key, matching
        // the three values bindValues binds with no null check.
        db.execSQL("CREATE TABLE " + constraint + "'USER_CHAT' (" +
            "'_id' INTEGER PRIMARY KEY ," + //0: id
            "'SENT_TIME' INTEGER," + //1: sentTime
            "'TALKER_USER_ID' INTEGER," + //2: talkerUserId
            "'TALKER_EXPERT_ID' INTEGER," + //3: talkerExpertId
            "'NAME' TEXT," + //4: name
            "'AVATAR' TEXT," + //5: avatar
            "'CONTENT' TEXT NOT NULL ," + //6: content
            "'IS_DIRTY' INTEGER NOT NULL ," + //7: isDirty
            "'TIMESTAMP' INTEGER," + //8: timestamp
            "'IS_READ' INTEGER NOT NULL );"); // 9: isRead
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_CHAT_SENT_TIME ON USER_CHAT" +
            " (SENT_TIME);");
        // A second, separate index; with ifNotExists each of the three statements is skipped when
        // its object already exists.
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_CHAT_TIMESTAMP ON USER_CHAT" +
            " (TIMESTAMP);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Both indexes are dropped together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_CHAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserChat entity) {
        // Clearing keeps NULL in every parameter left unbound below, rather than values from the
        // previously bound chat.
        stmt.clearBindings();

        // A null id leaves _id NULL, so SQLite assigns one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long sentTime = entity.getSentTime();
        if (sentTime != null) {
            stmt.bindLong(2, sentTime);
        }

        Long talkerUserId = entity.getTalkerUserId();
        if (talkerUserId != null) {
            stmt.bindLong(3, talkerUserId);
        }

        Long talkerExpertId = entity.getTalkerExpertId();
        if (talkerExpertId != null) {
            stmt.bindLong(4, talkerExpertId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        // content is bound unchecked; a null makes bindString throw IllegalArgumentException.
        stmt.bindString(7, entity.getContent());
        // Example: isDirty true binds 1 and false binds 0; isRead below works the same way.
        stmt.bindLong(8, entity.isDirty() ? 1L: 0L);

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
        stmt.bindLong(10, entity.isRead() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserChat readEntity(Cursor cursor, int offset) {
        // With offset 0, content comes from column 6 and isRead from column 9. The two flags are
        // read as shorts compared with zero, so any nonzero value reads as true.
        UserChat entity = new UserChat(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sentTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // talkerUserId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // talkerExpertId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.getString(offset + 6), // content
            cursor.getShort(offset + 7) != 0, // isDirty
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // timestamp
            cursor.getShort(offset + 9) != 0 // isRead
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserChat entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id is the _id, so setting it keeps the
        // entity matched to its row for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserChat entity) {
        // A null chat gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Only {@code refresh(T)} reads into an existing entity, and the app does not call it. */
    @Override
    protected void readEntity(Cursor cursor, UserChat entity, int offset) {
        // Any base-class path that reads into an existing UserChat fails here.
        throw new UnsupportedOperationException("refresh is not used");
    }

    /**
     * Returning true lets the base class set the id on a chat after insert.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
