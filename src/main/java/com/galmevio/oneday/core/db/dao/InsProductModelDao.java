/*
 * Maps InsProduct objects to rows of the INS_PRODUCT_MODEL table for greenDAO, keyed by the text
 * insProductId. createTable and dropTable issue the DDL. bindValues copies fields into a prepared
 * statement. The readEntity pair turns a cursor row back into an entity. Bind indices are the
 * Properties ordinals plus one and cursor reads are offset plus ordinal, so adding a column means
 * changing the DDL, both readers and bindValues together. The item kinds belonging to a product
 * travel as one raw JSON string column, not as rows of another table.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.bean.InsProduct;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INS_PRODUCT_MODEL".
*/
public class InsProductModelDao extends AbstractDao<InsProduct, String> {

    public static final String TABLENAME = "INS_PRODUCT_MODEL";


    public InsProductModelDao(DaoConfig config) {
        super(config);
    }
    
    public InsProductModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE gains IF NOT EXISTS, so repeating it on an existing
        // database is harmless rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INS_PRODUCT_MODEL' (" +
                "'INS_PRODUCT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: insProductId
                "'DESCRIPTION' TEXT," + // 1: description
                "'NAME' TEXT," + // 2: name
                "'NON_DEDUCTIBLE' INTEGER," + // 3: nonDeductible
                "'REGION_ID' TEXT," + // 4: regionId
                "'INS_ITEM_KIND_JSON_STR' TEXT);"); // 5: insItemKindJsonStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INS_PRODUCT_MODEL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InsProduct entity) {
        // Clearing is needed because the statement is reused; a field that is null now would
        // otherwise keep the previous entity's bound value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        String insProductId = entity.getInsProductId();
        if (insProductId != null) {
            stmt.bindString(1, insProductId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer nonDeductible = entity.getNonDeductible();
        if (nonDeductible != null) {
            // The Integer is bound unchanged, so any value such as 2 or -1 is stored as given, not
            // narrowed to 0 or 1 as in the item-kind table.
            stmt.bindLong(4, nonDeductible);
        }
 
        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(5, regionId);
        }
 
        String insItemKindJsonStr = entity.getInsItemKindJsonStr();
        if (insItemKindJsonStr != null) {
            // The JSON text is stored verbatim; nothing here parses or checks it.
            stmt.bindString(6, insItemKindJsonStr);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this table's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InsProduct readEntity(Cursor cursor, int offset) {
        InsProduct entity = new InsProduct(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // insProductId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // nonDeductible
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // regionId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // insItemKindJsonStr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InsProduct entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor-based readEntity
        // above.
        entity.setInsProductId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNonDeductible(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRegionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInsItemKindJsonStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(InsProduct entity, long rowId) {
        // The primary key is the caller-supplied text id, so the SQLite rowId is ignored and the
        // entity's own id is returned.
        return entity.getInsProductId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InsProduct entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getInsProductId();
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
