/*
 * Persists HtmlConfigModel objects in the HTML_CONFIG_MODEL table via greenDAO, keyed by a Long
 * _id, with text columns for appPath, htmlSourceConfigId, htmlVersion and sourcePath. One column
 * order is shared by createTable, the statement parameters 1 to 5 in bindValues, and the cursor
 * offsets 0 to 4 in readEntity; any new or reordered field must be changed in all three and in the
 * Properties class. htmlVersion is kept as TEXT, not as a number. After an insert, the row id is
 * written back into the entity, where getKey finds it.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.core.db.model.HtmlConfigModel;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HTML_CONFIG_MODEL".
*/
public class HtmlConfigModelDao extends AbstractDao<HtmlConfigModel, Long> {

    /**
     * The same name appears literally in createTable's and dropTable's SQL.
     */
    public static final String TABLENAME = "HTML_CONFIG_MODEL";

    public HtmlConfigModelDao(DaoConfig config) {
        super(config);
    }
    
    public HtmlConfigModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false the plain CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'HTML_CONFIG_MODEL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'APP_PATH' TEXT," + // 1: appPath
                "'HTML_SOURCE_CONFIG_ID' TEXT," + // 2: htmlSourceConfigId
                "'HTML_VERSION' TEXT," + // 3: htmlVersion
                "'SOURCE_PATH' TEXT);"); // 4: sourcePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HTML_CONFIG_MODEL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HtmlConfigModel entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so on insert SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
 
        String appPath = entity.getAppPath();
        if (appPath != null) {
            stmt.bindString(2, appPath);
        }
 
        String htmlSourceConfigId = entity.getHtmlSourceConfigId();
        if (htmlSourceConfigId != null) {
            stmt.bindString(3, htmlSourceConfigId);
        }
 
        String htmlVersion = entity.getHtmlVersion();
        if (htmlVersion != null) {
            // The version is bound with bindString, so it is stored as TEXT.
            stmt.bindString(4, htmlVersion);
        }
 
        String sourcePath = entity.getSourcePath();
        if (sourcePath != null) {
            // sourcePath is the last parameter, 5, matching cursor column offset + 4.
            stmt.bindString(5, sourcePath);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column alone, null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HtmlConfigModel readEntity(Cursor cursor, int offset) {
        // Builds a new instance from five consecutive columns; with offset 0, id is column 0 and
        // sourcePath column 4.
        HtmlConfigModel entity = new HtmlConfigModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // htmlSourceConfigId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // htmlVersion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sourcePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HtmlConfigModel entity, int offset) {
        // Overwrites all five fields of an existing instance, including setting nulls, so a
        // refresh leaves no stale data.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHtmlSourceConfigId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHtmlVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSourcePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HtmlConfigModel entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        // rowId is the id SQLite returned for the inserted row.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HtmlConfigModel entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets existing rows be updated through this DAO.
        return true;
    }
    
}
