/*
 * Keeps insurance product rows in their own SQLite database file through a greenDAO session. The
 * first getInstance call creates the shared helper and its DAO, and later calls reuse them.
 * Callers can check whether a product already exists for a region, list the products of one
 * region, and insert, update or clear rows.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.bean.InsProduct;
import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.InsProductModelDao;
import com.galmevio.oneday.core.db.dao.InsProductModelDao$Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class InsProductHelper {

    /**
     * Set on the first getInstance call; the context of that first call decides which database is
     * opened.
     */
    private static InsProductHelper INSTANCE = null;
    private InsProductModelDao mInsProductModelDao;

    private InsProductHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mInsProductModelDao = daoSession.getInsProductModelDao();
    }

    public static InsProductHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InsProductHelper(context);
        }
        return INSTANCE;
    }

    public void deleteAll() {
        mInsProductModelDao.deleteAll();
    }

    /**
     * The two where calls are combined with AND, so a row counts only when both its product id and
     * its region id match; for example, the same product stored under another region gives false.
     */
    public boolean exist(InsProduct InsProduct) {
        QueryBuilder<InsProduct> qb = mInsProductModelDao.queryBuilder();
        qb.where(InsProductModelDao$Properties.InsProductId.eq(InsProduct.getInsProductId()));
        qb.where(InsProductModelDao$Properties.RegionId.eq(InsProduct.getRegionId()));
        List<InsProduct> list = qb.list();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Each call opens a new helper and session on the product database file; only the
     * constructor's session feeds the stored DAO.
     */
    public DaoSession getDaoSession(Context context) {
        DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(context, "INS_PRODUCT_MODEL", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public boolean insert(InsProduct InsProduct) {
        long id = mInsProductModelDao.insert(InsProduct);
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * The in condition holds one value, so it acts as an equality match on region id; with no
     * match the list is empty.
     */
    public List<InsProduct> query(String regionId) {
        QueryBuilder<InsProduct> qb = mInsProductModelDao.queryBuilder();
        qb.where(InsProductModelDao$Properties.RegionId.in(regionId));
        return qb.list();
    }

    public void update(InsProduct InsProduct) {
        mInsProductModelDao.update(InsProduct);
    }



}
