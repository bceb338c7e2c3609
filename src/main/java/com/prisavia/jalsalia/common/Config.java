/*
 * Gathers app-wide constants in static fields: service keys, page sizes, ad slot ids and pixel
 * sizes, payment platform codes, link and channel type codes, failure codes and storage paths.
 * DEBUG, ENABLE_IMAGE_SERVER, APK_DOWN, topBarHeight, imagesPath, activityImagesPath, BAG_288 and
 * userAgent are not final, so any code can reassign them and every reader sees the new value.
 * downappPath is set by a method call when the class loads.
 */
package com.prisavia.jalsalia.common;

import com.prisavia.jalsalia.util.FileHelper;

/**
 * 全站通用的常量
 */
public class Config {
	/**
	 * Starts true; because it is not final, code can switch it at runtime.
	 */
	public static boolean DEBUG = true;
	
	public static final String apikey_purchase = "YOUR_PURCHASE_API_KEY";
	public static final String apiSecret_purchase = "YOUR_PURCHASE_API_SECRET";
	public static final String apikey_jalsalia = "YOUR_JALSALIA_API_KEY";

	/* favor list 的大小 */
	public static final int FAVOR_PAGE_ALL_NUM = 100;
	/* orders 的大小 */
	public static final int ORDERS_ALL_NUM = 100;

	/* orders 的大小 */
	public static final int ORDERS_NUM = 100;

	// 广告显示规则
	public static final int ADV_WIDTH = 720; // 广告宽度（像素）
	
	/**
	 * With ADV_WIDTH this gives a 4:1 banner, since 720 / 180 = 4, so a height can be derived as
	 * width / 4.
	 */
	public static final int ADV_HEIGHT = 180; // 广告高度（像素）

	public static final int ADV_HOME_WIDTH = 1096; // 广告宽度（像素）
	
	/**
	 * The home slot ratio is 1096 / 880 ≈ 1.25, so a width of 548 pixels scales to a height of
	 * 440.
	 */
	public static final int ADV_HOME_HEIGHT = 880; // 广告高度（像素）

	/**
	 * Ad slot ids are decimal strings, so compare them with equals rather than ==.
	 */
	public static final String ADV_CART_ID = "211";

	public static final String ADV_START_ID = "184"; // 笑品生活（开机）

	// 首页广告一
	public static final String ADV_CHANNEL_ID = "69"; // 住品家

	public static final String ADV_GOOD_INFO_ID = "208"; //商品详情

	public static final String ADV_SETTLEMENT_ID = "217";// 结算结果（订单结算结果）

	public static final String ADV_ORDER_ALL_ID = "226";// 我的订单－－所有订单

	public static final String ADV_USER_ACCOUNT_ID = "223";// 我的小金库

	public static final String ADV_PAYSUCCESS_ID = "220";// 支付成功

	public static final String ADV_FAVOR_NO_PORDUCT_ID = "105"; // 最爱（无商品时）

	public static final String ADV_FAVORS_HAS_PRODUCT_ID = "106"; // 最爱（有商品时）

	public static final String ADV_ZD_CAROUSEL_ID = "193"; // 爱逛买 要逛的 轮播

	public static final String ADV_ZD_GOODTHEME_ID4 = "377"; // 爱逛买 专题任你逛

	public static final String ADV_ZD_GOOD_ID = "190";

	public static final String ADV_ZD_OPTION_ID = "328"; // 爱淘慧 还有这些优选好店

	public static final String ADV_USER_LOGIN_ID = "229"; // 商城广告位_登录页面（默认）

	public static final String ADV_USER_REGIST_ID = "232"; // 商城广告位_注册页

	public static final String ADV_SETTING_ID = "235"; // 设置页

	public static final String ADV_HOME_ID = "101"; // 首页（必须传数值）

	public static final String ADV_RECOMMENDED_ID = "336"; // 推荐有礼

	public static final String ADV_PAYSUCCESS_SEC_ID = "115";// 支付成功

