/*
 * Keeps bank records in a database named BANK_MODEL behind a lazily created singleton, with one
 * DAO obtained from the session opened in the constructor. Callers check exist by bank id before
 * insert or update, and query returns every stored bank.
 */
package com.galmevio.oneday.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.core.db.DaoMaster;
import com.galmevio.oneday.core.db.DaoMaster$DevOpenHelper;
import com.galmevio.oneday.core.db.DaoSession;
import com.galmevio.oneday.core.db.dao.BankModelDao;
import com.galmevio.oneday.core.db.dao.BankModelDao$Properties;
import com.galmevio.oneday.core.db.model.BankModel;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class BankHelper {

    /**
     * Set on the first getInstance call; the Context passed then is the one used to open the
     * database.
     */
    private static BankHelper INSTANCE = null;

    private BankModelDao mBankModelDao;

    private BankHelper(Context context) {
        DaoSession daoSession = getDaoSession(context);
        mBankModelDao = daoSession.getBankModelDao();
    }

    public static BankHelper getInstance(Context context) {
        if ( INSTANCE == null ) {
            INSTANCE = new BankHelper(context);
        }
        return INSTANCE;
    }

    public void deleteAll() {
        mBankModelDao.deleteAll();
    }

    public boolean exist(BankModel bankModel) {
        QueryBuilder<BankModel> queryBuilder = mBankModelDao.queryBuilder();
        // Existence is decided by bank id alone, with no region condition.
        queryBuilder.where(BankModelDao$Properties.BankId.eq(bankModel.getBankId()));
        List<BankModel> list = queryBuilder.list();
        if ( list != null && list.size() > 0 ) {
            return true;
        }
        return false;
    }

    public DaoSession getDaoSession(Context context) {
        // Creates a new open helper and session on every call; the constructor keeps only the DAO
        // from the first one.
        DaoMaster$DevOpenHelper devOpenHelper = new DaoMaster$DevOpenHelper(context, "BANK_MODEL", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    // true if insert succeed
    public boolean insert(BankModel bankModel) {
        // A positive row id from the DAO is reported as a successful insert.
        long insert = mBankModelDao.insert(bankModel);
        if ( insert > 0 ) {
            return true;
        }
        return false;
    }

    public List<BankModel> query() {
        // Returns every row of the table, unfiltered and unsorted.
        return mBankModelDao.queryBuilder().list();
    }

    public void update(BankModel bankModel) {
        mBankModelDao.update(bankModel);
    }
}
