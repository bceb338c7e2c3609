/*
 * Keeps one shared instance per process that holds refresh timestamps keyed by a menu ID, plus
 * cart and order fields that other code reads and writes directly. Timestamps are written by
 * updateBrandDate and read by the two need-update checks. All three use the current time plus
 * BaseApplication's SERVIER_TIME offset, so the values being compared share one clock. init
 * empties the timestamps so every key counts as new again.
 */
package com.prisavia.jalsalia.manage.db;

import com.prisavia.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.CartHistoryResult;
import com.jalsalia.sdk.middleware.model.NewCartlist;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CacheManager {

	private static final CacheManager mCacheManager = new CacheManager();

	public static CacheManager getInstance() {
		return mCacheManager;
	}
	private static int hour = 10;
	/**
	 * Maps a menu ID to the offset-adjusted time in milliseconds of its last recorded update.
	 */
	private HashMap<String, Long> timeChannelMap = new HashMap<String, Long>();


	private CacheManager() {
	}

	public void init() {

		timeChannelMap.clear();
	}
	public void updateBrandDate(String menuID) {
		if(timeChannelMap != null) {
			// A later call for the same menuID overwrites the earlier time.
			timeChannelMap.put(menuID, System.currentTimeMillis()+BaseApplication.getInstance().SERVIER_TIME);
		}
	}

	
	/**
	 * Returns false for a key that has never been recorded. Otherwise it compares year, then
	 * month, then day, then hour, and returns true at the first field that is larger now. Example:
	 * recorded at 10:59 and checked at 11:01 the same day gives hour 11 > 10, so true. Recorded at
	 * 11:00 and checked at 11:59 gives false.
	 */
	public boolean isBrandNeedUpdate(String menuID) {
		boolean b = false;
		Long updatetime = timeChannelMap.get(menuID);
		if(updatetime != null) {
			Calendar o = Calendar.getInstance();
			o.setTimeInMillis(updatetime);
			Calendar n = Calendar.getInstance();
			n.setTimeInMillis(System.currentTimeMillis()+BaseApplication.getInstance().SERVIER_TIME);
			if(n.get(Calendar.YEAR) > o.get(Calendar.YEAR)) {
				b = true;
			} else if(n.get(Calendar.MONTH) >  o.get(Calendar.MONTH)){
				b = true;
			} else if(n.get(Calendar.DAY_OF_MONTH) > o.get(Calendar.DAY_OF_MONTH)) {
				b = true;
			} else if(n.get(Calendar.HOUR_OF_DAY) > o.get(Calendar.HOUR_OF_DAY)) {
				b = true;
			}
		}
		return b;
	}




	
	/**
	 * Unlike isBrandNeedUpdate, an unknown key returns true. The elapsed time is floored to whole
	 * minutes: 299999 ms / 60000 = 4 gives false, and 300000 ms gives 5, which is true.
	 */
	public boolean isMenuNeedUpdate(String menuID) {
		boolean b = false;
		Long updatetime = timeChannelMap.get(menuID);
		if(updatetime != null) {
			long n = System.currentTimeMillis()+ BaseApplication.getInstance().SERVIER_TIME;
			long distanceM_value = (n-updatetime)/(1000*60);
			if(distanceM_value >= 5) {//5分钟需要更新一次
				b= true;
			}
		} else {
			b= true;
		}
		return b;
	}



	public static final String PREVIEW_MENUID = "1111_9999";
    public static final String MEIZHUANG_MENUID = "0000_9999";
	public static final String MENU_MENUID = "2222_9999";


    public String cart_time;
    /**
     * Cart state shared by the whole process. Because the instance never changes, whatever is
     * stored here stays until some code overwrites it.
     */
    public ArrayList<NewCartlist> cartlists = new ArrayList<NewCartlist>();
    public ArrayList<CartHistoryResult> cartHistoryResult = null;
    public CartNativeResult vipCartResult = null;

    /**
     * Money amounts and IDs are kept as strings defaulting to "0".
     */
    public String favourablemoney = "0";
    public String favourable_id = "0";
    public String coupon  ="";
    public String  vip_order_money = "0";
    public boolean have_vip_order = true;
    public int  have_product = 0;
    public int  have_matchp_roduct = 0;
}
