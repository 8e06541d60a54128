/*
 * Stores ProvinceCodeModel objects in the PROVINCE_CODE_MODEL table for greenDAO's AbstractDao: an
 * id, a province code and a JSON text that holds its cities. createTable and dropTable manage the
 * schema, and bindValues turns an entity into statement parameters 1 to 3. readKey and the
 * readEntity methods rebuild an entity from cursor columns offset to offset + 2, and
 * updateKeyAfterInsert copies the generated row id back. Changing a column means changing the DDL,
 * the bind indexes and the cursor offsets together.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.bean.ProvinceCodeModel;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PROVINCE_CODE_MODEL".
 * cityCode is not stored; cityJsonStr carries the city codes.
*/
public class ProvinceCodeModelDao extends AbstractDao<ProvinceCodeModel, Long> {

    /**
     * Same name as the quoted one in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "PROVINCE_CODE_MODEL";

    public ProvinceCodeModelDao(DaoConfig config) {
        super(config);
    }
    
    public ProvinceCodeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets a repeated call succeed once the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'PROVINCE_CODE_MODEL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PROVINCE_CODE' TEXT," + // 1: provinceCode
                "'CITY_JSON_STR' TEXT);"); // 2: cityJsonStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROVINCE_CODE_MODEL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProvinceCodeModel entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A field with no value binds nothing and is stored as NULL; an empty string is stored as
        // text, not NULL.
        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            stmt.bindString(2, provinceCode);
        }
 
        String cityJsonStr = entity.getCityJsonStr();
        if (cityJsonStr != null) {
            stmt.bindString(3, cityJsonStr);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProvinceCodeModel readEntity(Cursor cursor, int offset) {
        // cityJsonStr comes back as the raw text that was stored; nothing here parses it.
        ProvinceCodeModel entity = new ProvinceCodeModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // provinceCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // cityJsonStr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProvinceCodeModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProvinceCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityJsonStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProvinceCodeModel entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        // The returned key is the same value that was just set on the entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProvinceCodeModel entity) {
        if(entity != null) {
            // Null for a null entity and for one that has no id yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows updates of stored rows through this dao.
        return true;
    }
    
}
