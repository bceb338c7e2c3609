/*
 * Wraps one shared ADMS_Measurement object from the Adobe measurement library to report page
 * views, cart actions and order events. configureAppMeasurement, or startActivity, which calls it,
 * must run before any track method, because every one of them uses the static measurement field.
 * Each track method first clears the variables left from the previous hit, then sets its own
 * props, eVars, channel, products and events. It then calls track(), which adds date and time
 * eVars and sends the hit.
 */
package com.ralvevo.jalsalia.manage.notification;

import android.app.Activity;

import com.jalsalia.sdk.util.MyLog;
import com.adobe.adms.measurement.ADMS_Measurement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * 接入omniture工具类
 * 
 */
public class TrackingHelper {
	
	//标记手机客户端 标识
	public static final String PUCHASE = "示例商城ANDROID客户端";
	public static final String JALSALIA = "特卖会ANDROID客户端";
	public static final String VIPCLUB = "奢侈品ANDROID客户端";
	//标记新品类型
	public static final String NEW = "新品";
	
	/**
	 * Selectors for trackSubmit; each picks its own trio of event numbers, e.g. TypeOfPurchase
	 * adds event15 to event17. Any other int matches no case, leaving products empty and events
	 * just "purchase".
	 */
	public static final int TypeOfJalsalia = 0;
	public static final int TypeOfPurchase = 1;
	public static final int TypeofVipclub = 2;
	public static TrackingHelper instance = null;
	/**
	 * Creates the instance on the first call only; because the method is synchronized, concurrent
	 * first calls still get one object. The tracking methods are static and do not use it.
	 */
	public static synchronized TrackingHelper getInstance(){
		if(instance==null){
			synchronized(TrackingHelper.class) {
				instance = new TrackingHelper();
			}
		}
		return instance;
	}
	
	/**
	 * Key-name constants for callers; in trackProductDetail the parameters productId, productName
	 * and brandName shadow them, so there those names mean the arguments.
	 */
	public static final String productId = "productId";
	public static final String price = "price";
	public static final String agio = "agio";
	public static final String marketPrice = "marketPrice";
	public static final String productName = "productName";
	public static final String brandId = "brandId";
	public static final String brandName = "brandName";
	
	/**
	 * 用于特卖会的site
	 */
	private static final String TRACKING_RSID = "YOUR_REPORT_SUITE_ID";
	/**
	 * 用于特卖会数据收集
	 */
	private static final String TRACKING_SERVER = "tracking.shop.example";
	/**
	 * Stays null until configureAppMeasurement runs; stopActivity or any track method called
	 * before that throws NullPointerException.
	 */
	private static ADMS_Measurement measurement;

	/**
	 * Adds eVar32 as the date, eVar11 as the time rounded down to the half hour and eVar12 as the
	 * short weekday name in the default locale, then sends the hit in CNY. All three values come
	 * from one Calendar read, so they describe the same moment.
	 */
	private static void track() throws Exception {
		Hashtable<String, Object> data = new Hashtable<String, Object>();
		data.put("contextKey", "value");

		Calendar ca = Calendar.getInstance();
		// 当前时间-年月日
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		measurement.setEvar(32, df.format(ca.getTime()));
		// 当前时间-时分
		if (ca.get(Calendar.MINUTE) > 29)
			df.applyPattern("HH:30");
		else if (ca.get(Calendar.MINUTE) < 30)
			df.applyPattern("HH:00");
		// Minutes 30-59 select "HH:30" and minutes 0-29 select "HH:00"; the digits are literal
		// text, so 14:47 formats as "14:30" and 09:05 as "09:00".
		measurement.setEvar(11, df.format(ca.getTime()));
		// 当前时间- 星期
		df.applyPattern("EEE");
		measurement.setEvar(12, df.format(ca.getTime()));

		
		measurement.setCurrencyCode("CNY");
		measurement.track(data);
		MyLog.debug(TrackingHelper.class, measurement.getRequestString());

	}

	/**
	 * 配置omniture应用
	 * 
	 * @param title
	 *            当前Activity
	 * @throws Exception
	 */
	public static void configureAppMeasurement(Activity title) throws Exception {
		// Only the first call configures; later calls with another Activity keep the original
		// shared instance and settings.
		if (measurement == null) {
			measurement = ADMS_Measurement.sharedInstance(title);
			measurement.configureMeasurement(TRACKING_RSID, TRACKING_SERVER);
			MyLog.debug(TrackingHelper.class, "onCreate->"
					+ title.getClass().getName());
		}

	}

