/*
 * Stores Company entities in a database named COMPANY behind a lazily created singleton, whose DAO
 * comes from the session opened in the constructor. Rows are added with insert or cleared with
 * deleteAll, and query lists the companies of one region.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.bean.Company;
import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.CompanyDao;
import com.galmevio.oneday.core.db.dao.CompanyDao$Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CompanyHelper {

    /**
     * Built on the first getInstance call; the Context from that call is the one that opens the
     * database.
     */
    private static CompanyHelper INSTANCE = null;

    private CompanyDao mCompanyDao;

    private CompanyHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mCompanyDao = daoSession.getCompanyDao();
    }

    public static CompanyHelper getInstance(Context context) {
        if ( INSTANCE == null ) {
            INSTANCE = new CompanyHelper(context);
        }
        return INSTANCE;
    }

    public void deleteAll() {
        mCompanyDao.deleteAll();
    }

    public DaoSession getDaoSession(Context context) {
        // Each call creates a new open helper and session; the constructor keeps only the DAO from
        // its call.
        DaoMaster$DevOpenHelper devOpenHelper = new DaoMaster$DevOpenHelper(context, "COMPANY", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    // true if insert succeed
    public boolean insert(Company company) {
        // A positive row id returned by the DAO counts as success.
        long insert = mCompanyDao.insert(company);
        if ( insert > 0 ) {
            return true;
        }
        return false;
    }

    public List<Company> query(String regionId) {
        QueryBuilder<Company> queryBuilder = mCompanyDao.queryBuilder();
        // Filters on region id equality only, returning rows in the DAO's default order.
        queryBuilder.where(CompanyDao$Properties.RegionId.eq(regionId));
        return queryBuilder.list();
    }
}
