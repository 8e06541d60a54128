/*
 * Maps TextModel entities to rows of the ANNOUNCEMENT_MODEL table for greenDAO. createTable and
 * dropTable manage the table; bindValues writes an entity's eight fields into a statement by
 * 1-based position, and readKey and the two readEntity methods read them back from a cursor at a
 * column offset. The key is the text id string the entity carries, so rows are matched by that id.
 * Every method assumes one column order, MSG_TEXT_ID first and REGION_ID last.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.bean.TextModel;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ANNOUNCEMENT_MODEL".
 * The numeric fields of TextModel are primitives, so their columns are NOT NULL.
*/
public class AnnouncementModelDao extends AbstractDao<TextModel, String> {

    /**
     * The SQL in createTable and dropTable spells the name out again, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "ANNOUNCEMENT_MODEL";

    public AnnouncementModelDao(DaoConfig config) {
        super(config);
    }
    
    public AnnouncementModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so a second call on
        // the same database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'ANNOUNCEMENT_MODEL' (" + //
                "'MSG_TEXT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: msgTextId
                "'CONTENT' TEXT," + // 1: content
                "'JUMP_TARGET' TEXT," + // 2: jumpTarget
                "'JUMP_TYPE' INTEGER NOT NULL," + // 3: jumpType
                "'TARGET' INTEGER NOT NULL," + // 4: target
                "'DURATION_TIME' INTEGER NOT NULL," + // 5: durationTime
                "'SORT_NUM' INTEGER NOT NULL," + // 6: sortNum
                "'REGION_ID' TEXT);"); // 7: regionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ANNOUNCEMENT_MODEL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TextModel entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        // Statement parameters count from 1 while cursor columns count from offset, so msgTextId
        // at column 0 binds at 1 and regionId at column 7 binds at 8.
        String msgTextId = entity.getMsgTextId();
        // The id must be non-null to save: left unbound it is NULL, which the NOT NULL primary key
        // column refuses.
        if (msgTextId != null) {
            stmt.bindString(1, msgTextId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String jumpTarget = entity.getJumpTarget();
        if (jumpTarget != null) {
            stmt.bindString(3, jumpTarget);
        }
 
        // The four numeric fields are primitives and always bound, so their NOT NULL columns never
        // get NULL; an unset field is stored as 0.
        stmt.bindLong(4, entity.getJumpType());
 
        stmt.bindLong(5, entity.getTarget());
 
        stmt.bindLong(6, entity.getDurationTime());
 
        stmt.bindLong(7, entity.getSortNum());
 
        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(8, regionId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TextModel readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order: with offset 5, msgTextId comes from column 5,
        // jumpType through sortNum from columns 8 to 11, and regionId from column 12.
        TextModel entity = new TextModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgTextId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jumpTarget
            cursor.getInt(offset + 3), // jumpType
            cursor.getInt(offset + 4), // target
            cursor.getLong(offset + 5), // durationTime
            cursor.getInt(offset + 6), // sortNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // regionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TextModel entity, int offset) {
        // Refills an existing entity in place from the same eight columns, so an object a caller
        // or identity scope already holds is updated rather than replaced.
        entity.setMsgTextId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJumpTarget(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJumpType(cursor.getInt(offset + 3));
        entity.setTarget(cursor.getInt(offset + 4));
        entity.setDurationTime(cursor.getLong(offset + 5));
        entity.setSortNum(cursor.getInt(offset + 6));
        entity.setRegionId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TextModel entity, long rowId) {
        // The key is the text id the entity already carries, so rowId is not used.
        return entity.getMsgTextId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TextModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMsgTextId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that loaded entities of this type may be updated in
        // place.
        return true;
    }
    
}
