/*
 * Stores product subscriptions in a SQLite table keyed by SKU id, each with a reminder time in
 * DATE, and keeps the reminder alarm pointed at the earliest future time. Each static entry point
 * locks on the class, opens its own FavDatabase through FavDatabaseHelper, works on mLiteDatabase
 * and closes it again. addFav and cancelFav use getNextNoticeTime to compare against the earliest
 * stored future time before calling FavAlarmController. The notification service reads brand names
 * for the time that fired, and the following time, through getNotifyMsg and retrieveNoticeTime.
 */
package com.prisavia.jalsalia.component.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品订阅数据库操作类
 * <ul>
 * 	<li>添加新的商品 {@link #addFav(Context, long, int, int, String, String, long)}</li>
 *  <li>取消商品 {@link #cancelFav(Context, long, long)}</li>
 *  <li>取得当前时间订阅的品牌名称 {@link #getNotifyMsg(Context, long)}</li>
 *  <li>取得最近的一个订阅时间  {@link #retrieveNoticeTime(Context, long)}</li>
 * </ul>
 *
 */
public class FavDatabase {

    private static final String TAG = FavDatabase.class.getSimpleName();

    private static final String DATABASE_TABLE = "fav_db";

    private static boolean isDebug = false;

    /**
     * close sets this to null, so each FavDatabase instance serves one open/close cycle.
     */
    FavDatabaseHelper mFavDatabaseHelper;

    /**
     * Writable database obtained by open; it is null before open and after close. The static
     * methods use it directly.
     */
    SQLiteDatabase mLiteDatabase;

    public FavDatabase(Context context) {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mFavDatabaseHelper = new FavDatabaseHelper(context);
    }

    /**
     * @throws SQLException if the database could be neither opened or created
     */
    public synchronized FavDatabase open() throws SQLException {
        // Must run before any query. getWritableDatabase runs FavDatabaseHelper.onCreate, which
        // creates the table, when the database file is new.
        mLiteDatabase = mFavDatabaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * Nulls both references, so a second close does nothing. Errors are only printed.
     */
    public synchronized void close() {
        try {
            if (mFavDatabaseHelper != null) {
                mFavDatabaseHelper.close();
                mFavDatabaseHelper = null;
            }

            if (mLiteDatabase != null) {
                mLiteDatabase.close();
                mLiteDatabase = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加商品到订阅缓存中，并设置通知闹钟
     *
     * @param context            上下文
     * @param sku_id             商品sku id
     * @param pid                商品产品id
     * @param bid                品牌id
     * @param brand_name         品牌名称
     * @param product_name       商品名称
     * @param date               订阅日期
     */
    public static void addFav(Context context, long sku_id, int pid, int bid,
                              String brand_name, String product_name, long date) {
        // The class lock serialises all static operations in this process. This way the expiry
        // sweep, duplicate check, earliest-time lookup and insert below see no interleaved changes
        // from another thread. If open fails, the method returns without storing or scheduling
        // anything.
        synchronized (FavDatabase.class) {
            FavDatabase fav_db;
            try {
                fav_db = new FavDatabase(context);
                fav_db.open();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }

            // 首先删除数据库中已经过期的项目
            Cursor del = fav_db.mLiteDatabase.rawQuery("SELECT * FROM "
                    + DATABASE_TABLE + " WHERE " + FavDatabase.Column.DATE
                    + " < ?", new String[]{"" + System.currentTimeMillis()});
            if (del != null) {
                if (del.moveToFirst()) {
                    int dateindex = del
                            .getColumnIndex(FavDatabase.Column.DATE);
                    long date_delete;
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    do {
                        date_delete = del.getLong(dateindex);
                        if (isDebug) {
                            Log.i(TAG, "*** 删除早于现在的订阅商品:"
                                    + formatter.format(date_delete));
                        }
                        try {
                            // Deleting by DATE value removes every expired row with that timestamp
                            // at once, so a later cursor row with the same value deletes nothing.
                            // A failed delete is printed and the sweep continues.
                            fav_db.mLiteDatabase.delete(DATABASE_TABLE,
                                    FavDatabase.Column.DATE + " = ?",
                                    new String[]{"" + date_delete});
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                            if (isDebug) {
                                Log.e(TAG, " delete error ");
                            }
                        }
                    } while (del.moveToNext());
                }
                del.close();
            }

            // 如果该条商品已经存在则不再重复订阅
            Cursor test = fav_db.mLiteDatabase.rawQuery("SELECT * FROM "
                            + DATABASE_TABLE + " WHERE " + FavDatabase.Column.SKU_ID
                            + " =? ",
                    new String[]{sku_id + ""});
            // An existing row for this SKU leaves both the stored time and the alarm untouched,
            // even if the new date differs. SKU_ID is the primary key, so there is one row per
            // SKU.
            if (test != null) {
                if (test.getCount() > 0) {
                    if (isDebug) {
                        Log.e(TAG, "*** 删除重复的订阅SKU:" + sku_id);
                    }
                    test.close();
                    fav_db.close();
                    return;
                } else {
                    test.close();
                }
            }

            // 如果该商品订阅的时间比之前的时间要早，则更新报警时间。
            boolean update = false;
            long now = System.currentTimeMillis();
            // pre_date is the earliest stored time strictly after now, or 0 when there is none. It
            // is read before the insert, so the new row does not count. Example: with stored times
            // 12:00 and 15:00, a new date of 10:00 gives 10:00 < 12:00, so the alarm moves to
            // 10:00. A new date of 13:00 keeps the 12:00 alarm.
            long pre_date = FavDatabase.getNextNoticeTime(fav_db.mLiteDatabase, now);
            if (pre_date == 0 || date < pre_date) {
                // A past date never moves the alarm, yet its row is still inserted below. The
                // expiry sweep of the next addFav removes it.
                if (System.currentTimeMillis() <= date) {
                    update = true;
                }
            }

            // 存储商品
            ContentValues values = new ContentValues();
            values.put(FavDatabase.Column.SKU_ID, sku_id);
            values.put(FavDatabase.Column.PID, pid);
            values.put(FavDatabase.Column.BID, bid);
            values.put(FavDatabase.Column.DATE, date);
            values.put(FavDatabase.Column.BRAND_NAME, brand_name);
            values.put(FavDatabase.Column.PRODUCT_NAME, product_name);
            try {
                fav_db.mLiteDatabase.insert(DATABASE_TABLE, null, values);
                if (isDebug) {
                    Log.i(TAG, " insert fav_db sku_id: " + sku_id);
                }
            } catch (SQLiteException e) {
                if (isDebug) {
                    Log.e(TAG, " insert error fav_db sku_id: " + sku_id);
                }
                fav_db.close();
                return;
            }

            // 更新报警
            if (update) {
                // startFavAlarm replaces the pending alarm, so only the earliest time stays
                // scheduled.
                FavAlarmController.getInstance().startFavAlarm(date);
            }
            fav_db.close();
        }
    }


    /**
     * 取消商品订阅， 并重设报警时间
     *
     * @param context            上下文
     * @param sku_id             订阅商品的sku id
     * @param date               商品的订阅时间
     */
    public static void cancelFav(Context context, long sku_id, long date) {
        synchronized (FavDatabase.class) {
            FavDatabase fav_db;
            try {
                fav_db = new FavDatabase(context);
                fav_db.open();
            } catch (SQLException e) {
                e.printStackTrace();
                return;
            }

            if (isDebug) {
                Log.i(TAG, " delete fav_db sku_id: " + sku_id);
            }
            try {
                fav_db.mLiteDatabase.delete(DATABASE_TABLE,
                        FavDatabase.Column.SKU_ID + " = ?",
                        new String[]{String.valueOf(sku_id)});
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            long now = System.currentTimeMillis();
            //刷新闹钟
            long pro_date = FavDatabase.getNextNoticeTime(fav_db.mLiteDatabase, now);
            // 0 means no future subscriptions remain, so the pending alarm is cancelled.
            if (pro_date == 0) {
                FavAlarmController.getInstance().stopFavAlarm();
            } else {
                // The alarm moves only when the cancelled date is earlier than the next remaining
                // time. Example: cancelling a 10:00 item while 12:00 is still stored re-arms the
                // alarm at 12:00. Cancelling a 15:00 item while 12:00 is still stored leaves the
                // 12:00 alarm alone.
                if (date < pro_date) {
                    FavAlarmController.getInstance().startFavAlarm(pro_date);
                }
            }
            fav_db.close();
        }
    }

    /**
     * 查找此时订阅的商品品牌信息
     *
     * @param context 上下文
     * @param now     当前时间
     */
    public static List<String> getNotifyMsg(Context context, long now) {
        // Returns each brand name once for subscriptions whose DATE equals now exactly, skipping
        // null names. Callers pass the fired alarm time, not the clock. If the open or the query
        // fails, the list is empty rather than null.
        synchronized (FavDatabase.class) {
            List<String> msg = new ArrayList<String>();
            FavDatabase fav_db;
            try {
                fav_db = new FavDatabase(context);
                fav_db.open();
            } catch (SQLException e) {
                e.printStackTrace();
                return msg;
            }

            // 查找品牌
            Cursor c = null;
            try {
                String[] selectionArgs = {Long.toString(now)};
                c = fav_db.mLiteDatabase.rawQuery("SELECT DISTINCT " + FavDatabase.Column.BRAND_NAME
                        + " FROM " + DATABASE_TABLE + " WHERE " + FavDatabase.Column.DATE + " =? AND "
                        + FavDatabase.Column.BRAND_NAME + " IS NOT NULL", selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (c != null) {
                if (c.moveToFirst()) {
                    int bname_index = c
                            .getColumnIndex(FavDatabase.Column.BRAND_NAME);
                    do {
                        msg.add(c.getString(bname_index));
                    } while (c.moveToNext());
                }
            }

            if (c != null) {
                c.close();
            }
            fav_db.close();
            return msg;
        }
    }

    /**
     * 从订阅商品中找到下一次订阅的时间
     *
     * @param context 上下文
     * @param start   起始查找时间
     * @return 下一次商品订阅时间
     */
    public static long retrieveNoticeTime(Context context, long start) {
        // Returns 0 both when the database cannot be opened and when nothing is stored after
        // start.
        synchronized (FavDatabase.class) {
            long time = 0;
            FavDatabase fav_db;
            try {
                fav_db = new FavDatabase(context);
                fav_db.open();
            } catch (SQLException e) {
                e.printStackTrace();
                return time;
            }

            time = FavDatabase.getNextNoticeTime(fav_db.mLiteDatabase, start);
            fav_db.close();
            return time;
        }
    }

    /**
     * The caller supplies an open database and holds the class lock. Returns the smallest DATE
     * strictly greater than start, using ascending order with a limit of 1. It returns 0 when no
     * such row exists or the query throws. Because start itself is excluded, passing the time that
     * just fired yields the one after it.
     */
    private static long getNextNoticeTime(SQLiteDatabase db, long start) {
        long next = 0;
        Cursor time = null;
        try {
            String table = DATABASE_TABLE;
            String[] columns = {FavDatabase.Column.DATE};
            String selection = FavDatabase.Column.DATE + " > ?";
            String[] selectionArgs = {Long.toString(start)};
            time = db.query(table, columns, selection, selectionArgs, null, null, FavDatabase.Column.DATE + " ASC", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (time != null) {
            if (time.moveToFirst()) {
                int time_index = time.getColumnIndex(FavDatabase.Column.DATE);
                next = time.getLong(time_index);
            }
        }
        if (time != null) {
            time.close();
        }
        return next;
    }

    /**
     * SKU_ID as primary key allows at most one row per SKU. DATE holds epoch milliseconds,
     * compared against System.currentTimeMillis().
     */
    public static final String DATE_TAB_CREATE =
            "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE + " (" +
                    FavDatabase.Column.SKU_ID + " INTEGER PRIMARY KEY, " +
                    FavDatabase.Column.PID + " INTEGER , " +
                    FavDatabase.Column.BID + " INTEGER, " +
                    FavDatabase.Column.DATE + " INTEGER, " +
                    FavDatabase.Column.BRAND_NAME + " TEXT , " +
                    FavDatabase.Column.PRODUCT_NAME + " TEXT " +
                    ")";

    public interface Column {
        public static final String SKU_ID = "SKU_ID";//商品sku_id

        public static final String PID = "PID";//商品的产品id

        public static final String BID = "BID";//商品的品牌id

        public static final String DATE = "DATE";//商品上架时间

        public static final String BRAND_NAME = "BRAND_NAME";//品牌名称

        public static final String PRODUCT_NAME = "PRODUCT_NAME";//产品名称
    }
}
