/*
 * Stores digests in a database named DIGEST_MODEL behind a lazily created singleton whose DAO
 * comes from the session opened in the constructor. exist treats a type and region pair as the
 * identity of a digest, so callers pick insert or update per pair. Reads are by type and region,
 * or by region alone, and single rows can be deleted.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.DigestModelDao;
import com.galmevio.oneday.core.db.dao.DigestModelDao$Properties;
import com.galmevio.oneday.core.db.model.DigestModel;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DigestHelper {

    /**
     * Created on the first getInstance call; the Context given then is the one used to open the
     * database.
     */
    private static DigestHelper INSTANCE = null;

    private DigestModelDao mDigestModelDao;

    private DigestHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mDigestModelDao = daoSession.getDigestModelDao();
    }

    public static DigestHelper getInstance(Context context) {
        if ( INSTANCE == null ) {
            INSTANCE = new DigestHelper(context);
        }
        return INSTANCE;
    }

    public void delete(DigestModel digestModel) {
        // Removes the row whose key matches this model's key, so the model must carry the key of a
        // stored row.
        mDigestModelDao.delete(digestModel);
    }

    public boolean exist(DigestModel digestModel) {
        QueryBuilder<DigestModel> queryBuilder = mDigestModelDao.queryBuilder();
        // Matches on type plus region, not on an id, so any stored digest with the same type and
        // region makes this return true.
        queryBuilder.where(DigestModelDao$Properties.Type.eq(digestModel.getType()));
        queryBuilder.where(DigestModelDao$Properties.RegionId.eq(digestModel.getRegionId()));
        List<DigestModel> list = queryBuilder.list();
        if ( list != null && list.size() > 0 ) {
            return true;
        }
        return false;
    }

    public DaoSession getDaoSession(Context context) {
        // Opens a new helper and session on every call; only the constructor uses it, keeping just
        // the DAO.
        DaoMaster$DevOpenHelper devOpenHelper = new DaoMaster$DevOpenHelper(context, "DIGEST_MODEL", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    // true if insert succeed
    public boolean insert(DigestModel digestModel) {
        // A positive row id from the DAO is reported as a successful insert.
        long insert = mDigestModelDao.insert(digestModel);
        if ( insert > 0 ) {
            return true;
        }
        return false;
    }

    public List<DigestModel> query(String type, String regionId) {
        QueryBuilder<DigestModel> queryBuilder = mDigestModelDao.queryBuilder();
        // The conditions are ANDed, so their order does not matter; only digests matching both
        // region and type are returned.
        queryBuilder.where(DigestModelDao$Properties.RegionId.eq(regionId));
        queryBuilder.where(DigestModelDao$Properties.Type.eq(type));
        return queryBuilder.list();
    }

    public List<DigestModel> queryForRegionId(String regionId) {
        QueryBuilder<DigestModel> queryBuilder = mDigestModelDao.queryBuilder();
        // Returns digests of every type for the region.
        queryBuilder.where(DigestModelDao$Properties.RegionId.eq(regionId));
        return queryBuilder.list();
    }

    public void update(DigestModel digestModel) {
        mDigestModelDao.update(digestModel);
    }
}
