/*
 * Keeps announcement texts, as TextModel objects, in a database named ANNOUNCEMENT_MODEL behind a
 * lazily created singleton. The constructor opens the database once and keeps only the DAO.
 * Callers check exist, by message id and region, before choosing insert or update, and query
 * returns every announcement for one region.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.bean.TextModel;
import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.AnnouncementModelDao;
import com.galmevio.oneday.core.db.dao.AnnouncementModelDao$Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AnnouncementHelper {

    /**
     * Built on the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    private static AnnouncementHelper INSTANCE = null;

    private AnnouncementModelDao mAnnouncementModelDao;

    private AnnouncementHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mAnnouncementModelDao = daoSession.getAnnouncementModelDao();
    }

    public static AnnouncementHelper getInstance(Context context) {
        if ( INSTANCE == null ) {
            INSTANCE = new AnnouncementHelper(context);
        }
        return INSTANCE;
    }

    public void deleteAll() {
        mAnnouncementModelDao.deleteAll();
    }

    public boolean exist(TextModel textModel) {
        QueryBuilder<TextModel> queryBuilder = mAnnouncementModelDao.queryBuilder();
        // Both conditions must hold, since successive where calls are ANDed, so the same message
        // id in another region does not count as existing.
        queryBuilder.where(AnnouncementModelDao$Properties.MsgTextId.eq(textModel.getMsgTextId()));
        queryBuilder.where(AnnouncementModelDao$Properties.RegionId.eq(textModel.getRegionId()));
        List<TextModel> list = queryBuilder.list();
        if ( list != null && list.size() > 0 ) {
            return true;
        }
        return false;
    }

    public DaoSession getDaoSession(Context context) {
        // Opens a fresh helper and session on each call; only the constructor uses it, so the DAO
        // stays bound to the first session.
        DaoMaster$DevOpenHelper devOpenHelper = new DaoMaster$DevOpenHelper(context, "ANNOUNCEMENT_MODEL", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    // true if insert succeed
    public boolean insert(TextModel textModel) {
        // Success means the DAO returned a positive row id.
        long insert = mAnnouncementModelDao.insert(textModel);
        if ( insert > 0 ) {
            return true;
        }
        return false;
    }

    public List<TextModel> query(String regionId) {
        QueryBuilder<TextModel> queryBuilder = mAnnouncementModelDao.queryBuilder();
        // Returns all announcements of the region in the DAO's default order, with no time filter,
        // unlike the advertisement query.
        queryBuilder.where(AnnouncementModelDao$Properties.RegionId.eq(regionId));
        return queryBuilder.list();
    }

    public void update(TextModel textModel) {
        mAnnouncementModelDao.update(textModel);
    }
}
