/*
 * Stores CityInfo objects in the CITY_INFO table via greenDAO, with a Long _id key, a jsonString
 * text column and a provinceId text column. createTable and dropTable build the schema; bindValues
 * turns an entity into statement parameters 1 to 3, and readKey and readEntity read the same
 * fields back from cursor columns offset + 0 to offset + 2. The id returned by an insert is
 * written into the entity by updateKeyAfterInsert, which makes getKey return it afterwards.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.core.db.model.CityInfo;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CITY_INFO".
*/
public class CityInfoDao extends AbstractDao<CityInfo, Long> {

    /**
     * Literal table name that is repeated inside the SQL strings of createTable and dropTable.
     */
    public static final String TABLENAME = "CITY_INFO";

    public CityInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists false gives a plain CREATE TABLE, which fails if CITY_INFO already exists;
        // true adds IF NOT EXISTS.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'CITY_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'JSON_STRING' TEXT," + // 1: jsonString
                "'PROVINCE_ID' TEXT);"); // 2: provinceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CITY_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CityInfo entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound when it is null makes SQLite choose the row id for a new row.
            stmt.bindLong(1, id);
        }
 
        String jsonString = entity.getJsonString();
        if (jsonString != null) {
            // jsonString is stored as a single TEXT value exactly as given; nothing here parses
            // it.
            stmt.bindString(2, jsonString);
        }
 
        String provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindString(3, provinceId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CityInfo readEntity(Cursor cursor, int offset) {
        // Creates a new CityInfo from three columns starting at offset; with offset 0, id,
        // jsonString and provinceId come from columns 0, 1 and 2.
        CityInfo entity = new CityInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jsonString
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // provinceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CityInfo entity, int offset) {
        // Refills an existing instance; NULL columns set the matching fields to null instead of
        // leaving old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsonString(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvinceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CityInfo entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CityInfo entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows updates of existing CITY_INFO rows through this DAO.
        return true;
    }
    
}
