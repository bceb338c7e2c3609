/*
 * Opens the jalsaliaDB file through a SQLiteOpenHelper and wraps jalsaliaTbl, which holds
 * warehouse and area id rows. The db field is set only by open, so open must be called before any
 * query method, and the same-package managers use db directly. close nulls both the helper and db,
 * so each instance is opened once; the managers create a fresh VSDatabase for every call.
 */
package com.ralvevo.jalsalia.manage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvevo.jalsalia.util.PreferencesUtils;

/**
 * Wraps the jalsaliaDB SQLite file. Both jalsaliaTbl and DateDataManager's DateTB are created here.
 */
public class VSDatabase {
    public static final String KEY_ROWID = "_id";
    public static final String KEY_WAREHOUSE = "warehouse";
    public static final String AREA_ID = "area_id";
    private static final String TAG = "VSDatabase";
    private static final String DATABASE_NAME = "jalsaliaDB";
    private static final String DATABASE_TABLE = "jalsaliaTbl";
    /**
     * Raising this number makes the helper run onUpgrade on an existing file the next time it is
     * opened.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * _id autoincrements and warehouse is not null, so inserting a null warehouse makes insert
     * return -1.
     */
    private static final String DATABASE_CREATE = "create table IF NOT EXISTS "
            + DATABASE_TABLE + " (" + KEY_ROWID
            + " integer primary key autoincrement, " + KEY_WAREHOUSE
            + " text not null, " + AREA_ID + " text);";
    /**
     * Package-visible so DateDataManager can run its own queries; it is null before open and after
     * close.
     */
    SQLiteDatabase db;

    private final Context context;

    private DatabaseHelper DBHelper;

    public VSDatabase(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private Context context;
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the file is first created, building both tables in one step.
            db.execSQL(DATABASE_CREATE);
            db.execSQL( DateDataManager.DATE_TAB_CREATE);
        }

        /**
         * Drops only jalsaliaTbl and clears the LODING preference. DateTB survives because onCreate
         * uses IF NOT EXISTS.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            PreferencesUtils.remove(this.context, "LODING");
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

    public synchronized VSDatabase open() throws SQLException {
        // The first call creates the file or upgrades it through the helper; failure to open
        // surfaces as SQLException.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Errors while closing are printed, not thrown, so callers can call close from finally blocks.
     */
    public synchronized void close() {
        try {
            if (DBHelper != null) {
                DBHelper.close();
                DBHelper = null;
            }
            if (db != null) {
                db.close();
                db=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long insert(String value, String area_id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_WAREHOUSE, value);
        initialValues.put(AREA_ID, area_id);
        // Returns the new _id, or -1 if the row could not be inserted.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    public boolean delete(long rowId) {

        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public Cursor getAll() {

        // The projection order _id, warehouse, area_id is what VSDataManager relies on when it
        // reads columns 1 and 2.
        return db.query(DATABASE_TABLE, new String[]{KEY_ROWID,KEY_WAREHOUSE, AREA_ID},
                null, null, null, null, null);
    }

    public Cursor get(long rowId) throws SQLException {
        // The cursor is moved to its first row, or past the end when no row matches, and the
        // caller must close it.
        Cursor mCursor = db.query(true, DATABASE_TABLE, new String[]{KEY_ROWID,KEY_WAREHOUSE, AREA_ID},
                KEY_ROWID + "=" + rowId, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * 更新仓库id与areaid
     *
     * @param wareHouse 仓库Id
     * @param areaId    areaid
     * @return
     */
    public boolean update(String wareHouse, String areaId) {
        ContentValues args = new ContentValues();
        args.put(KEY_WAREHOUSE, wareHouse);
        args.put(AREA_ID, areaId);
        // No where clause, so every row gets both values; true when at least one row was affected.
        return db.update(DATABASE_TABLE, args, null, null) > 0;
    }

    public boolean update(String wareHouse) {
        ContentValues args = new ContentValues();
        args.put(KEY_WAREHOUSE, wareHouse);
        // Sets only warehouse on every row; area_id is left unchanged.
        return db.update(DATABASE_TABLE, args, null, null) > 0;
    }
}
