package com.galmevio.oneday.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens a database of DaoMaster's schema and creates all its tables on first use. A helper's
 * singleton can be built on two threads at once (start screen and ad loader), so a second
 * onCreate on the same file finds the tables there and leaves them.
 */
public abstract class DaoMaster$OpenHelper extends SQLiteOpenHelper {

    public DaoMaster$OpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        DaoMaster.createAllTables(db, true);
    }
}
