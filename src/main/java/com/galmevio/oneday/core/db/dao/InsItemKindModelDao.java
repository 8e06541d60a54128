/*
 * Maps InsItemKind objects to rows of the INS_ITEM_KIND_MODEL table for greenDAO, keyed by the
 * text insItemKindId. createTable and dropTable run raw DDL. bindValues writes an entity's fields
 * into a prepared insert or update statement. The two readEntity methods build a new entity from a
 * cursor or refill an existing one. The DDL column order, the 1-based bind indices and the 0-based
 * cursor offsets all follow the ordinals in InsItemKindModelDao$Properties, so a new column must
 * go at the same position in all four places.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INS_ITEM_KIND_MODEL".
*/
public class InsItemKindModelDao extends AbstractDao<InsItemKind, String> {

    public static final String TABLENAME = "INS_ITEM_KIND_MODEL";


    public InsItemKindModelDao(DaoConfig config) {
        super(config);
    }
    
    public InsItemKindModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INS_ITEM_KIND_MODEL' (" +
                "'INS_ITEM_KIND_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: insItemKindId
                "'NAME' TEXT," + // 1: name
                "'NON_DEDUCTIBLE' INTEGER," + // 2: nonDeductible
                "'INS_AMOUNT' TEXT," + // 3: insAmount
                "'INS_PRODUCT_ID' TEXT);"); // 4: insProductId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INS_ITEM_KIND_MODEL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InsItemKind entity) {
        // The statement is reused across entities, so old bindings must be cleared first;
        // otherwise a field that is null now would keep the previous entity's value, while an
        // unbound parameter is written as SQL NULL.
        stmt.clearBindings();
 
        String insItemKindId = entity.getInsItemKindId();
        if (insItemKindId != null) {
            stmt.bindString(1, insItemKindId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean nonDeductible = entity.getNonDeductible();
        if (nonDeductible != null) {
            // The Boolean goes into an INTEGER column as 1 for true and 0 for false; a null field
            // leaves the column NULL.
            stmt.bindLong(3, nonDeductible ? 1L: 0L);
        }
 
        String insAmount = entity.getInsAmount();
        if (insAmount != null) {
            stmt.bindString(4, insAmount);
        }
 
        String insProductId = entity.getInsProductId();
        if (insProductId != null) {
            stmt.bindString(5, insProductId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column is read; offset is the cursor index where this table's columns
        // begin, 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InsItemKind readEntity(Cursor cursor, int offset) {
        InsItemKind entity = new InsItemKind(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // insItemKindId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // nonDeductible
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // insAmount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // insProductId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InsItemKind entity, int offset) {
        // Refills an entity in place with the same column-to-field mapping as the
        // constructor-based readEntity above, including the non-zero-means-true rule for
        // nonDeductible.
        entity.setInsItemKindId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNonDeductible(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setInsAmount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInsProductId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(InsItemKind entity, long rowId) {
        // The key is the caller-supplied text id, not the SQLite row id, so rowId is ignored and
        // the id already on the entity is returned unchanged.
        return entity.getInsItemKindId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InsItemKind entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getInsItemKindId();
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
