/*
 * Opens channel.db with a single channel table and uses the installed versionCode as the schema
 * version. Any higher versionCode triggers onUpgrade, which drops the table and every saved
 * channel list, then recreates it empty. Looking up the package can throw NameNotFoundException
 * from the constructor.
 */
package com.ixnevex.editcolumn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The channel database. Its version is the app's versionCode, so an app update recreates the
 * table.
 */
public class SQLHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "channel.db";
    public static final String TABLE_CHANNEL = "channel";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ORDERID = "orderId";
    public static final String SELECTED = "selected";
    public static final String SNAVIGATE_TYPE = "snavigate_type";
    public static final String CATALOG_ID = "catalog_id";

    public SQLHelper(Context context) throws PackageManager.NameNotFoundException {
        super(context, DB_NAME, null,
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the only key, so the same channel id can appear in many rows: once per catalog,
        // and again for each repeated save.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ID + " INTEGER, " + NAME + " TEXT, " + ORDERID + " INTEGER, " + SELECTED + " INTEGER, "
                + SNAVIGATE_TYPE + " INTEGER, " + CATALOG_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Saved channel order is not carried over; the table starts empty after the drop.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        onCreate(db);
    }
}
