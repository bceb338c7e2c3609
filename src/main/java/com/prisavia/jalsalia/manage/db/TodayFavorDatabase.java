/*
 * Manages a today_favorite table inside VSDatabase that holds goods reminders. Each row is stamped
 * with its insert time and tagged with a type and a warehouse. An instance must call openDB first,
 * which takes the open SQLiteDatabase from VSDatabase, and close or closeDB at the end. The
 * insert, delete and query methods in between all use that handle. Reads keep only rows newer than
 * a start-of-day cutoff for one warehouse, and queryAll merges repeated goods rows and orders the
 * result by type. Instance methods lock the instance, while recreateTables is static and locks the
 * class instead.
 */
package com.prisavia.jalsalia.manage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TodayFavorDatabase {

    private VSDatabase vs;
    private SQLiteDatabase database;

    public TodayFavorDatabase(Context context) {
        vs = new VSDatabase(context);
    }

    /**
     * 删除并重新创建今日提醒表
     * @param db --目标数据库
     */
    public synchronized static void recreateTables(SQLiteDatabase db) {
        // Dropping first means the CREATE that follows always builds the current schema, and every
        // stored row is lost.
        db.execSQL(DROP_TABLE);
        db.execSQL(CREATE_TABLE);

    }

    public static final String KEY_ID = "goods_id";
    public static final String KEY_NAME = "goods_name";
    public static final String KEY_THUMBNAIL_URL = "thumbnail_url";
    public static final String KEY_BRAND_NAME = "brand_name";
    public static final String KEY_BRAND_ID = "brand_id";
    public static final String KEY_ORIGIN_PRICE = "origin_price";
    public static final String KEY_DISCOUNT = "discount";
    public static final String KEY_DISCOUNT_PRICE = "discount_price";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CHANNEL_TYPE = "channel_type";
    public static final String KEY_TIME = "time";
    public static final String KEY_WAREHOUSE = "warehouse";

    /**
     * _id is the only unique column, so the same goods_id can be stored many times. Prices and
     * discounts are text. time is declared LONG, which SQLite gives numeric affinity, so it
     * compares numerically against the bound cutoff strings.
     */
    private static final String TABLE_NAME = "today_favorite";
    /** 创建表格 */
    private final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_ID + " VARCHAR  ,"
            + KEY_NAME + " VARCHAR,"
            + KEY_THUMBNAIL_URL + " VARCHAR,"
            + KEY_BRAND_NAME + " VARCHAR,"
            + KEY_BRAND_ID + " VARCHAR,"
            + KEY_ORIGIN_PRICE + " VARCHAR,"
            + KEY_DISCOUNT_PRICE + " VARCHAR,"
            + KEY_DISCOUNT + " VARCHAR,"
            + KEY_TYPE + " INTEGER,"
            + KEY_CHANNEL_TYPE + " INTEGER,"
            + KEY_TIME + " LONG,"
            + KEY_WAREHOUSE + " VARCHAR)";

    /** 删除表格 */
    private final static String DROP_TABLE = "drop table if exists " + TABLE_NAME + ";";

    /**
     * Must run before delete, insert, query, queryAll or cleanTable, since they all use database.
     */
    public synchronized void openDB() {
        vs.open();
        database = vs.db;
    }

    /**
     * Does the same as close().
     */
    public synchronized void closeDB() {
        if (database != null)
            database.close();
    }

    /**
     * 删除指定商品的提醒
     */
    public synchronized void delete(String id) {
        // determines the row
        String whereClause = KEY_ID + "=?";
        // Removes every row with this goods_id, whatever its type, time or warehouse.
        String[] whereArgs = {id};
        database.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * 删除指定时间以前的今日提醒
     */
    public synchronized void deleteARange(long beginningOfToday) {
        // Strictly less than, so a row stamped exactly at beginningOfToday is kept.
        String whereClause = KEY_TIME + "<?";
        String[] whereArgs = {Long.toString(beginningOfToday)};

        database.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * 向表格中插入一个新行
     */
    public synchronized long insert(String id, String name, String thumbnail_url, String brandName, String brandId, String originPrice, String discountPrice, String discount, int channelType, int type, String warehouse) {
        // The row time is set here from the clock, not by the caller, and the day cutoffs in the
        // queries and in deleteARange compare against it.
        ContentValues cv = new ContentValues();

        cv.put(KEY_ID, id);
        cv.put(KEY_NAME, name);
        cv.put(KEY_THUMBNAIL_URL, thumbnail_url);
        cv.put(KEY_BRAND_NAME, brandName);
        cv.put(KEY_BRAND_ID, brandId);
        cv.put(KEY_DISCOUNT, discount);
        cv.put(KEY_DISCOUNT_PRICE, discountPrice);
        cv.put(KEY_ORIGIN_PRICE, originPrice);
        cv.put(KEY_CHANNEL_TYPE, channelType);
        cv.put(KEY_TYPE, type);
        cv.put(KEY_TIME, System.currentTimeMillis());
        cv.put(KEY_WAREHOUSE, warehouse);

        // Returns the new row id, or -1 when SQLite reports a failure.
        return database.insert(TABLE_NAME, null, cv);
    }

    /**
     * 根据提醒的类型查找提醒
     * @param beginningOfToday --今天开始的毫秒数，早于这个时间的提醒被过滤掉
     */
    public synchronized Cursor query( String[] columns, int type, long beginningOfToday, String warehouse) {
        // All three conditions must match, and time must be strictly after the cutoff. The caller
        // owns the returned Cursor and must close it.
        return database.query(TABLE_NAME, columns, KEY_TYPE + " =? AND " + KEY_TIME + " >? AND " + KEY_WAREHOUSE + " =?",
                new String[]{Integer.toString(type), Long.toString(beginningOfToday), warehouse}, null, null, null);
    }

    /**
     * 查询今天的所有提醒
     */
    public synchronized Cursor queryAll(long beginningOfToday, String warehouse) {
        // The arguments fill QUERY's two placeholders in order: first the time cutoff, then the
        // warehouse.
        return database.rawQuery(QUERY, new String[]{Long.toString(beginningOfToday), warehouse});
    }

    /**
     * 清空表
     */
    public synchronized void cleanTable() {
        // A null where clause deletes every row in the table.
        String whereClause = null;
        String[] whereArgs = null;

        database.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * 关闭数据库
     */
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
    }

    // 逆序和正序
    public enum ORDER {
        /**
         * toString returns the keyword padded with spaces, so it can be concatenated into SQL
         * directly.
         */
        ASC(" asc "),
        DESC(" desc ");

        String order;

        // Enum的构造器只能使用 private 修饰的
        private ORDER(String order) {
            this.order = order;
        }

        public String toString() {
            return order;
        }
    }

    /**
     * DISTINCT covers ten columns but not _id, time or warehouse. Two rows for the same goods
     * therefore collapse only when all ten values match. Example: the same item inserted twice
     * with the same fields comes out as one row. The outermost ORDER BY sorts the result by type
     * in ascending order.
     */
    private final String QUERY = "select * from "
            + "( select  distinct " + KEY_ID + "," + KEY_NAME + "," + KEY_THUMBNAIL_URL + "," + KEY_BRAND_NAME + "," + KEY_BRAND_ID + "," + KEY_ORIGIN_PRICE + "," + KEY_DISCOUNT_PRICE + "," + KEY_DISCOUNT + "," + KEY_TYPE + "," + KEY_CHANNEL_TYPE
            + " from ( select * from " + TABLE_NAME + " where " + KEY_TIME + ">?" + " AND " + KEY_WAREHOUSE + "=?"
            + " order by " + KEY_TIME + ORDER.DESC + " ) order by " + KEY_TIME + ORDER.DESC + ")"
            + " order by " + KEY_TYPE + ORDER.ASC;

}
