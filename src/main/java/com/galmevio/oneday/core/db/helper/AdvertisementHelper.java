/*
 * Keeps advertisements in a database named ADVERTISEMENT_MODEL behind a lazily created singleton
 * whose one DAO field is set up in the constructor. Callers use exist to choose between insert and
 * update, can clear all rows or only one type, and read with query, which returns the ads for one
 * region and type whose deadline has not passed, sorted by SortNum.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.AdvertisementModelDao;
import com.galmevio.oneday.core.db.dao.AdvertisementModelDao$Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AdvertisementHelper {

    /**
     * Created on the first getInstance call and reused afterwards, so the Context given on that
     * first call is the only one used to open the database.
     */
    private static AdvertisementHelper INSTANCE = null;

    private AdvertisementModelDao mAdvertisementModelDao;

    private AdvertisementHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mAdvertisementModelDao = daoSession.getAdvertisementModelDao();
    }

    public static AdvertisementHelper getInstance(Context context) {
        if ( INSTANCE == null ) {
            INSTANCE = new AdvertisementHelper(context);
        }
        return INSTANCE;
    }

    public void deleteAll() {
        mAdvertisementModelDao.deleteAll();
    }

    public void deleteForType(int type) {
        // Runs one SQL DELETE for every row of this type; entities already loaded for those rows
        // stay in the DAO's identity scope and are not detached.
        mAdvertisementModelDao.queryBuilder().where(AdvertisementModelDao$Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public boolean exist(AdvertisementModel advertisementModel) {
        QueryBuilder<AdvertisementModel> queryBuilder = mAdvertisementModelDao.queryBuilder();
        // The two where calls are joined with AND, so a row counts only if both the advertisement
        // id and the region id match.
        queryBuilder.where(AdvertisementModelDao$Properties.AdvertisementId.eq(advertisementModel.getAdvertisementId()));
        queryBuilder.where(AdvertisementModelDao$Properties.RegionId.eq(advertisementModel.getRegionId()));
        List<AdvertisementModel> list = queryBuilder.list();
        if ( list != null && list.size() > 0 ) {
            return true;
        }
        return false;
    }

    public DaoSession getDaoSession(Context context) {
        // Each call builds a new open helper and session over the same database file; the
        // constructor calls it once and keeps only the DAO.
        DaoMaster$DevOpenHelper devOpenHelper = new DaoMaster$DevOpenHelper(context, "ADVERTISEMENT_MODEL", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    // true if insert succeed
    public boolean insert(AdvertisementModel advertisementModel) {
        // The DAO returns the new SQLite row id, and a positive id is reported as success.
        long insert = mAdvertisementModelDao.insert(advertisementModel);
        if ( insert > 0 ) {
            return true;
        }
        return false;
    }

    public List<AdvertisementModel> query(String regionId, int type) {
        long currentTime = System.currentTimeMillis();
        QueryBuilder<AdvertisementModel> queryBuilder = mAdvertisementModelDao.queryBuilder();
        // Deadline is compared with the current epoch milliseconds, so an ad whose deadline is now
        // minus 1 ms is left out while one equal to now is kept.
        queryBuilder.where(AdvertisementModelDao$Properties.Deadline.ge(currentTime));
        // in with a single argument selects the same rows as eq(regionId).
        queryBuilder.where(AdvertisementModelDao$Properties.RegionId.in(regionId));
        queryBuilder.where(AdvertisementModelDao$Properties.Type.eq(type));
        // Ascending SortNum puts the lowest sort number first in the returned list.
        queryBuilder.orderAsc(AdvertisementModelDao$Properties.SortNum);
        return queryBuilder.list();
    }

    public void update(AdvertisementModel advertisementModel) {
        mAdvertisementModelDao.update(advertisementModel);
    }
}
