/*
 * Stores HTML config rows in their own SQLite database file through a greenDAO session and looks
 * them up by app path. The first getInstance call builds the one shared helper, and its
 * constructor opens the database and keeps the DAO. Every later call reuses that DAO to insert a
 * row, fetch one by path, or delete one row or all rows.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.HtmlConfigModelDao;
import com.galmevio.oneday.core.db.dao.HtmlConfigModelDao$Properties;
import com.galmevio.oneday.core.db.model.HtmlConfigModel;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class HtmlConfigHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process, so the context from the
     * first call is the one the database is opened with.
     */
    private static HtmlConfigHelper INSTANCE = null;
    private HtmlConfigModelDao mHtmlConfigModelDao;

    private HtmlConfigHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mHtmlConfigModelDao = daoSession.getHtmlConfigModelDao();
    }

    public static HtmlConfigHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new HtmlConfigHelper(context);
        }
        return INSTANCE;
    }

    public void delete(HtmlConfigModel htmlConfigModel) {
        mHtmlConfigModelDao.delete(htmlConfigModel);
    }

    public void deleteAll() {
        mHtmlConfigModelDao.deleteAll();
    }

    /**
     * Each call opens a new helper, writable database and session on the file named here; the
     * instance keeps only the DAO taken from the constructor's own call.
     */
    public DaoSession getDaoSession(Context context) {
        DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(context, "HTML_CONFIG_MODEL", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Returns true when the DAO reports a positive row id and false otherwise.
     */
    public boolean insert(HtmlConfigModel htmlConfigModel) {
        long id = mHtmlConfigModelDao.insert(htmlConfigModel);
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first row whose app path equals the argument, or null when none match; no order
     * is set, so with duplicate paths the row chosen is whichever the database lists first.
     */
    public HtmlConfigModel query(String appPath) {
        QueryBuilder<HtmlConfigModel> qb = mHtmlConfigModelDao.queryBuilder();
        qb.where(HtmlConfigModelDao$Properties.AppPath.eq(appPath));
        List<HtmlConfigModel> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


}
