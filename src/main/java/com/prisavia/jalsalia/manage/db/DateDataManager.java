/*
 * Stores one reminder row per SKU in the sub_db table of VSDatabase. It also keeps NotifyService
 * told the time of the earliest reminder still ahead. Each public method opens its own VSDatabase,
 * works while holding the VSDataManager class lock, and closes the database before returning.
 * subscribe and dis_subscribe change rows and then, when needed, restart NotifyService with the
 * new earliest time through reNotify, with 0 meaning none is left. getNextTime is the shared query
 * for the first reminder strictly after a given time. The reading methods return that time, the
 * subscribed product IDs with their dates, or the brand names due at an exact time.
 */
package com.prisavia.jalsalia.manage.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import com.prisavia.jalsalia.manage.notification.NotifyService;

import java.util.ArrayList;
import java.util.List;

public class DateDataManager {
    private static final String  LOG_TAG = "DateDataManager";
    /**
     * SKU_ID is the table's primary key, so there is at most one reminder per SKU. DATE holds
     * epoch milliseconds and is compared directly with System.currentTimeMillis().
     */
    private static final String DATABASE_TABLE = "sub_db";
    // 创建database的sql语句
    public static final String DATE_TAB_CREATE = "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE
            + " (" + Column.SKU_ID // sku——id
            + " INTEGER PRIMARY KEY, " + Column.PID + " INTEGER , "
            + Column.BID + " INTEGER, "
            + Column.DATE + " INTEGER, "
            + Column.BRAND_NAME + " TEXT , "
            + Column.PRODUCT_NAME + " TEXT "
            + ")";
    public interface Column {
        public static String SKU_ID = "SKU_ID";
        public static String PID = "PID";
        public static String BID = "BID";
        public static String BRAND_NAME = "BRAND_NAME";
        public static String PRODUCT_NAME = "PRODUCT_NAME";
        public static String DATE = "DATE";
    }
    /**
     * A second subscription for an SKU that is already stored is logged and dropped. After a
     * successful insert, NotifyService is restarted with this reminder's date when it is not past
     * and is earlier than any reminder already upcoming.
     */
    public static void subscribe(Context ctx, long sku_id, int pid, int bid,String brandName,String productName, long date) {
        // Every method here locks the same class object. That keeps the duplicate check, the
        // insert and the earliest-time lookup from interleaving with another thread in this
        // process.
        synchronized (VSDataManager.class) {
            VSDatabase db = new VSDatabase(ctx);
            db.open();
            // check if exits
            Cursor c = db.db.rawQuery("SELECT * FROM " + DATABASE_TABLE + " WHERE " + Column.SKU_ID+ " =? "
                    , new String[] { sku_id + "" });
            // Any existing row for this SKU ends the call without changing the table or the
            // service.
            if (c != null) {
                if (c.getCount() > 0) {
                    Log.e(LOG_TAG, "*** repeat subscribe " + " sku_id:" + sku_id);
                    c.close();
                    db.db.close();
                    return;
                }
                c.close();
            }
            boolean renotify = false;
            long now = System.currentTimeMillis();
            // Read before the insert, so it reflects only the other reminders. Example: with one
            // reminder ahead at 9:00, a new one at 8:00 gives 8:00 < 9:00 and the service is
            // restarted, while a new one at 10:00 leaves it alone.
            long pre_date = getNextTime(db.db, now);
            if (pre_date == 0 || date < pre_date) {// 发现更早时间的提醒
                renotify = true;
            }
            // 已过期
            if(System.currentTimeMillis() > date ){
                renotify = false;
            }
            // insert
            ContentValues newPlan = new ContentValues();
            newPlan.put(Column.SKU_ID, sku_id);
            newPlan.put(Column.PID, pid);
            newPlan.put(Column.BID, bid);
            newPlan.put(Column.DATE, date);
            newPlan.put(Column.BRAND_NAME,brandName);
            newPlan.put(Column.PRODUCT_NAME,productName);
            try {
                db.db.insert(DATABASE_TABLE, null, newPlan);
            } catch (Exception e) {
                Log.e(LOG_TAG, " insert sub_dberror");
                return;
            }
            // renotice
            if (renotify) {
                reNotify(ctx, date);
            }
            db.db.close();
        }
    }
    public static void dis_subscribe(Context ctx , long sku_id, long date) {
        synchronized (VSDataManager.class) {
            VSDatabase db = new VSDatabase(ctx);
            db.open();
            // delete
            db.db.delete(DATABASE_TABLE,  Column.SKU_ID + " = ?", new String[]{ String.valueOf(sku_id) });
            // check if last item, in this case ,cancel the alarm
            long now = System.currentTimeMillis();
            // Read after the delete, so the removed row is not counted. Example: with reminders at
            // 8:00 and 9:00, removing 8:00 gives next 9:00, and 8:00 < 9:00 restarts the service
            // for 9:00. Removing 9:00 gives next 8:00, and nothing changes.
            long pro_date = getNextTime(db.db, now);
            if (pro_date== 0) {
                // No reminder left ahead, so the service gets time 0.
                reNotify(ctx , 0);
            } else if (date < pro_date) {
                reNotify(ctx , pro_date);
            }
            db.db.close();
        }
    }
    /**
     * 获取品牌的订阅日期
     */
    public static SparseArray<Long> getSubscribeList(Context ctx ,long begin_time) {
        // Also deletes every row dated before begin_time, so reading the list changes the table.
        synchronized (VSDataManager.class) {
            VSDatabase db = new VSDatabase(ctx);
            db.open();
            // delete exprired items
            db.db.delete(DATABASE_TABLE,  Column.DATE + " < ?",  new String[]{Long.toString(begin_time)});
            // query
            Cursor c = db.db.query(DATABASE_TABLE ,new String[]{Column.PID , Column.DATE},  null, null, null, null, null);
            // Keyed by PID, so when several SKUs share a PID, the row read last decides that PID's
            // date.
            SparseArray<Long> brands ;
            if (c != null && c.moveToFirst()) {
                // Extra capacity of 10 over the row count; the result is the same without it.
                brands = new SparseArray<Long>(c.getCount()+ 10);
                int id_index = c.getColumnIndex(Column.PID);
                int date_index = c.getColumnIndex(Column.DATE);
                do {
                    brands.put(c.getInt(id_index), c.getLong(date_index));
                } while (c.moveToNext());
            }
            else{
                brands = new SparseArray<Long>();
            }
            if (c != null) {
                c.close();
            }
            db.close();
            return brands ;
        }
    }
    public static List<String> getNotifyMsg(Context ctx ,long now) {
        synchronized (VSDataManager.class) {
            List<String> msg = new ArrayList<String>();
            VSDatabase db = new VSDatabase(ctx);
            db.open();
            // query
            Cursor c = db.db.rawQuery("SELECT DISTINCT BRAND_NAME FROM "+DATABASE_TABLE+" WHERE "+Column.DATE+" =? AND " +
                    ""+Column.BRAND_NAME+" IS NOT NULL",new String[]{ Long.toString(now) });
            // Only rows whose DATE equals now exactly are matched. DISTINCT means each brand name
            // appears once, however many SKUs share it.
            String item;
            if (c != null && c.moveToFirst()) {
                int id_index = c.getColumnIndex(Column.BRAND_NAME);
                do {
                    item = c.getString(id_index);
                    msg.add(item);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
            return msg ;
        }
    }
    /**
     * Returns the earliest reminder time strictly after now, or 0 when there is none.
     */
    public static long retrieveNoticeTime(Context ctx ,long now) {
        synchronized (VSDataManager.class) {
            VSDatabase db = new VSDatabase(ctx);
            db.open();
            long first_time = getNextTime(db.db,now);
            db.close();
            return first_time;
        }
    }
    /**
     * Filters DATE strictly greater than start, sorts ascending and takes one row, which gives the
     * smallest future date. A reminder exactly at start is not returned, and 0 means none.
     */
    private static long getNextTime(SQLiteDatabase db, long start) {
        long next = 0;
        Cursor c = db.query(DATABASE_TABLE, new String[] { Column.DATE },
                Column.DATE + " > ?", new String[] { Long.toString(start) }, null, null,
                Column.DATE + " ASC", "1");
        if (c != null && c.moveToFirst()) {
            int time_index = c.getColumnIndex(Column.DATE);
            next = c.getLong(time_index);
        }
        if (c != null) {
            c.close();
        }
        return next;
    }
    /**
     * Starts NotifyService with action SUBSCRIBE_SERVICE and the chosen time in the TIME extra.
     * dis_subscribe passes 0 when no reminders remain.
     */
    private static void reNotify(Context ctx ,long time){
        Intent service_intent = new Intent(ctx, NotifyService.class);
        service_intent.setAction("SUBSCRIBE_SERVICE");
        service_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service_intent.putExtra("TIME",time);
        ctx.startService(service_intent);
    }
}
