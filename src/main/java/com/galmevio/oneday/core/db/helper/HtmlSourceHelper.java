/*
 * Stores HTML digest rows in their own SQLite database file through a greenDAO session and looks
 * them up by source path. The first getInstance call builds the one shared helper, and its
 * constructor opens the database and keeps the DAO. Every later call reuses that DAO to insert a
 * row, fetch one by path, or delete one row or all rows.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.HtmlDigestModelDao;
import com.galmevio.oneday.core.db.dao.HtmlDigestModelDao$Properties;
import com.galmevio.oneday.core.db.model.HtmlDigestModel;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class HtmlSourceHelper {

    /**
     * Created lazily by getInstance and then reused, so later contexts passed in are ignored.
     */
    private static HtmlSourceHelper INSTANCE = null;
    private HtmlDigestModelDao mHtmlDigestModelDao;

    private HtmlSourceHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mHtmlDigestModelDao = daoSession.getHtmlDigestModelDao();
    }

    public static HtmlSourceHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new HtmlSourceHelper(context);
        }
        return INSTANCE;
    }

    public void delete(HtmlDigestModel htmlDigestModel) {
        mHtmlDigestModelDao.delete(htmlDigestModel);
    }

    public void deleteAll() {
        mHtmlDigestModelDao.deleteAll();
    }

    /**
     * Opens a new helper and session on the digest database file each time it is called; the
     * instance keeps only the DAO taken from the constructor's own call.
     */
    public DaoSession getDaoSession(Context context) {
        DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(context, "HTML_DIGEST_MODEL", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * True only when the row id given back by the DAO is greater than zero.
     */
    public boolean insert(HtmlDigestModel htmlDigestModel) {
        long id = mHtmlDigestModelDao.insert(htmlDigestModel);
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * Gives the first row whose source path equals the argument, or null when there is none, so
     * callers must check for null before use.
     */
    public HtmlDigestModel query(String sourcePath) {
        QueryBuilder<HtmlDigestModel> qb = mHtmlDigestModelDao.queryBuilder();
        qb.where(HtmlDigestModelDao$Properties.SourcePath.eq(sourcePath));
        List<HtmlDigestModel> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


}
