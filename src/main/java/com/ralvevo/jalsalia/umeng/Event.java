/*
 * Groups the string constants used as event identifiers, plus a nested Key class of parameter
 * names and values that go with them. The top-level values all start with "event_", and most
 * repeat the field name after that prefix, but several differ in spelling, case or word order.
 * Code that matches incoming strings must compare against the values, not the field names.
 */
package com.ralvevo.jalsalia.umeng;

public class Event {

	public static final String Start = "event_start";
	
	public static final String paymentType = "event_PaymentType";//支付方式
	
	public static final String subOrder = "event_subOrder";//提交订单点击次数
	
	public static final String register = "event_register";//注册success
	
	public static final String login = "event_login";
	
	public static final String loginOut = "event_loginOut";
	
	/**
	 * The constants after this point follow the same pattern: each value is "event_" plus a name,
	 * and the field name alone is not a reliable guide to the exact value.
	 */
	public static final String Warehouse = "event_Warehouse";
	public static final String subOrder_3 = "event_subOrder_3";
	public static final String success_3 = "event_success_3";
	public static final String success = "event_success";
	public static final String menu = "event_menu";
	public static final String clickSell = "event_clickSell";
	public static final String about = "event_About";
	public static final String voucher = "event_Voucher";//代金券
	/** 品牌特卖列表*/
	public static final String brandlist = "event_brandlist";

	/**性别选择*/
	public static final String selectType = "event_selectType";
	
	/**购物袋*/
	public static final String addBag = "event_addBag";
	
	/**点击图片*/
	public static final String cilckImage = "event_cilckImage";
	
	/**点击品牌特卖-品牌神秘面纱*/
	public static final String ckBrandDating = "event_ckBrandDating";
	
	/**分享*/
	public static final String share = "event_share";
	
	public static final String detail_imgError="event_detail_imgError";//图片加载失败
	
	public static final String clearCache = "event_clearCache";
	
	public static final String imageDownError = "event_imageDownError";
	
	public static final String adivse = "event_Adivse";
	
	public static final String anicbuying = "event_anicbuying";
	
	public static final String brandSale="event_brandSale";
	/**品牌特卖同时添加购物袋*/
	public static final String brandSale_3="event_brandSale_3";
	public static final String ksNotice="event_ksNotice";
	public static final String hdNotice="event_hdNotice";
	/**
	 * The value is "event_SubTimestamp", which does not match the field name word for word, so
	 * search by the value when tracing this event.
	 */
	public static final String subOrderTimestamp="event_SubTimestamp";
	public static final String celOrder="event_celOrder";//品牌特卖取消购买
	public static final String selOrder="event_selOrder";//品牌特卖确定购买
	public static final String priceSort="event_priceSort";//发现好货按价格排序的点击量
	public static final String discountSort="event_discountSort";//发现好货按折扣排序的点击量
	public static final String brandType="event_brandType";//发现好货按品牌类型排序的点击量
	public static final String mOrder="event_mOrder";//我的订单 包含未下单状态
	/**
	 * The digits and word are in the opposite order in the value, "event_20down", so a field name
	 * is not a valid Java identifier if built from the value.
	 */
	public static final String down_20="event_20down";
	public static final String rvTime="event_rvTime";
	public static final String cmSize = "event_cmSize";
	
	public static final String appUpdate = "event_appUpdate";//application update=>success
	
	public static final String event_browsemodel_listview = "event_browsemodel_listview";//品牌特卖为列表模式
	
	public static final String event_browsemodel_gridview = "event_browsemodel_gridview";//品牌特卖为缩略图模式
	
	/**
	 * An inner (non-static) class that holds only compile-time constants, so they are read as
	 * Event.Key.NAME with no instance of either class needed.
	 */
	public class Key {

		/**
		 * Each of these five values is exactly its field name, so the constant and the string it
		 * stands for are interchangeable in comparisons.
		 */
		public static final String ALIPAY = "ALIPAY";
		public static final String IVR = "IVR";
		public static final String UPOMP = "UPOMP";
		public static final String XYK = "XYK";
		public static final String HDFK = "HDFK";
		/**
		 * The value "tmapFlag" shares nothing with the field name Timestamp, so look up this key
		 * by its value.
		 */
		public static final String Timestamp = "tmapFlag";
		
		public static final String productID = "productID";
		/**
		 * The value's case differs from the field name ("pro_Price", "pro_Sum"), and string
		 * comparisons are case-sensitive.
		 */
		public static final String pro_price = "pro_Price";
		public static final String pro_sum = "pro_Sum";
		
		/**
		 * These three values are Chinese display text rather than code-style identifiers, so
		 * matches depend on the exact characters.
		 */
		public static final String jalsalia = "特卖会";
		public static final String vipclub = "爱丽奢";
		public static final String vippurchase = "唯品团";
		
		/**
		 * Working and Weekend are capitalised in the value but not in the field name, while nStart
		 * and nClose match exactly.
		 */
		public static final String working = "Working";
		public static final String weekend = "Weekend";
		public static final String nStart = "nStart";
		public static final String nClose = "nClose";
		
		public static final String limitation = "Limitation";
		
		public static final String down_backAddress = "down_backAddress";
		public static final String down_compressedAddress = "down_compressedAddress";
	}

	/**
	 * A static reference typed as the inner class; the Key constants are reachable through the
	 * class name either way.
	 */
	public static Key key;
}
