/*
 * Stores talk rows for each user in their own SQLite database file through a greenDAO session. The
 * first getInstance call creates the shared helper and its DAO, and later calls reuse them. All
 * reads filter by user id: allQuery and pagingQuery give the user's rows newest first by created
 * date, and query finds the rows of one feedback id. Rows are added with insert, changed with
 * modify and removed with delete.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.TalkDBDao;
import com.galmevio.oneday.core.db.dao.TalkDBDao$Properties;
import com.galmevio.oneday.core.db.model.TalkDB;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TalkHelper {

    /**
     * Built on the first getInstance call and returned unchanged afterwards.
     */
    private static TalkHelper INSTANCE = null;
    private TalkDBDao mTalkDBDao;

    private TalkHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mTalkDBDao = daoSession.getTalkDBDao();
    }

    public static TalkHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new TalkHelper(context);
        }
        return INSTANCE;
    }

    /**
     * Lists every talk row of the user, newest first, as an empty list when there are none.
     */
    public List<TalkDB> allQuery(String userId) {
        QueryBuilder<TalkDB> qb = mTalkDBDao.queryBuilder();
        qb.where(TalkDBDao$Properties.UserId.eq(userId));
        qb.orderDesc(TalkDBDao$Properties.CreatedDate);
        return qb.list();
    }

    public void delete(TalkDB talk) {
        mTalkDBDao.delete(talk);
    }

    /**
     * Each call opens a new helper and session on the talk database file; the instance keeps only
     * the DAO from the constructor's call.
     */
    public DaoSession getDaoSession(Context context) {
        DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(context, "TALK_DB", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Returns true when the DAO reports a positive row id.
     */
    public boolean insert(TalkDB talk) {
        long id = mTalkDBDao.insert(talk);
        if (id > 0) {
            return true;
        }
        return false;
    }

    public void modify(TalkDB talk) {
        mTalkDBDao.update(talk);
    }

    /**
     * Skips currentCount rows of the newest-first list and returns up to pageSize rows; for
     * example, currentCount 0 and pageSize 15 give the 15 newest rows, and currentCount 15 then
     * gives the next 15.
     */
    public List<TalkDB> pagingQuery(int currentCount, int pageSize, String userId) {
        QueryBuilder<TalkDB> qb = mTalkDBDao.queryBuilder();
        qb.where(TalkDBDao$Properties.UserId.eq(userId));
        qb.orderDesc(TalkDBDao$Properties.CreatedDate);
        qb.offset(currentCount);
        qb.limit(pageSize);
        return qb.list();
    }

    /**
     * Both conditions are combined with AND, matching rows of this feedback id that belong to this
     * user; it returns null rather than an empty list when nothing matches, so callers must check
     * for null.
     */
    public List<TalkDB> query(String feedBackId, String userId) {
        QueryBuilder<TalkDB> qb = mTalkDBDao.queryBuilder();
        qb.where(TalkDBDao$Properties.FeedBackId.eq(feedBackId));
        qb.where(TalkDBDao$Properties.UserId.eq(userId));
        List<TalkDB> talkDBList = qb.list();
        if (talkDBList != null && talkDBList.size() > 0) {
            return talkDBList;
        }
        return null;
    }


}
