/*
 * Maps MessageDB objects to rows of the MESSAGE_DB table for greenDAO's AbstractDao, which calls
 * these methods while inserting, updating and loading. createTable and dropTable manage the
 * schema; bindValues writes an entity into a prepared statement, and readKey and the two
 * readEntity methods read a row back from a cursor. All three must use the same column order: the
 * column at position n is bound as parameter n + 1, because statement parameters count from 1, and
 * is read from cursor index offset + n. updateKeyAfterInsert then copies the new row id onto the
 * entity.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.core.db.model.MessageDB;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_DB".
*/
public class MessageDBDao extends AbstractDao<MessageDB, Long> {

    /**
     * Must equal the quoted table name that createTable and dropTable write out themselves.
     */
    public static final String TABLENAME = "MESSAGE_DB";

    public MessageDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the dao belongs to a DaoSession; the one-argument form has no session.
     */
    public MessageDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_DB' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NOTIFICATION_ID' TEXT," + // 1: notificationId
                "'USER_ID' TEXT," + // 2: userId
                "'CONTENT' TEXT," + // 3: content
                "'CREATED_DATE' INTEGER);"); // 4: createdDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageDB entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next row id for the
        // INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindString(2, notificationId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Long createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(5, createdDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageDB readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 4 in table order. The isNull checks are needed
        // because getLong returns a primitive and cannot yield null.
        MessageDB entity = new MessageDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // notificationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // createdDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageDB entity, int offset) {
        // Fills an existing object using the same columns and null handling as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotificationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageDB entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageDB entity) {
        if(entity != null) {
            // Both a null entity and one not yet inserted give a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class update rows of this table, not just insert them.
        return true;
    }
    
}