	public static void startActivity(Activity activity) throws Exception {
		configureAppMeasurement(activity);
		// Because configureAppMeasurement runs first, this works even when nothing configured the
		// measurement earlier.
		measurement.startActivity(activity);
		MyLog.debug(TrackingHelper.class, "onStart->"
				+ activity.getClass().getName());

	}

	public static void stopActivity(Activity activity) throws Exception {
		// Unlike startActivity this does not configure, so it throws if measurement is still null.
		measurement.stopActivity();
		MyLog.debug(TrackingHelper.class, "onStop->"
				+ activity.getClass().getName());
	}

	/**
	 * 装载名牌列表
	 * 
	 * @param channel
	 *            品牌位置
	 * @throws Exception
	 */
	public static void trackBrandList(String channel) throws Exception {
		// clearVars comes first so that props, eVars and products from the previous hit are not
		// sent again with this one.
		measurement.clearVars();
		measurement.setProp(4, "品牌列表页面");
		measurement.setChannel(channel);
		measurement.setAppState("品牌列表页面");
		track();
	}

	/**
	 * 装载商品列表
	 * 
	 * @param point 商品类型
	 * @param temple 页面模板
	 * @param title 频道（品牌名）
	 * @param pid 仓库id
	 * @param barnad 品牌id
	 * @param newArrive 是否新品
	 * @param brandItemTitle eVar14
	 * @throws Exception
	 */
	public static void trackProductList(String point ,String temple, String title,String pid,
			String barnad,String newArrive,String brandItemTitle) throws Exception {
		MyLog.debug(TrackingHelper.class, "prop9->" + point
				+ "channel->" + temple + "appState->" + title + "eVar2->" + pid
				+ "eVar8->" + barnad + "eVar17->" + newArrive +"eVar14->" + brandItemTitle);
		measurement.clearVars();
		measurement.setProp(4, "商品列表页面");
		// Optional values are set only when non-null and non-empty; a skipped one stays cleared
		// instead of holding an empty string.
		if(point!=null&&!"".equals(point))
		measurement.setProp(9, point);
		measurement.setChannel(temple);
		measurement.setAppState(title);
		if(pid!=null&&!"".equals(pid))
		measurement.setEvar(2, pid);
		if(barnad!=null&&!"".equals(barnad))
		measurement.setEvar(8, barnad);
		if(newArrive!=null&&!"".equals(newArrive))
		measurement.setEvar(17, newArrive);
		if(brandItemTitle!=null&&!"".equals(brandItemTitle))
		measurement.setEvar(14,brandItemTitle);
		track();
	}

	/**
	 * 装载商品详情
	 * 
	 * @param point 商品类型
	 * @param temple 页面模板
	 * @param productId 商品id
	 * @param pid 仓库id
	 * @param barnad 品牌id
	 * @param productName 商品名
	 * @param brandName 品牌名
	 * @throws Exception
	 */
	public static void trackProductDetail(String point,String temple, String productId,String pid,
			String barnad,String productName,String brandName) throws Exception {
		MyLog.debug(TrackingHelper.class, "prop9->" + point
				+ "channel->" + temple + "products->" + productId
				+ "eVar2->" + pid + "eVar8->" + barnad + "eVar26->" + productName
				+ "eVar16->" + brandName );
		measurement.clearVars();
		measurement.setProp(4, "商品详情页面");
		if(point!=null&&!"".equals(point))
		measurement.setProp(9, point);
		measurement.setChannel(temple);
		measurement.setAppState(brandName);
		measurement.setProducts(productId);
		// Here pid, productName and brandName are set even when null or empty, unlike
		// trackProductList, which skips empty values.
		measurement.setEvar(2, pid);
		if(barnad!=null&&!"".equals(barnad))
		measurement.setEvar(8, barnad);
		measurement.setEvar(26, productName);
		measurement.setEvar(16, brandName);
		measurement.setEvents("proView,event3");
		track();
	}

	/**
	 * 加入购物车
	 * 
	 * @param products
	 *            商品格式按以下格式 ; 商品ID1;数量1;七折产品价格*数量1; event10=产品优惠价格,
	 *            商品ID2;数量2;七折产品价格*数量2;event13=产品优惠价格
	 * @throws Exception
	 */
	public static void trackAddCart(String events,String channel, String products) throws Exception {
		measurement.clearVars();
		// The caller supplies the events string as is, so it decides which cart event is reported.
		measurement.setEvents(events);
		measurement.setChannel(channel);
		measurement.setProducts(products);
		MyLog.debug(TrackingHelper.class, "events->" + events);
		MyLog.debug(TrackingHelper.class, "channel->" + channel);
		MyLog.debug(TrackingHelper.class, "products->" + products);
		track();
	}
	
