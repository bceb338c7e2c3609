/*
 * Stores subscriptions in the DateTB table, each row holding an integer id in BID (the primary
 * key), a long DATE and a NAME text, and later reads them back to build sale notices. Every method
 * opens its own VSDatabase, works through its package-visible db field and closes it before
 * returning, and all methods are static synchronized on the class, so only one runs at a time.
 * Rows dated before a given date are pruned when notice names are fetched, while clearSubscribe
 * first drops each id's ShareManager key and then empties the table.
 */
package com.ralvevo.jalsalia.manage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.prisavia.jalsalia.manage.db.VSDatabase;
import com.ralvevo.jalsalia.util.ShareManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅
 */
public class DateDataManager {
    /**
     * Public so VSDatabase's onCreate can create this table in the same file as jalsaliaTbl.
     */
    public static final String DATE_TAB_CREATE = "CREATE TABLE IF NOT EXISTS DateTB (BID INTEGER PRIMARY KEY, DATE INTEGER, NAME TEXT);";
    private static final String DATABASE_TABLE = "DateTB";

    /**
     * The value argument becomes BID, data becomes DATE and messge becomes NAME.
     */
    public static synchronized void subscribe(Context mContext, int value, String messge, long data) {
        VSDatabase vsDB = new VSDatabase(mContext);
        vsDB.open();
        ContentValues initialValues = new ContentValues();
        initialValues.put("BID", value);
        initialValues.put("DATE", data);
        initialValues.put("NAME", messge);
        // SQLiteDatabase.insert returns -1 instead of throwing when BID already exists, so a
        // repeated subscribe for the same id keeps the first row's date and name.
        vsDB.db.insert(DATABASE_TABLE, null, initialValues);
        vsDB.db.close();
    }

    public static synchronized void dis_subscribe(Context mContext, int value) {
        VSDatabase vsDB = new VSDatabase(mContext);
        vsDB.open();
        // Removes the row by BID; an id that is not stored deletes nothing and raises no error.
        vsDB.db.delete(DATABASE_TABLE, "BID = ?", new String[]{String.valueOf(value)});
        vsDB.db.close();
    }

    public static synchronized List<Integer> getSubscribeList(Context mContext, long date) {
        VSDatabase vsDB = new VSDatabase(mContext);
        vsDB.open();
        List<Integer> result = new ArrayList<Integer>();
        //获取后台没有通知的数据
        Cursor cur = vsDB.db.query(DATABASE_TABLE, new String[]{"BID"}, "DATE >= ?", new String[]{String.valueOf(date)}, null, null, null);
        // moveToFirst is false on an empty result, so the method returns an empty list. With date
        // 100, rows dated 100 and 150 are returned and a row dated 99 is not.
        if (cur != null && cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex("BID");
            do {
                result.add(cur.getInt(columnIndex));
            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
        vsDB.close();
        return result;
    }

    public static synchronized List<String> getNoticeMessage(Context mContext, long date) {
        List<String> result = new ArrayList<String>();
        VSDatabase vsDB = new VSDatabase(mContext);
        vsDB.open();
        //删除已通知的数据
        vsDB.db.delete(DATABASE_TABLE, "DATE < ?", new String[]{String.valueOf(date)});
        // Matches the date exactly, so with date 100 the row dated 99 is deleted above, 100 is
        // returned, and 150 stays stored for a later call.
        Cursor cur = vsDB.db.query(DATABASE_TABLE, new String[]{"NAME"}, "DATE = ?", new String[]{String.valueOf(date)}, null, null, null);
        if (cur != null && cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex("NAME");
            do {
                result.add(cur.getString(columnIndex));
            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
        vsDB.close();
        return result;
    }

    /**
     * Returns null when the table has no rows; otherwise the fixed prefix, every NAME joined with
     * no separator, then the fixed closing sentence, so names A and B give prefix + "AB" + suffix.
     */
    public static synchronized String getNoticeMessageString(Context mContext) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        sb.append("亲爱的会员，您在唯品团上订阅的");
        VSDatabase vsDB = new VSDatabase(mContext);
        vsDB.open();
        Cursor cur = vsDB.db.rawQuery("select * from " + DATABASE_TABLE, null);
        if (cur != null && cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex("NAME");
            do {
                sb.append(cur.getString(columnIndex));
            } while (cur.moveToNext());
            cur.close();
        } else {
            // Reached only when moveToFirst fails; an empty table closes everything and returns
            // the still-null result.
            if (cur.getCount() == 0) {
                cur.close();
                vsDB.close();
                return result;
            }
        }
        vsDB.close();
        sb.append("即将在9点开售，赶快来抢吧！");
        result = sb.toString();
        return result;
    }

    public static synchronized void clearSubscribe(Context mContext) {
        VSDatabase vsDB = new VSDatabase(mContext);
        vsDB.open();
        //删除订阅记录中的shareking
        Cursor cur = vsDB.db.rawQuery("select * from " + DATABASE_TABLE, null);
        if (cur != null) {
            // BID is read as text so it can serve as the ShareManager key; id 42 removes key "42".
            int columnIndex = cur.getColumnIndex("BID");
            // A fresh cursor sits before the first row, so moveToNext visits every row including
            // the first.
            while (cur.moveToNext()) {
                String share_key = cur.getString(columnIndex);
                ShareManager.removeKey(mContext, share_key);
            }
            cur.close();
        }
        // Runs after the keys are removed, so the loop above still sees every stored id.
        vsDB.db.execSQL("delete from " + DATABASE_TABLE);
        vsDB.close();
    }
}
