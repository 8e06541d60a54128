/*
 * Keeps insurance item kind rows in their own SQLite database file through a greenDAO session. The
 * first getInstance call creates the shared helper and its DAO, and every later call reuses them.
 * Callers can test whether a row with a given item kind id exists, list the rows of one product,
 * and insert, update or delete single rows.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.InsItemKindModelDao;
import com.galmevio.oneday.core.db.dao.InsItemKindModelDao$Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class InsItemKindHelper {

    /**
     * Filled on the first getInstance call and returned unchanged after that.
     */
    private static InsItemKindHelper INSTANCE = null;
    private InsItemKindModelDao mInsItemKindModelDao;

    private InsItemKindHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mInsItemKindModelDao = daoSession.getInsItemKindModelDao();
    }

    public static InsItemKindHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InsItemKindHelper(context);
        }
        return INSTANCE;
    }

    public void delete(InsItemKind InsItemKind) {
        mInsItemKindModelDao.delete(InsItemKind);
    }

    /**
     * Matches on the item kind id alone, so a row counts as present when any stored row shares
     * that id, whatever its other fields hold.
     */
    public boolean exist(InsItemKind InsItemKind) {
        QueryBuilder<InsItemKind> qb = mInsItemKindModelDao.queryBuilder();
        qb.where(InsItemKindModelDao$Properties.InsItemKindId.eq(InsItemKind.getInsItemKindId()));
        List<InsItemKind> list = qb.list();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Each call opens a new helper and session on the item kind database file; the constructor
     * keeps only the DAO from its own call.
     */
    public DaoSession getDaoSession(Context context) {
        DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(context, "INS_ITEM_KIND_MODEL", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Returns true when the DAO reports a positive row id.
     */
    public boolean insert(InsItemKind InsItemKind) {
        long id = mInsItemKindModelDao.insert(InsItemKind);
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * The in condition is given a single value, so it matches the same rows as an equality test on
     * product id; an unknown id gives back an empty list.
     */
    public List<InsItemKind> query(String insProductId) {
        QueryBuilder<InsItemKind> qb = mInsItemKindModelDao.queryBuilder();
        qb.where(InsItemKindModelDao$Properties.InsProductId.in(insProductId));
        return qb.list();
    }

    public void update(InsItemKind InsItemKind) {
        mInsItemKindModelDao.update(InsItemKind);
    }



}
