/*
 * Ties the fifteen table DAOs to one SQLite database. The static createAllTables and dropAllTables
 * run each DAO's create or drop statement in a fixed order and are what the open helpers call from
 * onCreate and onUpgrade. The constructor registers every DAO class with the base class, which
 * fills daoConfigMap, and newSession hands that map and the database to a new DaoSession. A new
 * table needs its DAO added to all three lists, or it is never created, dropped or given a config
 * in sessions.
 */
package com.galmevio.oneday.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.dao.AdvertisementModelDao;
import com.galmevio.oneday.core.db.dao.AnnouncementModelDao;
import com.galmevio.oneday.core.db.dao.BankModelDao;
import com.galmevio.oneday.core.db.dao.CityInfoDao;
import com.galmevio.oneday.core.db.dao.CompanyDao;
import com.galmevio.oneday.core.db.dao.DigestModelDao;
import com.galmevio.oneday.core.db.dao.HtmlConfigModelDao;
import com.galmevio.oneday.core.db.dao.HtmlDigestModelDao;
import com.galmevio.oneday.core.db.dao.InsItemKindModelDao;
import com.galmevio.oneday.core.db.dao.InsProductModelDao;
import com.galmevio.oneday.core.db.dao.MessageDBDao;
import com.galmevio.oneday.core.db.dao.ProvinceCodeModelDao;
import com.galmevio.oneday.core.db.dao.ProvinceInfoDao;
import com.galmevio.oneday.core.db.dao.RegionInfoDao;
import com.galmevio.oneday.core.db.dao.TalkDBDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. Its open helpers are the top-level classes
 * DaoMaster$OpenHelper and DaoMaster$DevOpenHelper.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this to SQLiteOpenHelper; raising it makes SQLite call onUpgrade on
     * existing databases, which in the development helper drops all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true each CREATE TABLE is skipped for a table already there, so running
        // this on a filled database keeps its rows.
        MessageDBDao.createTable(db, ifNotExists);
        TalkDBDao.createTable(db, ifNotExists);
        AdvertisementModelDao.createTable(db, ifNotExists);
        AnnouncementModelDao.createTable(db, ifNotExists);
        DigestModelDao.createTable(db, ifNotExists);
        BankModelDao.createTable(db, ifNotExists);
        InsProductModelDao.createTable(db, ifNotExists);
        InsItemKindModelDao.createTable(db, ifNotExists);
        ProvinceInfoDao.createTable(db, ifNotExists);
        RegionInfoDao.createTable(db, ifNotExists);
        CityInfoDao.createTable(db, ifNotExists);
        CompanyDao.createTable(db, ifNotExists);
        ProvinceCodeModelDao.createTable(db, ifNotExists);
        HtmlDigestModelDao.createTable(db, ifNotExists);
        HtmlConfigModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the first missing table makes execSQL throw, and the tables after
        // it in this list are not dropped.
        MessageDBDao.dropTable(db, ifExists);
        TalkDBDao.dropTable(db, ifExists);
        AdvertisementModelDao.dropTable(db, ifExists);
        AnnouncementModelDao.dropTable(db, ifExists);
        DigestModelDao.dropTable(db, ifExists);
        BankModelDao.dropTable(db, ifExists);
        InsProductModelDao.dropTable(db, ifExists);
        InsItemKindModelDao.dropTable(db, ifExists);
        ProvinceInfoDao.dropTable(db, ifExists);
        RegionInfoDao.dropTable(db, ifExists);
        CityInfoDao.dropTable(db, ifExists);
        CompanyDao.dropTable(db, ifExists);
        ProvinceCodeModelDao.dropTable(db, ifExists);
        HtmlDigestModelDao.dropTable(db, ifExists);
        HtmlConfigModelDao.dropTable(db, ifExists);
    }

    /**
     * Registers all fifteen DAO classes, since DaoSession looks up the config of every one.
     */
    public DaoMaster(SQLiteDatabase db) {
        // The base class keeps db and the schema version; the registrations after it fill
        // daoConfigMap, which every session built by newSession reads.
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageDBDao.class);
        registerDaoClass(TalkDBDao.class);
        registerDaoClass(AdvertisementModelDao.class);
        registerDaoClass(AnnouncementModelDao.class);
        registerDaoClass(DigestModelDao.class);
        registerDaoClass(BankModelDao.class);
        registerDaoClass(InsProductModelDao.class);
        registerDaoClass(InsItemKindModelDao.class);
        registerDaoClass(ProvinceInfoDao.class);
        registerDaoClass(RegionInfoDao.class);
        registerDaoClass(CityInfoDao.class);
        registerDaoClass(CompanyDao.class);
        registerDaoClass(ProvinceCodeModelDao.class);
        registerDaoClass(HtmlDigestModelDao.class);
        registerDaoClass(HtmlConfigModelDao.class);
    }
    
    public DaoSession newSession() {
        // Uses greenDAO's session identity scope, so within one session loading the same key again
        // returns the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Each call builds a fresh DaoSession over the same database and config map; sessions
        // share the database but not their identity scopes.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
