/*
 * Maps DigestModel objects to the DIGEST_MODEL table with greenDAO, keyed by a Long _id, with four
 * text columns for type, regionId, localDigest and serverDigest. createTable and dropTable handle
 * the schema; bindValues fills statement parameters 1 to 5 in column order, and readEntity reads
 * columns offset + 0 to offset + 4 in that same order, either into a new object or an existing
 * one. updateKeyAfterInsert stores the new row id in the entity so that getKey returns it.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.core.db.model.DigestModel;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DIGEST_MODEL".
*/
public class DigestModelDao extends AbstractDao<DigestModel, Long> {

    /**
     * Repeated literally in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "DIGEST_MODEL";

    public DigestModelDao(DaoConfig config) {
        super(config);
    }
    
    public DigestModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so createTable(db, true) can be called again on a
        // database that already has DIGEST_MODEL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'DIGEST_MODEL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'REGION_ID' TEXT," + // 2: regionId
                "'LOCAL_DIGEST' TEXT," + // 3: localDigest
                "'SERVER_DIGEST' TEXT);"); // 4: serverDigest
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DIGEST_MODEL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DigestModel entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Skipping a null id leaves parameter 1 NULL, and SQLite then assigns the row id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(3, regionId);
        }
 
        String localDigest = entity.getLocalDigest();
        if (localDigest != null) {
            // localDigest and serverDigest are separate columns, 4 and 5, and are bound
            // independently; either may be absent and is then stored as NULL.
            stmt.bindString(4, localDigest);
        }
 
        String serverDigest = entity.getServerDigest();
        if (serverDigest != null) {
            stmt.bindString(5, serverDigest);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the first column is read; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DigestModel readEntity(Cursor cursor, int offset) {
        // Creates a new DigestModel from five consecutive columns; with offset 3, id is column 3
        // and serverDigest column 7.
        DigestModel entity = new DigestModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // regionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localDigest
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // serverDigest
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DigestModel entity, int offset) {
        // Refreshes an existing instance, setting fields to null where columns are NULL, so
        // earlier values do not survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalDigest(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServerDigest(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DigestModel entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        // rowId is the value the database returned for the insert.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DigestModel entity) {
        // Null entity in, null key out.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows existing DIGEST_MODEL rows to be updated from entities.
        return true;
    }
    
}
