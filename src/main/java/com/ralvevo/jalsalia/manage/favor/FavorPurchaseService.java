/*
 * Stores favorite purchase records as PurchaseResult rows in the favor_purchase table through
 * SimpleSQLHelper, using one shared instance. Time filters compare sell_time_to with the current
 * clock in Unix seconds. Listing favorites first deletes expired rows. Lookups and deletes by
 * product_id quote the id as an SQL string literal.
 */
package com.ralvevo.jalsalia.manage.favor;

import android.content.Context;
import android.database.DatabaseUtils;

import com.ralvevo.jalsalia.common.SimpleSQLHelper;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.prisavia.jalsalia.util.Utils;

import java.util.List;

public class FavorPurchaseService extends SimpleSQLHelper<PurchaseResult> {

    private static final String TABLE_NAME = "favor_purchase";

    private static final String DATA_NAME = "favor_purchase";

    private static final int TABLE_VERSION = 1;

    private static FavorPurchaseService mInstance;

    protected FavorPurchaseService(Context context) {
        super(context, DATA_NAME, TABLE_NAME, TABLE_VERSION, PurchaseResult.class);
    }

    /**
     * 单例获取services层
     * 
     * @param context
     * @return
     */
    public static FavorPurchaseService getInstance(Context context) {

        // Created lazily on the first call; later calls return the same instance whatever context
        // they pass.
        if (Utils.isNull(mInstance)) {
            mInstance = new FavorPurchaseService(context);
        }
        return mInstance;

    }

    public List<PurchaseResult> findFavorPurchase() throws IllegalArgumentException, IllegalAccessException,
            InstantiationException {
        // Expired rows are deleted before the query, so each listing also prunes the table.
        removeAfterSellToTime();
        long curr_time = System.currentTimeMillis() / 1000;
        return findByWhere("sell_time_to >= " + curr_time);
    }

    public void removeAfterSellToTime() {
        long curr_time = System.currentTimeMillis() / 1000;
        removeByWhere("sell_time_to <= " + curr_time);
    }

    public List<PurchaseResult> findFavorOneDayToSell() throws IllegalArgumentException, IllegalAccessException,
            InstantiationException {
        long curr_time = System.currentTimeMillis() / 1000;
        // 86400 seconds is one day; at a current time of 1000 the window is 1000 to 87400, both
        // ends included.
        long limit_time = curr_time + 86400;
        return findByWhere("sell_time_to >= " + curr_time + " AND sell_time_to <= " + limit_time);
    }

    public PurchaseResult findFavorById(String product_id) throws IllegalArgumentException, IllegalAccessException,
            InstantiationException {

        // String.valueOf turns a null id into the text null, and sqlEscapeString wraps it in
        // quotes, so the clause always compares against a quoted literal.
        List<PurchaseResult> list = findByWhere("product_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(product_id)));
        PurchaseResult result = null;
        // Only the first match is returned; the result stays null when nothing matches.
        if (Utils.notNull(list) && !list.isEmpty()) {
            result = list.get(0);
        }
        return result;
    }

    public void removeFavorById(String product_id) {

        removeByWhere("product_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(product_id)));
    }

}
