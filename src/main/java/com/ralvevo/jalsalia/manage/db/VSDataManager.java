/*
 * Keeps a single warehouse code and area id in jalsaliaTbl through VSDatabase. The two readers
 * scan every row and return the value from the last one, or null when the table is empty or the
 * read fails. updateWareHouse uses getWareHouse to choose between inserting the first row and
 * updating every row; that check opens a second VSDatabase while the caller's own connection is
 * open.
 */
package com.ralvevo.jalsalia.manage.db;

import android.content.Context;
import android.database.Cursor;

import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;

/**
 * 数据库管理类。
 *
 * 管理仓库id
 *
 */
public class VSDataManager {

    /**
     * 获取仓库id
     *
     * @param context
     * @return
     */
    public synchronized static String getWareHouse(Context context) {
        // Column 1 is warehouse because getAll projects _id, warehouse, area_id in that order.
        VSDatabase vsDB = null;
        String warehouse = null;
        Cursor cur = null;
        try {
            vsDB = new VSDatabase(context);
            vsDB.open();
            cur = vsDB.getAll();
            if (!Utils.isNull(cur) && cur.moveToFirst()) {
                do {
                    // Each pass overwrites the value, so the last row's warehouse is returned.
                    warehouse = cur.getString(1);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            // 出错时返回已读取的值
        } finally {
            // Runs whether or not the query threw, so the cursor and helper are released on every
            // path.
            try {
//                关闭资源连接
                if (cur != null)
                    cur.close();
                if (vsDB != null)
                    vsDB.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return warehouse;
    }

    public synchronized static String getAreaId(Context context) {
        VSDatabase vsDB = null;
        String areaId = null;
        Cursor cur = null;
        try {
            vsDB = new VSDatabase(context);
            vsDB.open();
            cur = vsDB.getAll();
            if (!Utils.isNull(cur) && cur.moveToFirst()) {
                do {
                    // Column 2 is area_id in getAll's projection; a row stored with a null area id
                    // yields null.
                    areaId = cur.getString(2);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            // 出错时返回已读取的值
        } finally {
            try {
//                关闭资源连接
                if (cur != null)
                    cur.close();
                if (vsDB != null)
                    vsDB.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return areaId;
    }
    
    /**
     * 保存或更新数据仓库路由
     * 
     * @param value
     */
    public static void updateWareHouse(final Context context, final String... value) {
        VSDatabase vsDB = null;
        // Callers must pass at least one value; with none, value[0] throws before the try block is
        // entered.
        String wh_code = value[0];
        String areaId = "";
        if(value.length > 1) {
            areaId = value[1];
            // Only the first six characters are kept, so "44030512" is stored as "440305"; with
            // one argument areaId stays empty.
            if (areaId.length() > 6) {
                areaId = areaId.substring(0, 6);
            }
        }
        
        try {
            if (wh_code != null)
                wh_code = wh_code.trim();
            vsDB = new VSDatabase(context);
            vsDB.open();
            // A null answer means no row exists yet (warehouse is not null in the schema) or the
            // read failed, and either way a new row is inserted.
            if (getWareHouse(context) == null) {
                vsDB.insert(wh_code, areaId);
            } else {
                boolean res = false;
                // A blank area id updates only the warehouse column, leaving the stored area_id as
                // it was.
                if(StringHelper.isBlank(areaId)){
                    res = vsDB.update(wh_code);
                }else{
                    res =  vsDB.update(wh_code, areaId);
                }
                // res is taken from the affected-row count of the unfiltered update.
                if (res) {//如果修改成功代表该仓有真正改变
                    MyLog.error(VSDataManager.class,"=========已改变分仓:"+wh_code);
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; the caller gets no signal that the save failed.
            e.printStackTrace();
        } finally {
//           关闭资源连接
            try {
                if (vsDB != null)
                    vsDB.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
