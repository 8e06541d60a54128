/*
 * Maps HtmlDigestModel objects to the HTML_DIGEST_MODEL table with greenDAO, keyed by a Long _id,
 * with htmlSourceDigestId, sourceDigest and sourcePath as text and sourceVersion as an Integer.
 * createTable fixes the column order that bindValues (parameters 1 to 5) and readEntity (offset +
 * 0 to offset + 4) both follow. sourceVersion is bound with bindLong and read back with getInt.
 * The row id from an insert is written into the entity by updateKeyAfterInsert, and getKey returns
 * it from there.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.core.db.model.HtmlDigestModel;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HTML_DIGEST_MODEL".
*/
public class HtmlDigestModelDao extends AbstractDao<HtmlDigestModel, Long> {

    /**
     * Appears literally in the SQL of createTable and dropTable as well.
     */
    public static final String TABLENAME = "HTML_DIGEST_MODEL";

    public HtmlDigestModelDao(DaoConfig config) {
        super(config);
    }
    
    public HtmlDigestModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the generated SQL is CREATE TABLE IF NOT EXISTS
        // 'HTML_DIGEST_MODEL' (...), so a repeated call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'HTML_DIGEST_MODEL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HTML_SOURCE_DIGEST_ID' TEXT," + // 1: htmlSourceDigestId
                "'SOURCE_VERSION' INTEGER," + // 2: sourceVersion
                "'SOURCE_DIGEST' TEXT," + // 3: sourceDigest
                "'SOURCE_PATH' TEXT);"); // 4: sourcePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HTML_DIGEST_MODEL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HtmlDigestModel entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null the parameter stays NULL and SQLite supplies the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String htmlSourceDigestId = entity.getHtmlSourceDigestId();
        if (htmlSourceDigestId != null) {
            stmt.bindString(2, htmlSourceDigestId);
        }
 
        Integer sourceVersion = entity.getSourceVersion();
        if (sourceVersion != null) {
            // The Integer is unboxed and widened to long for binding; readEntity reads the column
            // back with getInt.
            stmt.bindLong(3, sourceVersion);
        }
 
        String sourceDigest = entity.getSourceDigest();
        if (sourceDigest != null) {
            stmt.bindString(4, sourceDigest);
        }
 
        String sourcePath = entity.getSourcePath();
        if (sourcePath != null) {
            // sourcePath is parameter 5 here and cursor column offset + 4 when read.
            stmt.bindString(5, sourcePath);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the first column, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HtmlDigestModel readEntity(Cursor cursor, int offset) {
        // Creates a new instance from five consecutive columns; with offset 2, id is column 2,
        // sourceVersion column 4 and sourcePath column 6.
        HtmlDigestModel entity = new HtmlDigestModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // htmlSourceDigestId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sourceVersion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourceDigest
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sourcePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HtmlDigestModel entity, int offset) {
        // Sets all five fields of an existing instance, using null for NULL columns so no old
        // value remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHtmlSourceDigestId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSourceDigest(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSourcePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HtmlDigestModel entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        // rowId is the id the database returned for the inserted row.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HtmlDigestModel entity) {
        // Null-safe: returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows updating stored HTML_DIGEST_MODEL rows from changed entities.
        return true;
    }
    
}
