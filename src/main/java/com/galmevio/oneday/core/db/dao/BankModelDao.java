/*
 * Maps BankModel objects to rows of the BANK_MODEL table through greenDAO's AbstractDao, keyed by
 * a Long row id. The static createTable and dropTable manage the schema, bindValues writes an
 * entity's four fields into a prepared statement, and readKey and the two readEntity methods turn
 * cursor rows back into objects. Statement parameters are 1-based while cursor columns are read
 * from a 0-based offset, so bankId is bound at index 2 but read at offset + 1. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, and getKey then reports it.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.core.db.model.BankModel;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BANK_MODEL".
*/
public class BankModelDao extends AbstractDao<BankModel, Long> {

    /**
     * The same name is written literally into the SQL of createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "BANK_MODEL";

    public BankModelDao(DaoConfig config) {
        super(config);
    }
    
    public BankModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'BANK_MODEL' (...),
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'BANK_MODEL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BANK_ID' TEXT," + // 1: bankId
                "'BANK_NAME' TEXT," + // 2: bankName
                "'REGION_ID' TEXT);"); // 3: regionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANK_MODEL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BankModel entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays unbound (NULL), so on insert the INTEGER PRIMARY
            // KEY column receives a new row id from SQLite.
            stmt.bindLong(1, id);
        }
 
        String bankId = entity.getBankId();
        if (bankId != null) {
            stmt.bindString(2, bankId);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(3, bankName);
        }
 
        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(4, regionId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of the entity's columns; a NULL there comes back as null
        // rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BankModel readEntity(Cursor cursor, int offset) {
        // Builds a new instance from four consecutive columns starting at offset; with offset 2,
        // id is read from column 2 and regionId from column 5.
        BankModel entity = new BankModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bankId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bankName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // regionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BankModel entity, int offset) {
        // Sets all four fields of an existing instance, writing null for NULL columns, so no
        // earlier value survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBankId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBankName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BankModel entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BankModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update stored BANK_MODEL rows from changed entities.
        return true;
    }
    
}
