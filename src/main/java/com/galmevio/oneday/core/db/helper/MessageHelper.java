/*
 * Stores message rows for each user in their own SQLite database file through a greenDAO session.
 * The first getInstance call creates the shared helper and its DAO, and later calls reuse them.
 * Reads are always filtered by user id: allQuery and pagingQuery return the user's messages newest
 * first by created date, and query finds the rows for one notification. Rows are added with
 * insert, changed with modify and removed with delete.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.MessageDBDao;
import com.galmevio.oneday.core.db.dao.MessageDBDao$Properties;
import com.galmevio.oneday.core.db.model.MessageDB;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MessageHelper {

    /**
     * Built lazily on the first getInstance call and reused afterwards.
     */
    private static MessageHelper INSTANCE = null;
    private MessageDBDao mMessageDBDao;

    private MessageHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mMessageDBDao = daoSession.getMessageDBDao();
    }

    public static MessageHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MessageHelper(context);
        }
        return INSTANCE;
    }

    /**
     * Returns every message of the user, newest first; an empty list, not null, when the user has
     * none.
     */
    public List<MessageDB> allQuery(String userId) {
        QueryBuilder<MessageDB> qb = mMessageDBDao.queryBuilder();
        qb.where(MessageDBDao$Properties.UserId.eq(userId));
        qb.orderDesc(MessageDBDao$Properties.CreatedDate);
        return qb.list();
    }

    public void delete(MessageDB messageDB) {
        mMessageDBDao.delete(messageDB);
    }

    /**
     * Opens a new helper and session on the message database file each time; the instance uses
     * only the DAO from the constructor's call.
     */
    public DaoSession getDaoSession(Context context) {
        DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(context, "MESSAGE_DB", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Returns true when the DAO reports a positive row id.
     */
    public boolean insert(MessageDB messageDB) {
        long id = mMessageDBDao.insert(messageDB);
        if (id > 0) {
            return true;
        }
        return false;
    }

    public void modify(MessageDB messageDB) {
        mMessageDBDao.update(messageDB);
    }

    /**
     * Skips the first currentCount rows of the newest-first list and returns at most pageSize
     * rows; for example, currentCount 20 and pageSize 10 give the 21st to 30th newest messages.
     * Passing the number of rows already shown as currentCount moves on to the next page.
     */
    public List<MessageDB> pagingQuery(int currentCount, int pageSize, String userId) {
        QueryBuilder<MessageDB> qb = mMessageDBDao.queryBuilder();
        qb.where(MessageDBDao$Properties.UserId.eq(userId));
        qb.orderDesc(MessageDBDao$Properties.CreatedDate);
        qb.offset(currentCount);
        qb.limit(pageSize);
        return qb.list();
    }

    /**
     * Both conditions must hold, so only rows for this notification and this user are returned;
     * unlike the other reads, it returns null instead of an empty list when nothing matches.
     */
    public List<MessageDB> query(String notificationId, String userId) {
        QueryBuilder<MessageDB> qb = mMessageDBDao.queryBuilder();
        qb.where(MessageDBDao$Properties.NotificationId.eq(notificationId));
        qb.where(MessageDBDao$Properties.UserId.eq(userId));
        List<MessageDB> messageDBList = qb.list();
        if (messageDBList != null && messageDBList.size() > 0) {
            return messageDBList;
        }
        return null;
    }


}
