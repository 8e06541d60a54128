/*
 * Persists ProvinceInfo objects, each an id plus one JSON text, in the PROVINCE_INFO table on
 * behalf of greenDAO's AbstractDao. bindValues writes the two fields as statement parameters 1 and
 * 2, and readKey and the readEntity methods read cursor columns offset and offset + 1.
 * updateKeyAfterInsert puts the row id that SQLite chose back on the object. The column order in
 * createTable is the reference for both directions.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.core.db.model.ProvinceInfo;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PROVINCE_INFO".
*/
public class ProvinceInfoDao extends AbstractDao<ProvinceInfo, Long> {

    /**
     * Must match the quoted table name in the SQL below.
     */
    public static final String TABLENAME = "PROVINCE_INFO";

    public ProvinceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ProvinceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so CREATE TABLE then fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'PROVINCE_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'JSON_STRING' TEXT);"); // 1: jsonString
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROVINCE_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProvinceInfo entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        // Binding no id lets SQLite assign one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // jsonString is stored as given; nothing here checks that it is JSON.
        String jsonString = entity.getJsonString();
        if (jsonString != null) {
            stmt.bindString(2, jsonString);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProvinceInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset and offset + 1 and keeps NULL as null.
        ProvinceInfo entity = new ProvinceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // jsonString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProvinceInfo entity, int offset) {
        // Overwrites both fields, so a NULL column clears the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsonString(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProvinceInfo entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        // The new row id becomes both the entity's id and the returned key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProvinceInfo entity) {
        if(entity != null) {
            // A null entity or an unsaved one gives a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
