/*
 * Keeps region info rows in their own SQLite database file through a greenDAO session. The first
 * getInstance call creates the shared helper and its DAO, and later calls reuse them. Callers
 * insert regions, list the regions of one city, or clear the whole table.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.RegionInfoDao;
import com.galmevio.oneday.core.db.dao.RegionInfoDao$Properties;
import com.galmevio.oneday.core.db.model.RegionInfo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RegionHelper {

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static RegionHelper INSTANCE = null;
    private RegionInfoDao mRegionInfoDao;

    private RegionHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mRegionInfoDao = daoSession.getRegionInfoDao();
    }

    public static RegionHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new RegionHelper(context);
        }
        return INSTANCE;
    }

    public void deleteAll() {
        mRegionInfoDao.deleteAll();
    }

    /**
     * Opens a new helper and session on the region database file on each call; only the
     * constructor's call feeds the stored DAO.
     */
    public DaoSession getDaoSession(Context context) {
        DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(context, "REGION_INFO", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Returns true when the DAO reports a positive row id.
     */
    public boolean insert(RegionInfo regionInfo) {
        long id = mRegionInfoDao.insert(regionInfo);
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the regions whose city id equals the argument, as an empty list when the city has
     * none; no order is set.
     */
    public List<RegionInfo> query(String cityId) {
        QueryBuilder<RegionInfo> qb = mRegionInfoDao.queryBuilder();
        qb.where(RegionInfoDao$Properties.CityId.eq(cityId));
        return qb.list();
    }



}