	/**
	 * 装载购物车页面
	 * 
	 * @param channel 商品类型
	 * @param products
	 *            商品格式按以下格式 ;商品ID1;数量1;七折产品价格*数量1; event10=产品优惠价格, ;
	 *            商品ID2;数量2;七折产品价格*数量2;event13=产品优惠价格
	 * @throws Exception
	 */
	public static void trackViewCart(String channel, String products,String ecommerceEvent, String state) throws Exception {
		measurement.clearVars();
		measurement.setProp(4, "购物袋页面");
		measurement.setChannel(channel);
		measurement.setProducts(products);
		measurement.setEvents("scView");
		measurement.setEvar(27, ecommerceEvent);
		// The caller's state is put in front of the fixed cart-page label, so the same page can be
		// told apart by where it was reached from.
		measurement.setAppState(state + "购物袋页面");
		MyLog.debug(TrackingHelper.class, "channel->" + channel);
		MyLog.debug(TrackingHelper.class, "products->" + products);
		MyLog.debug(TrackingHelper.class, "eVar27->" + ecommerceEvent);
		MyLog.debug(TrackingHelper.class, "appState->" + state);
		track();
	}
	
	/**
	 * 装载购物车移除商品
	 * 
	 * @param channel 商品类型
	 * @param products
	 *            商品格式按以下格式 ;商品ID1;数量1;七折产品价格*数量1; event10=产品优惠价格, ;
	 *            商品ID2;数量2;七折产品价格*数量2;event13=产品优惠价格
	 * @throws Exception
	 */
	public static void trackRemoveProduct(String channel, String products) throws Exception {
		measurement.clearVars();
		measurement.setEvents("scRemove");
		measurement.setChannel(channel);
		measurement.setProducts(products);
		track();
	}

	/**
	 * 购物车结算
	 * 
	 * @param channel
	 *            商品类型
	 * @param products
	 *            商品列表格式按以下格式 ;商品ID1;数量1;七折产品价格*数量1; event10=产品优惠价格, ;
	 *            商品ID2;数量2;七折产品价格*数量2;event13=产品优惠价格
	 * @throws Exception
	 */
	public static void trackCheckout(String channel, String state, String products) throws Exception {
		measurement.clearVars();
		measurement.setProp(4, "购物袋页面");
		measurement.setEvents("scCheckout");
		measurement.setChannel(channel);
		measurement.setProducts(products);
		// Sets the same prop4 and appState as trackViewCart; only the scCheckout event tells the
		// two hits apart.
		measurement.setAppState(state + "购物袋页面");
		MyLog.debug(TrackingHelper.class, "channel->" + channel);
		MyLog.debug(TrackingHelper.class, "appState->" + state);
		MyLog.debug(TrackingHelper.class, "products->" + products);
		track();
	}

