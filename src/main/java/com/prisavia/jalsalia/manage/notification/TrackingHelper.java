/*
 * Gathers fixed values for usage statistics: three client type codes 0 to 2 with matching display
 * names, key strings for dates, list origins, products and coupons, and a lazily created shared
 * instance. The static track methods take page, product, cart, order, search and account details
 * as strings or lists; their bodies are empty, so every call returns at once and never throws
 * despite declaring Exception.
 */
package com.prisavia.jalsalia.manage.notification;

import android.app.Activity;

import java.util.List;

/**
 * 统计工具类
 */
public class TrackingHelper {
	public static final int TypeOfJalsalia = 0;// 特卖会客户端
	public static final int TypeOfPurchase = 1; // 正点购客户端
	public static final int TypeofVipclub = 2;// 爱丽奢客户端
	
	public static final String JALSALIA = "特卖会ANDROID客户端";
	public static final String PUCHASE = "正点购ANDROID客户端";
	public static final String VIPCLUB = "爱丽奢ANDROID客户端";
	
	/**
	 * Key names are kept as constants so writers and readers of the same value share one exact
	 * string; altering a value breaks any lookup still using the old text.
	 */
	public static final String END_DATE = "end_date";
	public static final String START_DATE = "start_date";
	public static final String NEW = "新品";
	
	public static final String IS_FROM_NORMAL_LIST = "IS_FROM_NORMAL_LIST";
	public static final String IS_FROM_TODAY_FAVOR=  "is_from_today_favor";
	public static final String IS_MEIZHUANG = "IS_MEIZHUANG";
	
	public static final String PRODUCT_OBJECT = "product_object";
	
	public static final String PRODUCT_POSTION = "product_postion";
	public static final String PRODUCT_LIST = "productList";
	
	public static final String COUPON_OUT = "coupon_out";
	
	/**
	 * In this group each constant's value is spelled exactly as its own name, including case.
	 */
	public static final String agio = "agio";
	public static final String brandId = "brandId";
	public static final String brandName = "brandName";
	public static final String isFromRecommendGoods = "isFromRecommendGoods";
	public static final String marketPrice = "marketPrice";
	public static final String price = "price";
	public static final String productId = "productId";
	public static final String productName = "productName";
	public static final String skuid = "skuid";
	public static final String virtualBrandId = "virtualBrandId";
	
	private static final String TRACKING_RSID = "YOUR_TRACKING_RSID";
	private static final String TRACKING_SERVER = "tracking.example";
	
	public static TrackingHelper instance = null;

	/**
	 * Synchronized on the class so two threads calling at once cannot both see null and build two
	 * objects; the first call creates the instance and every later call returns that same one.
	 */
	static public synchronized TrackingHelper getInstance() {
		if (instance == null) {
			instance = new TrackingHelper();
		}
		return instance;
	}

	static public void configureAppMeasurement(Activity activity)
			throws Exception {
	}

	static public void startActivity(Activity activity) throws Exception {
	}

	static public void stopActivity(Activity activity) throws Exception {
	}

	private static void track() throws Exception {
	}

	static public void trackBrandList(String channel) throws Exception {
	}
	
	
	/**
	 * Parameters are plain strings passed by position, so callers must keep the order prop9,
	 * channel, appState, then eVar2, eVar8, eVar17 and eVar14.
	 */
	static public void trackProductList(String prop9,
			String channel, String appState, String eVar2, String eVar8,
			String eVar17, String eVar14) throws Exception {
	}
	
	/**
	 * 商品详情页面
	 */
	static public void trackProductDetail(String prop9, String channel,
			String products, String eVar2,
			String eVar8, String eVar26, String eVar16)
			throws Exception {
	}

	static public void trackAddCart(String events, String channel,
			String products) throws Exception {
		
	}

	static public void trackViewCart(String channel, String products,
			String eVar27, String appState) throws Exception {
	}

	
	/**
	 * 删除商品
	 */
	static public void trackRemoveProduct(String channel,
			String products) throws Exception {
		
	}

	
	
	
	/**
	 * 结算
	 * @throws Exception
	 */
	static public void trackCheckout(String channel, String appState,
			String products) throws Exception {
		
	}
	
	
	/**
	 * 提交订单
	 * @param purchaseID
	 * @throws Exception
	 */
	static public void trackSubmit(int type, List<String> productIds,
			List<Double> prices,
			List<Integer> nums, String eVar28, String channel,
			String eVar23, String eVar25, String eVar6, String eVar31,
			String purchaseID) throws Exception {

	}
	
	/**
	 * 删除订单
	 */
	static public void trackDelOrder( String orderId, String money){
		
	}
	

	/**
	 * 搜索统计
	 * @throws Exception
	 */
	static public void trackSerch(String eVar30
			) throws Exception {
		
	}

	static public void trackLoginAction(String eVar34) throws Exception {
		
	}

	static public void trackRegAction(String eVar34) throws Exception {
		
	}

	//其他统计页面使用
	static public void  trackOtherPage(String appState,
			String channel, String prop4) {
		
	}

	/**
	 * Unlike most track methods here, this one, trackOtherPage and trackDelOrder declare no
	 * checked exception, so callers need no try block.
	 */
	static public void trackButton(String buttonName) {
		
	}
}
