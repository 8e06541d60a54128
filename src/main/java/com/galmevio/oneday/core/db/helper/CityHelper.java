/*
 * Stores city records in a database named CITY_INFO behind a lazily created singleton, whose DAO
 * comes from the session opened in the constructor. Rows are added one at a time with insert or
 * cleared with deleteAll, and query lists the cities of one province.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.CityInfoDao;
import com.galmevio.oneday.core.db.dao.CityInfoDao$Properties;
import com.galmevio.oneday.core.db.model.CityInfo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CityHelper {

    /**
     * Created on the first getInstance call; later Context arguments are ignored.
     */
    private static CityHelper INSTANCE = null;

    private CityInfoDao mCityInfoDao;

    private CityHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mCityInfoDao = daoSession.getCityInfoDao();
    }

    public static CityHelper getInstance(Context context) {
        if ( INSTANCE == null ) {
            INSTANCE = new CityHelper(context);
        }
        return INSTANCE;
    }

    public void deleteAll() {
        mCityInfoDao.deleteAll();
    }

    public DaoSession getDaoSession(Context context) {
        // Every call opens a new helper and session on the same file; only the constructor's
        // session is kept, through its DAO.
        DaoMaster$DevOpenHelper devOpenHelper = new DaoMaster$DevOpenHelper(context, "CITY_INFO", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    // true if insert succeed
    public boolean insert(CityInfo cityInfo) {
        // Returns true when the DAO reports a positive row id.
        long insert = mCityInfoDao.insert(cityInfo);
        if ( insert > 0 ) {
            return true;
        }
        return false;
    }

    public List<CityInfo> query(String provinceId) {
        QueryBuilder<CityInfo> queryBuilder = mCityInfoDao.queryBuilder();
        // Selects only cities whose province id equals the argument, in the DAO's default order.
        queryBuilder.where(CityInfoDao$Properties.ProvinceId.eq(provinceId));
        return queryBuilder.list();
    }
}
