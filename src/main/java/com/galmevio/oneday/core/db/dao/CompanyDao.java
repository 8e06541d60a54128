/*
 * Persists Company beans in the COMPANY table through greenDAO, keyed by a Long _id. The seven
 * fields are laid out in one fixed order shared by createTable, bindValues (parameters 1 to 7) and
 * readEntity (offset + 0 to offset + 6), so inserting or reordering a field means changing all
 * three together with CompanyDao$Properties. isShow and type are Integer values written with
 * bindLong and read back with getInt; the rest except id are text. After an insert the row id is
 * copied into the entity, which is where getKey reads the key from.
 */
package com.galmevio.oneday.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galmevio.oneday.bean.Company;
import com.galmevio.oneday.core.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMPANY".
*/
public class CompanyDao extends AbstractDao<Company, Long> {

    /**
     * Also written out literally in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "COMPANY";

    public CompanyDao(DaoConfig config) {
        super(config);
    }
    
    public CompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty unless ifNotExists is true, in which case creating an already present COMPANY
        // table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'COMPANY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTENT' TEXT," + // 1: content
                "'REGION_ID' TEXT," + // 2: regionId
                "'IS_SHOW' INTEGER," + // 3: isShow
                "'TYPE' INTEGER," + // 4: type
                "'NAME' TEXT," + // 5: name
                "'LOGO' TEXT);"); // 6: logo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPANY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Company entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id the parameter stays NULL and SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindString(3, regionId);
        }
 
        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            // The Integer is unboxed and widened to long for binding; readEntity reads it back
            // with getInt.
            stmt.bindLong(4, isShow);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            // logo is the last field: parameter 7 here, cursor column offset + 6 in readEntity.
            stmt.bindString(7, logo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column, null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Company readEntity(Cursor cursor, int offset) {
        // Builds a new Company from seven consecutive columns; with offset 1, id comes from column
        // 1 and logo from column 7.
        Company entity = new Company( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // regionId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isShow
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // logo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Company entity, int offset) {
        // Sets all seven fields of an existing instance, writing null for NULL columns so no stale
        // value remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsShow(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Company entity, long rowId) {
        // The key is the SQLite row id.
        entity.setId(rowId);
        // rowId is the id the database reported for the inserted row.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Company entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true permits updating existing COMPANY rows from modified entities.
        return true;
    }
    
}
