/*
 * Maps AdvertisementModel objects to rows of the ADVERTISEMENT_MODEL table for greenDAO, keyed by
 * the text advertisement id. Static createTable and dropTable manage the schema, and bindValues
 * writes an entity's fields into an insert or update statement. readKey and both readEntity
 * methods turn cursor rows back into keys and objects. All of them use one column order, positions
 * 0 to 12 as in AdvertisementModelDao$Properties, so a column that is added or moved must change
 * in every method together.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ADVERTISEMENT_MODEL".
*/
public class AdvertisementModelDao extends AbstractDao<AdvertisementModel, String> {

    /**
     * Table name for greenDAO's generated SQL; it must match the literal name written in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "ADVERTISEMENT_MODEL";

    /**
     * Builds the DAO with no session attached; DaoSession uses the second constructor instead.
     */
    public AdvertisementModelDao(DaoConfig config) {
        super(config);
    }
    
    public AdvertisementModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS 'ADVERTISEMENT_MODEL'
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ADVERTISEMENT_MODEL' (" + //
                "'ADVERTISEMENT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: advertisementId
                "'DESCRIPTION' TEXT," + // 1: description
                "'IMG_URL' TEXT," + // 2: imgUrl
                "'LOCAL_IMG_ID' INTEGER," + // 3: localImgId
                "'IS_NEED_LOGIN' INTEGER," + // 4: isNeedLogin
                "'JUMP_TARGET' TEXT," + // 5: jumpTarget
                "'JUMP_TYPE' INTEGER," + // 6: jumpType
                "'TARGET' INTEGER," + // 7: target
                "'DURATION_TIME' INTEGER," + // 8: durationTime
                "'DEADLINE' INTEGER," + // 9: deadline
                "'SORT_NUM' INTEGER," + // 10: sortNum
                "'REGION_ID' TEXT," + // 11: regionId
                "'TYPE' INTEGER);"); // 12: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERTISEMENT_MODEL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertisementModel entity) {
        // The statement may be reused for several entities, so old bindings are cleared first. A
        // null field then stays unbound and is written as SQL NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        String advertisementId = entity.getAdvertisementId();
        if (advertisementId != null) {
            // Bind indices are 1-based, one past the Property ordinal: advertisementId at ordinal
            // 0 goes to index 1. A null id leaves the key column NULL, which the NOT NULL primary
            // key constraint refuses.
            stmt.bindString(1, advertisementId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
 
        Integer localImgId = entity.getLocalImgId();
        if (localImgId != null) {
            // Integer fields are widened to long for bindLong and stored in the INTEGER columns.
            stmt.bindLong(4, localImgId);
        }
 
        Integer isNeedLogin = entity.getIsNeedLogin();
        if (isNeedLogin != null) {
            stmt.bindLong(5, isNeedLogin);
        }
 
        String jumpTarget = entity.getJumpTarget();
        if (jumpTarget != null) {
            stmt.bindString(6, jumpTarget);
        }
 
        Integer jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindLong(7, jumpType);
        }
 
        Integer target = entity.getTarget();
        if (target != null) {
            stmt.bindLong(8, target);
        }
 
        Long durationTime = entity.getDurationTime();
        if (durationTime != null) {
            // durationTime and deadline are already Long in the entity and are bound without
            // widening.
            stmt.bindLong(9, durationTime);
        }
 
        Long deadline = entity.getDeadline();
        if (deadline != null) {
            stmt.bindLong(10, deadline);
        }
 
        Integer sortNum = entity.getSortNum();
        if (sortNum != null) {
            stmt.bindLong(11, sortNum);
        }
 
        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(12, regionId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(13, type);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns only the primary key from the row, or null if that column is NULL. The offset is
        // where this table's columns start in the cursor, which is 0 unless other columns precede
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertisementModel readEntity(Cursor cursor, int offset) {
        // Reads the columns in the same order as the AdvertisementModel constructor's parameters,
        // turning each SQL NULL into a Java null. With offset 2, for example, imgUrl comes from
        // cursor column 4.
        AdvertisementModel entity = new AdvertisementModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // advertisementId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // localImgId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isNeedLogin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jumpTarget
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // jumpType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // target
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // durationTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // deadline
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // sortNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // regionId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertisementModel entity, int offset) {
        // Overwrites every field of an existing instance from the row, the key included, so an
        // object already held can be refreshed in place.
        entity.setAdvertisementId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalImgId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsNeedLogin(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setJumpTarget(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJumpType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTarget(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDurationTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDeadline(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSortNum(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRegionId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AdvertisementModel entity, long rowId) {
        // The key is the entity's own text id, not SQLite's rowid, so rowId is ignored and the id
        // already on the entity is returned.
        return entity.getAdvertisementId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AdvertisementModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getAdvertisementId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports the entity as updateable, in line with the setter-based readEntity above that
        // refreshes an existing instance.
        return true;
    }
    
}