	public static final String ADV_BEAUTY_ID = "71"; // 欢颜馆

	// 重要广告设置
	
	public static final String LODING = "LODING_2.4";
	

	/* 平台标识 */
	public static final int KEY_WALLET = -1;

	/**
	 * Wallet, bank and gray cash-on-delivery use negative codes (-1, -2, -100), which cannot clash
	 * with the positive platform codes in this group.
	 */
	public static final int KEY_BANK = -2;

	public static final int KEY_COD_GRAY = -100;

	public static final int KEY_WX = 137;

	public static final int KEY_ALIPAY_SDK = 108;

	public static final int KEY_ALIPAY_WAP = 50; // 支付宝网页支付

	public static final int KEY_COD = 8;

	public static final int KEY_ALIPAY = 33;

	public static final int KEY_CCB = 86;
	public static final int KEY_CMB = 87;
	public static final int KEY_YI = 88;
	public static final int KEY_BANK_BANK = 89;
	public static final int KEY_TENPAY = 92;
	public static final int KEY_ICBC = 91;

	/* 非卖状态 */
	public static final int NOT_SELLING = 133;

	/** 系统升级相关 */
	public static final int UPDATE_ACTIVITY_FINISH = 1234;
	public static final int UPDATE_APP = 1235;
	
	public static boolean ENABLE_IMAGE_SERVER = true;

	/**
	 * Built once from FileHelper.getSdCardDir() plus "/jalsalia/". The trailing slash lets a name
	 * be appended directly, so downappPath + APK_DOWN ends in "jalsalia/apkdown".
	 */
	public static final String downappPath = FileHelper.getSdCardDir()+"/jalsalia/";
	public static String APK_DOWN = "apkdown";

	/** Height of the top bar (the older screens add it to their offsets). */
	public static int topBarHeight = 0;

	public static String imagesPath = "/purchase/images";
	

	/* 图片对应类型 */
	public static final int APPINFO_HOME_CODE = 1; // 首页引导
	public static final int APPINFO_BRAND_CODE = 2; // 品牌频道
	public static final int APPINFO_PRUDUCT_DETAIL_CODE = 3; // 商品详情
	public static final int APPINFO_BAG_CODE = 4; // 购物车
	public static final int APPINFO_PAYMENT_CODE = 5; // 我的比价
	public static final int APPINFO_PAYWAY_CODE = 6; // 支付
	public static final int APPINFO_ACCOUNT_CODE = 7; // 个人信息
	public static final int APPINFO_ORDER_LIST_CODE = 8; // 订单列表
	public static final int APPINFO_ORDER_DETAIL = 9; // 订单详情

	public static String activityImagesPath = "/activity";

	/**
	 * Both limits are one hour in different units: 60 * 60 = 3600 seconds here, and 3600 * 1000 =
	 * 3,600,000 milliseconds below. Swapping them gives a limit 1000 times too short or too long.
	 */
	public static final long PREPAY_TIME_LIMIT = 60 * 60;//秒（1小时）
	public static final long PREPAY_TIME_LIMIT_FORSERVICE = 3600 * 1000;//毫秒（1小时）

	// 连接类别
	public final static int NEW_CONNECTION_BASE = 0;
	/**
	 * Link codes reuse values: BASE and HOME are both 0, FEMALE shares 1 with BRAND, MALE shares 2
	 * with PRODUCT, CHILD shares 3 with TOPIC, and MZ shares 4 with LIFE. A code therefore only
	 * has meaning within the group its reader expects.
	 */
	public final static int NEW_CONNECTION_HOME = 0;// 首页
	public final static int NEW_CONNECTION_BRAND = 1;// 特卖会
	public final static int NEW_CONNECTION_PRODUCT = 2;// 商品详情
	public final static int NEW_CONNECTION_TOPIC = 3;// 专题

