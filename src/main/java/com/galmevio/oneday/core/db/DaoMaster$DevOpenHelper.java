/*
 * Opens the DaoMaster database and on any schema version change discards it by dropping and
 * recreating every table.
 */
package com.galmevio.oneday.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

/**
 * WARNING: Drops all tables on Upgrade! Use only during development.
 */
public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {

    public DaoMaster$DevOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        DaoMaster.dropAllTables(db, true);
        // Recreates the tables at the new schema through createAllTables, so every stored row is
        // lost on an upgrade.
        onCreate(db);
    }
}
