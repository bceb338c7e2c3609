/*
 * Opens the database file purchaseDB at schema version 1. When the file is first created, it runs
 * FavDatabase's table DDL so the subscription table exists before FavDatabase queries it.
 */
package com.prisavia.jalsalia.component.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class FavDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "purchaseDB";
    private static final int DATABASE_VERSION = 1;

    public FavDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS in the DDL makes this a no-op when the table is already there.
        db.execSQL(FavDatabase.DATE_TAB_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