	public final static int NEW_CONNECTION_LIFE = 4;// 生活
	public final static int NEW_CONNECTION_FEMALE = 1;// 女人
	public final static int NEW_CONNECTION_MALE = 2;// 男人
	public final static int NEW_CONNECTION_CHILD = 3;// 儿童

	/**
	 * TOP (6) also equals NEW_GO_TOPIC_MOBILE.
	 */
	public final static int NEW_CONNECTION_TOP = 6;// 推荐排行
	public final static int NEW_CONNECTION_TOPIC_MOBILE = 16; // 专题
	public final static int NEW_CONNECTION_TODAY = 7;// 今日上新
	public final static int NEW_CONNECTION_YESTERDAY = 8;// 昨日上新
	public final static int NEW_CONNECTION_LAST = 9;// 历史专场
	public final static int NEW_CONNECTION_MZ = 4;// 妈咪
	public final static int NEW_CONNECTION_CLASSIFIED = 11;// 品类
	public final static int NEW_CONNECTION_SEARCH = 12;// 搜索
	public final static int NEW_CONNECTION_PREVIEW = 13;// 预览
	public final static int NEW_CONNECTION_PREVIEW_MOBILE = 14; //预览
	public final static int NEW_CONNECTION_PRE_BRAND_VIEW = 15; //预览特卖会
	public final static int NEW_CONNECTION_PRE_BRAND_VIEW_VALUE = 100; //预览特卖会
	public final static int NEW_GO_PRE_BRAND_VIEW = 5;
	public final static int NEW_GO_TOPIC_MOBILE = 6;

	// 特卖会频道标识
	public final static String CHANNEL_VIEWTYPE_NEWEST = "0";// 最新
	/**
	 * Channel view types are the strings "0" to "6", plus "-1" below, so they are compared with
	 * equals.
	 */
	public final static String CHANNEL_VIEWTYPE_MAN = "1";// 男人
	public final static String CHANNEL_VIEWTYPE_WOMAN = "2";// 女人
	public final static String CHANNEL_VIEWTYPE_HOME = "3";// 家居
	public final static String CHANNEL_VIEWTYPE_BEAUTY = "4"; // 美容
	public final static String CHANNEL_VIEWTYPE_CHILD = "5";// 孩子
	public final static String CHANNEL_VIEWTYPE_CLOTHES = "6";// 服装


	/**
	 * 没有列表但有Grid和ListView变换的ViewType
	 */
	public final static String CHANNEL_VIEWTYPE_NOT_LISTVIEW = "-1";

	// 订单详情页
	public final static String HELP_ORDER = "help_order";

	public final static String HELP_HOME = "help_home";

	public final static String ANY_TIME = "anytime_day";
	public final static String WEEK_DAY = "week_day";
	public final static String WORK_DAY = "work_day";

	public final static int FAIL_CONNECTION = 1;
	public final static int FAIL_SERVICE = 2;
	public final static int FAIL_NETWORK = 3;
	/**
	 * The index constants are the ints 0 to 2, except VIPPUCHASENEW_INDEX, which is the string "s"
	 * and cannot be compared with them as a number.
	 */
	public final static int VIPCLUB_INDEX = 2;
	public final static int JALSALIA_INDEX = 1;
	public final static String VIPPUCHASENEW_INDEX = "s";
	public final static int VIPPUCHASE_INDEX = 0;

	public static final String TD_APP_ID = "YOUR_TD_APP_ID";
	public static final String CONSUMERKEY_SINA = "YOUR_SINA_CONSUMER_KEY";
	/**
	 * A plain int that starts at 288 and may be reassigned.
	 */
	public static int BAG_288 = 288;
	//push notification
	public static final String NOTIFI_ID = "NOTIFI_ID";
	//QQ bugly key
	public static final String QQ_BUGLY_ID = "YOUR_BUGLY_APP_ID";
	
	
	/**
	 * Stays null until some code assigns it, so readers must handle null.
	 */
	public static String userAgent;

}
