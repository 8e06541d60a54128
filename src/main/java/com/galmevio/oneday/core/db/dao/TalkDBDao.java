/*
 * Maps TalkDB objects to the six-column TALK_DB table for greenDAO's AbstractDao, which calls
 * these methods for inserts, updates and loads. createTable and dropTable handle the schema, and
 * bindValues writes the fields as statement parameters 1 to 6. readKey and both readEntity methods
 * read cursor columns offset to offset + 5, and updateKeyAfterInsert records the row id that
 * SQLite chose. Column position n is parameter n + 1 and cursor index offset + n, so all three
 * must change together. createdDate and type are stored as INTEGER, and every other non-key column
 * as TEXT.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.core.db.model.TalkDB;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TALK_DB".
*/
public class TalkDBDao extends AbstractDao<TalkDB, Long> {

    /**
     * Same name as the literal used in the SQL below.
     */
    public static final String TABLENAME = "TALK_DB";

    public TalkDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the dao is part of a DaoSession.
     */
    public TalkDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Set to IF NOT EXISTS on request, so an existing table does not make CREATE fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'TALK_DB' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' TEXT," + // 1: userId
                "'FEED_BACK_ID' TEXT," + // 2: feedBackId
                "'CONTENT' TEXT," + // 3: content
                "'CREATED_DATE' INTEGER," + // 4: createdDate
                "'TYPE' INTEGER);"); // 5: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // execSQL throws if the table is missing and ifExists is false.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TALK_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TalkDB entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        // When no id is bound, SQLite assigns the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String feedBackId = entity.getFeedBackId();
        if (feedBackId != null) {
            stmt.bindString(3, feedBackId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Long createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(5, createdDate);
        }
 
        // The Integer is widened to long for bindLong, because SQLiteStatement has no int binding;
        // it is read back with getInt.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TalkDB readEntity(Cursor cursor, int offset) {
        // The TalkDB constructor takes its arguments in column order. isNull keeps NULL numbers as
        // null instead of the primitive value that getLong or getInt would return.
        TalkDB entity = new TalkDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // feedBackId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createdDate
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TalkDB entity, int offset) {
        // Overwrites all six fields of an existing object, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedBackId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TalkDB entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TalkDB entity) {
        if(entity != null) {
            // Null for a null entity and for an entity not yet inserted.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Updates of existing rows are allowed.
        return true;
    }
    
}