	/**
	 * 提交订单
	 * 
	 * @param type
	 *            购买位置：TypeOfJalsalia、TypeOfPurchase或TypeofVipclub
	 * @param productids
	 *            商品id
	 * @param prices
	 *            商品价格
	 * @param nums
	 *            商品数量
	 * @param channel
	 *            频道
	 * @param purchaseID
	 *            订单号
	 * @throws Exception
	 */
	public static void trackSubmit(int type,List<String> productids, List<Double> prices,
			List<Integer> nums, String eVar28, String channel, String eVar23,
			String eVar25, String eVar6, String eVar31, String purchaseID)
			throws Exception {
		// productids, nums and prices are read at the same index, so nums and prices need at least
		// as many entries as productids, or get throws IndexOutOfBoundsException.
		measurement.clearVars();
		String events = "purchase";		//购物成功基本事件
		StringBuffer products = new StringBuffer();
		// Example: type TypeOfJalsalia, ids [A,B], nums [2,1], prices [50.0,30.0]. Products becomes
		// ";A;2;100.0;event13=2|event14=100.0,;B;1;30.0;event13=1|event14=30.0". Events becomes
		// "purchase,event12,event13,event14".
		switch (type) {
		case TypeOfJalsalia:
			for (int i = 0; i < productids.size(); i++) {
				products.append(";").append(productids.get(i)).append(";")
						.append(nums.get(i)).append(";")
						.append(nums.get(i) * prices.get(i)).append(";")
						.append("event13=").append(nums.get(i)).append("|")
						.append("event14=")
						.append(nums.get(i) * prices.get(i));
				// A comma goes only between items, so the string has no trailing separator; an
				// empty productids list leaves it empty.
				if (i != productids.size() - 1)
					products.append(",");
			}
			events += ",event12,event13,event14";	//购物成功基本事件 +特卖会事件
			break;
		case TypeOfPurchase:
			for (int i = 0; i < productids.size(); i++) {
				products.append(";").append(productids.get(i)).append(";")
						.append(nums.get(i)).append(";")
						.append(nums.get(i) * prices.get(i)).append(";")
						.append("event16=").append(nums.get(i)).append("|")
						.append("event17=")
						.append(nums.get(i) * prices.get(i));
				if (i != productids.size() - 1)
					products.append(",");
			}
			events += ",event15,event16,event17";	//购物成功基本事件 + 团购事件
			break;
		case TypeofVipclub:
			for (int i = 0; i < productids.size(); i++) {
				products.append(";").append(productids.get(i)).append(";")
						.append(nums.get(i)).append(";")
						.append(nums.get(i) * prices.get(i)).append(";")
						.append("event19=").append(nums.get(i)).append("|")
						.append("event20=")
						.append(nums.get(i) * prices.get(i));
				if (i != productids.size() - 1)
					products.append(",");
			}
			events += ",event18,event19,event20";	//购物成功基本事件 +奢侈品事件
			break;
		}
		measurement.setEvents(events);
		measurement.setProducts(products.toString());
		// These eVars and purchaseID are set as given, null included, with none of the empty
		// checks used in trackProductList.
		measurement.setEvar(28, eVar28);
		measurement.setChannel(channel);
		measurement.setEvar(23, eVar23);
		measurement.setEvar(25, eVar25);
		measurement.setEvar(6, eVar6);
		measurement.setEvar(31, eVar31);
		measurement.setPurchaseID(purchaseID);
		MyLog.debug(TrackingHelper.class, "type->" + type);
		MyLog.debug(TrackingHelper.class, "productIds->" + productids);
		MyLog.debug(TrackingHelper.class, "prices->" + prices);
		MyLog.debug(TrackingHelper.class, "nums->" + nums);
		MyLog.debug(TrackingHelper.class, "eVar28->" + eVar28);
		MyLog.debug(TrackingHelper.class, "eVar23->" + eVar23);
		MyLog.debug(TrackingHelper.class, "eVar25->" + eVar25);
		MyLog.debug(TrackingHelper.class, "eVar6->" + eVar6);
		MyLog.debug(TrackingHelper.class, "eVar31->" + eVar31);
		MyLog.debug(TrackingHelper.class, "purchaseID->" + purchaseID);
		track();

	}

	public static void trackDelOrder(String orderId,String money) {
		measurement.clearVars();
		// The same orderId goes to both eVar15 and eVar13. The product entry has empty id,
		// quantity and price fields and carries only event8, e.g. money "25" gives
		// ";;;;event8=25".
		measurement.setEvar(15, orderId);
		measurement.setEvar(13, orderId);
		measurement.setEvents("event7,event8");
		measurement.setProducts(";;;;event8=" + money);
		// Exceptions from track() are printed and swallowed, so this method declares no throws; a
		// null measurement still throws from clearVars above.
		try {
			track();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackSerch(String point) throws Exception {
		measurement.clearVars();
		measurement.setAppState("搜索页面");
		measurement.setProp(4, "搜索页面");
		measurement.setChannel("搜索页面");
		// The search term goes to eVar30, while appState, prop4 and channel all carry the same
		// search-page label.
		measurement.setEvar(30, point);
		track();
	}

	public static void trackLoginAction(String point) throws Exception {
		measurement.clearVars();
		measurement.setEvents("event11");
		measurement.setEvar(19, "登录成功");
		measurement.setEvar(34, point);
		// eVar5 is "Repeat" here and "New" in trackRegAction; both put point in eVar34.
		measurement.setEvar(5, "Repeat");
		track();
	}

	/**
	 * 注册统计
	 */
	public static void trackRegAction(String point) throws Exception {
		measurement.clearVars();
		measurement.setEvents("event1");
		measurement.setEvar(20, "注册成功");
		measurement.setEvar(34, point);
		measurement.setEvar(5, "New");
		measurement.setAppState("按钮");
		track();
	}
	
	
	/**
	 * 其他页面
	 */
	 public static void trackOtherPage(String Eish,String channels,String prop4Station){
		 measurement.clearVars();
		 measurement.setProp(4,prop4Station);
		 measurement.setChannel(channels);
		 measurement.setAppState(Eish);
		 try {
			// As in trackDelOrder, failures from track() are only printed, so callers need not
			// handle exceptions.
			track();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	 }
	 
	 
	 /**
	  * 按钮
	  */
	 public static void trackButton(String channelAndPage){
		 measurement.clearVars();
		 // Only eVar24 is set, apart from the date and time eVars that track() adds.
		 measurement.setEvar(24,channelAndPage );
		 try {
			track();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	 }
}
