/*
 * Keeps province info rows in their own SQLite database file through a greenDAO session. The first
 * getInstance call creates the shared helper and its DAO, and later calls reuse them. The helper
 * supports inserting a row, reading every row back, and clearing the table.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.ProvinceInfoDao;
import com.galmevio.oneday.core.db.model.ProvinceInfo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ProvinceHelper {

    /**
     * Created lazily by getInstance; the context from that first call opens the database.
     */
    private static ProvinceHelper INSTANCE = null;
    private ProvinceInfoDao mProvinceInfoDao;

    private ProvinceHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mProvinceInfoDao = daoSession.getProvinceInfoDao();
    }

    public static ProvinceHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ProvinceHelper(context);
        }
        return INSTANCE;
    }

    public void deleteAll() {
        mProvinceInfoDao.deleteAll();
    }

    /**
     * Each call opens a new helper and session on the province info database file, separate from
     * the one the instance keeps.
     */
    public DaoSession getDaoSession(Context context) {
        DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(context, "PROVINCE_INFO", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Returns true when the DAO reports a positive row id.
     */
    public boolean insert(ProvinceInfo provinceInfo) {
        long id = mProvinceInfoDao.insert(provinceInfo);
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads every row without a filter or order, so the result order is whatever the database
     * gives.
     */
    public List<ProvinceInfo> query() {
        QueryBuilder<ProvinceInfo> qb = mProvinceInfoDao.queryBuilder();
        return qb.list();
    }



}
