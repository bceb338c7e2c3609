/*
 * Owns the SQLite file jalsaliaDB at schema version 5 and wraps its warehouse table of warehouse
 * and area id rows. Its helper's onCreate also builds sub_db, the TodayFavorDatabase tables and
 * the date table, so a version change here affects those tables too. Callers open, run their work
 * on db, then close.
 */
package com.prisavia.jalsalia.manage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisavia.jalsalia.util.PreferencesUtils;

public class VSDatabase {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_WAREHOUSE = "warehouse";
	public static final String AREA_ID = "area_id";

	private static final String TAG = "VSDatabase";
	private static final String DATABASE_NAME = "jalsaliaDB";
	private static final String DATABASE_TABLE = "jalsaliaTbl";
	private static final int DATABASE_VERSION = 5;

	/**
	 * warehouse is not null, so a row with a null warehouse is rejected by SQLite.
	 */
	private static final String DATABASE_CREATE = "create table IF NOT EXISTS " + DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key autoincrement, " + KEY_WAREHOUSE
			+ " text not null, " + AREA_ID + " text);";

	private DatabaseHelper DBHelper;
	public SQLiteDatabase db;

	private final Context context;

	public static class DatabaseHelper extends SQLiteOpenHelper {
		private Context context;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
			db.execSQL("CREATE TABLE IF NOT EXISTS sub_db (SKU_ID INTEGER PRIMARY KEY, PID INTEGER , BID INTEGER, DATE INTEGER, BRAND_NAME TEXT , PRODUCT_NAME TEXT )");
			TodayFavorDatabase.recreateTables(db);
			db.execSQL(com.ralvevo.jalsalia.manage.db.DateDataManager.DATE_TAB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every upgrade to version 5 clears the stored session user.
			if (newVersion == 5) {
				PreferencesUtils.clearSessionUser(context);
			}
			// Only databases older than version 2 lose the warehouse table; others keep its rows,
			// which the IF NOT EXISTS create in onCreate leaves in place.
			if (oldVersion < 2) {
				PreferencesUtils.remove(context, "LODING_2.4");
				db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			}
			onCreate(db);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A downgrade always drops the warehouse table, losing the stored warehouse before
			// onCreate rebuilds it.
			PreferencesUtils.remove(context, "LODING_2.4");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public VSDatabase(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public SQLiteOpenHelper getSQLHelper() {
		return DBHelper;
	}

	/**
	 * Must run before insert, get, getAll, update or delete, which all use db.
	 */
	public synchronized VSDatabase open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * DBHelper is set to null, so open cannot work on this instance again; a new VSDatabase is
	 * needed.
	 */
	public synchronized void close() {
		try {
			if (DBHelper != null) {
				DBHelper.close();
				DBHelper = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long insert(String warehouse, String area_id) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_WAREHOUSE, warehouse);
		initialValues.put(AREA_ID, area_id);
		// Returns the new row id, or -1 if SQLite rejects the row.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean delete(long rowId) {

		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public Cursor getAll() {

		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_WAREHOUSE, AREA_ID }, null, null, null, null, null);
	}

	public Cursor get(long rowId) throws SQLException {

		Cursor mCursor =
				db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
								KEY_WAREHOUSE, AREA_ID }, KEY_ROWID + "=" + rowId, null,
						null, null, null, null);
		// Moves to the first row so callers can read columns directly; an empty result leaves the
		// cursor on no row.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public boolean update(String warehouse, String area_id) {
		ContentValues args = new ContentValues();
		args.put(KEY_WAREHOUSE, warehouse);
		args.put(AREA_ID, area_id);
		// With no where clause every row in the table gets the new values.
		return db.update(DATABASE_TABLE, args, null, null) > 0;
	}

	public boolean update(String warehouse) {
		ContentValues args = new ContentValues();
		args.put(KEY_WAREHOUSE, warehouse);
		// Changes the warehouse on all rows and leaves area_id untouched.
		return db.update(DATABASE_TABLE, args, null, null) > 0;
	}
}
