/*
 * Keeps province code rows in their own SQLite database file through a greenDAO session. The first
 * getInstance call creates the shared helper and its DAO, and later calls reuse them. The table
 * supports three operations: insert a row, read every row back, or clear the table with deleteAll.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.bean.ProvinceCodeModel;
import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.ProvinceCodeModelDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ProvinceCodeHelper {

    /**
     * Created on the first getInstance call and returned unchanged by every later one.
     */
    private static ProvinceCodeHelper INSTANCE = null;
    private ProvinceCodeModelDao mProvinceCodeModelDao;

    private ProvinceCodeHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mProvinceCodeModelDao = daoSession.getProvinceCodeModelDao();
    }

    public static ProvinceCodeHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ProvinceCodeHelper(context);
        }
        return INSTANCE;
    }

    public void deleteAll() {
        mProvinceCodeModelDao.deleteAll();
    }

    /**
     * Opens a new helper and session on the province code database file on each call; only the
     * constructor's session supplies the stored DAO.
     */
    public DaoSession getDaoSession(Context context) {
        DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(context, "PROVINCE_CODE_MODEL", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Returns true when the DAO reports a positive row id.
     */
    public boolean insert(ProvinceCodeModel provinceCodeModel) {
        long id = mProvinceCodeModelDao.insert(provinceCodeModel);
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns all stored rows with no filter and no order set, or an empty list after deleteAll.
     */
    public List<ProvinceCodeModel> query() {
        QueryBuilder<ProvinceCodeModel> qb = mProvinceCodeModelDao.queryBuilder();
        return qb.list();
    }



}
