/*
 * Holds shared fixed strings and a few numbers for the app: server endpoint URLs, dotted service
 * method names, query fragments for payment links, warehouse defaults and short key names. Several
 * URLs are built when this class initializes, by joining API_HOST from the SDK's own Constants
 * class with a path. They keep whatever host that field had at that moment, and a later change to
 * API_HOST does not reach them. Some fields are static but not final, so any class can reassign
 * them and every later reader sees the new value. One of these is mHaveDownTime, whose 0x1b7740 is
 * 1,800,000: at 60,000 per minute, that is the 30 minutes its comment names, counted in
 * milliseconds.
 */
package com.ralvevo.jalsalia.common;

/**
 * Has only static members and no instance state, so each value is read directly as Constants.NAME.
 */
public class Constants {
	
	
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Holds only the scheme prefix with its slashes, so a bare host can follow it directly; unlike
	 * most neighbours it is not final.
	 */
	public static String HTTP = "http://";

	/**
	 * Computed once at class initialization; the field is not final, so it can still be
	 * overwritten at runtime.
	 */
	public static String HTTPS_SWITCH_DO_URL = com.jalsalia.sdk.util.Constants.API_HOST + "/vips-mobile/router.do";//外网https
	
	/**
	 * Holds exactly the same string as HTTPS_SWITCH_DO_URL, so the scheme in use comes from
	 * API_HOST, not from which of the two fields is chosen.
	 */
	public static String HTTP_SWITCH_DO_URL = com.jalsalia.sdk.util.Constants.API_HOST + "/vips-mobile/router.do";//外网http 
	/**
	 * Shares the host of the two router URLs above but uses a different path segment, so it
	 * reaches a separate router endpoint.
	 */
	public static String HTTP_LOG_DO_URL = com.jalsalia.sdk.util.Constants.API_HOST + "/vips-mobile-tracker/router.do";//外网http
	
	
	/**
	 * Ends with a question mark, so the first parameter added must have no leading ampersand; of
	 * the three fragments below only UPOMP_PARAM_SN fits there, e.g. URL + "order_sn=" + sn +
	 * "&order_money=" + money + "&verify=" + v.
	 */
	public static final String UPOMP_GET_CONTENT_URL = "http://pay.retail.example/api_unionpay_wap/pay.php?";
	/**
	 * Already carries a fixed zoneid query parameter, so anything appended needs an ampersand, not
	 * a question mark; its zone value differs from the PUR_* zone ids below.
	 */
	public final static String ADVERT_URL = "http://ads.retail.example/mobileAds.php?zoneid=81";
	/**
	 * A full literal URL, not built from API_HOST, so it does not follow any host change made
	 * through the SDK constants.
	 */
	public final static String NOTIFICATION_GET_PUSH_MODE ="http://mp.retail.example/apns/message_delivery_mode";
	/**
	 * Starts with an ampersand, so it can only follow a parameter already present, never come
	 * straight after the question mark.
	 */
	public final static String UPOMP_PARAM_MONEY = "&order_money=";
	public final static String UPOMP_PARAM_VERIFY = "&verify=";
	public final static String UPOMP_PARAM_SN = "order_sn=";

	/**
	 * A literal host shared with UPOMP_GET_CONTENT_URL, while the next two Alipay fields are built
	 * from API_HOST, so these Alipay URLs can point at different servers.
	 */
	public final static String ALIPAY_GET_SIGN = "http://pay.retail.example/public/operate.php";
	public final static String ALIPAY_IS_SUCCESS = com.jalsalia.sdk.util.Constants.API_HOST + "/gate/alipayAppVerify";
	/**
	 * Ends with a question mark, so query parameters are appended with no separator of their own.
	 */
	public final static String ALIPAY_WAP_SITE = com.jalsalia.sdk.util.Constants.API_HOST + "/pay/index?";

	
	public static final String JALSALIA_CART_RESET_STRING = "jalsalia.cart.reset";
	/**
	 * 外网URL
	 */
	public final static String NOTIFICATION_BASE = com.jalsalia.sdk.util.Constants.API_HOST;
	/**
	 * A tcp URI with an explicit port rather than an http address, fixed in the code and
	 * independent of API_HOST and NOTIFICATION_BASE.
	 */
	public final static String NOTIFICATION_MQTT_HOST = "tcp://gw.mp.retail.example:18080";

	/**
	 * NOTIFICATION_BASE must stay declared above these three fields: a static initializer cannot
	 * read a later field by its simple name, and the class would not compile. Each URL ends with a
	 * question mark, so parameters follow directly.
	 */
	public final static String NOTIFICATION_OPEN = NOTIFICATION_BASE + "/apns/message_open?";
	public final static String NOTIFICATION_RECEIVE_LINK =NOTIFICATION_BASE + "/apns/get_single_msg?";
	public final static String NOTIFICATION_REGISTER = NOTIFICATION_BASE +"/apns/device_reg?";
	

	/**
	 * Short key strings start here; unlike the dotted method names further down, they are single
	 * words or underscore names, and a value need not match its field name, e.g. isRead holds
	 * "is_Read".
	 */
	public final static String APP_START_INFO_ADTIME = "appStartInfoAdTime";
	public final static String isRead = "is_Read";

	public final static String PLATFORM_UPDATE_INFO_GET = "platform.update.info.get";

	public final static String DEFAULT_CLUB_WAREHOUSE = "VIP_HH";
	public final static String DEFAULT_WAREHOUSE = "VIP_NH";
	public final static String DEFAULT_DA_WAREHOUSE = "VIP_DA";
	/**
	 * Kept as a String even though it contains only digits, so it compares by text with equals,
	 * not by numeric value.
	 */
	public static final String DEFAULT_LOCATION = "104104";
	public static final String DEFAULT_PROVINCE = "广东";
	public final static String VSCarriage_URL = "http://app.retail.example/VSScopeCarriage.json";
	/**
	 * An int default, unlike WAREHOUSE_VERSION two lines down, which holds a name string rather
	 * than a version number.
	 */
	public static final int DEFAULT_WAREHOUSE_VERSION = 20;
	public static final String WELCOME_IMAGE_FILE_NAME = "welcome_image";
	public static final String WAREHOUSE_VERSION = "WarehouseVersion";
	public static final String WAREHOUSE_TABLE = "WAREHOUSE_TABLE";
	/**
	 * Zone ids are strings of digits, and neither of these two equals the zoneid=81 fixed inside
	 * ADVERT_URL.
	 */
	public static final String PUR_ADVERT_ZONE_ID = "72";
	public static final String PUR_START_ZONE_ID = "100";
	public static final String WELCOME_IMAGE_FULL_NAME = "welcome_image_full_name";

	public static final String WELCOME_IMG_VERSION = "welcomeImgVersion";
	public static final String WELCOME_IMG_START_TIME = "welcomeImgStartTime";
	public static final String WELCOME_IMG_END_TIME = "welcomeImgEndTime";
	/**
	 * Three distinct names that differ only in their suffix, one for each cart kind the suffix
	 * names.
	 */
	public static final String CART_DOWN_TIME_PURCHASE = "cartDownTimePurchase";
	public static final String CART_DOWN_TIME_JALSALIA = "cartDownTimeJalsalia";
	public static final String CART_DOWN_TIME_VIPCLUB = "cartDownTimeVipclub";
	// 过期时间为30分钟
	public static long mHaveDownTime = 0x1b7740;	
	public static final String AD_OPEN_TIME = "ad_open_time";
	/**
	 * Ends with a slash, so a relative image path is appended with no separator of its own.
	 */
	public static final String CART_PRODUCT_URL_PREV = "http://sp.retail.example/upload/merchandise/";
	public static final String LOG_LOCATION = "loglocation";
	public static final String LOG_LAT = "log_latitude";
	public static final String LOG_LONG = "log_longitude";
	public final static String update_cart_view = "update_cart_view";
	
	public static final String APP_NAME = "shan_android";
	
	/**
	 * A literal URL on another host, not derived from API_HOST or NOTIFICATION_BASE.
	 */
	public final static String notification_link ="http://app.storefront.example/Notification.json";
	
	/**
	 * From here down most values are dotted method names, not URLs, despite suffixes such as _URL
	 * here; field names only loosely follow the values, so check the value itself.
	 */
	public final static String advert_URL = "platform.activity.advertisement.get";
	public final static String paytype_URL = "platform.paytype.get";
	public final static String new_advert_URL = "platform.adver.get";
	public final static String CLASSIFICATION = "platform.brandclassfy.get";

	public final static String vipshan_product_selling_get = "vipshan.product.selling.get";
	public final static String vipshan_product_detail_get = "vipshan.product.detail.get";
	public final static String vipshan_product_detail_saled = "vipshan.product.detail.saled";
	public final static String vipshan_product_selling_getbrandlist = "vipshan.product.selling.getbrandlist";
	public final static String vipshan_product_selling_getcatcount = "vipshan.product.selling.getcatcount";
	public final static String vipshan_product_category_get = "vipshan.product.category.get";
	public final static String vipshan_product_soon_get = "vipshan.product.soon.get";
	public final static String vipshan_goods_selling_get = "vipshan.goods.selling.get";
	/**
	 * The platform_ fields in this group also hold jalsalia values: platform_shop_cart_add is
	 * "jalsalia.shop.cart.apiAdd" and platform_multsupplier_cart_get is
	 * "jalsalia.shop.cart.getCart".
	 */
	public final static String jalsalia_shop_cart_apimerge = "jalsalia.shop.cart.apiMerge";
	public final static String platform_shop_cart_add = "jalsalia.shop.cart.apiAdd";
	public final static String platform_multsupplier_cart_get = "jalsalia.shop.cart.getCart";
	public final static String jalsalia_shop_cart_get = "jalsalia.shop.cart.get";
	public final static String jalsalia_shop_cart_delete = "jalsalia.shop.cart.delete";
	public final static String jalsalia_shop_cart_update = "jalsalia.shop.cart.update";
	public final static String jalsalia_shop_cart_active = "jalsalia.shop.cart.active";
	public final static String jalsalia_shop_cart_clear = "jalsalia.shop.cart.clear";
	public final static String jalsalia_shop_payments_get = "jalsalia.shop.payments.get";
	public final static String jalsalia_shop_order_submit = "jalsalia.shop.order.submit";
	
	public final static String jalsalia_shop_carriage_get = "jalsalia.shop.carriage.get";
	public final static String jalsalia_shop_areanew_get = "jalsalia.shop.areanew.get";
	public final static String jalsalia_shop_areadelivery_get = "jalsalia.shop.areadelivery.get";
	
	public final static String jalsalia_shop_area_get = "jalsalia.shop.area.get";
	public final static String jalsalia_user_giftcard_get = "jalsalia.user.giftcard.get";
	public final static String jalsalia_shop_zipcode_get = "jalsalia.shop.zipcode.get";
	public final static String jalsalia_user_base_add = "jalsalia.user.base.add";
	public final static String jalsalia_user_giftcard_record = "jalsalia.user.giftcard.record";
	public final static String jalsalia_shop_order_payTypeAllUpdate = "jalsalia.shop.order.payTypeAllUpdate";
	public final static String mobile_page_logger = "mobile.page.logger";
	public final static String jalsalia_shop_order_paytobankcheck = "jalsalia.shop.order.paytobankcheck";
	public final static String jalsalia_shop_utils_time = "jalsalia.shop.utils.time";
	public final static String jalsalia_shop_order_add = "jalsalia.shop.order.add";
	public final static String jalsalia_user_addresses_get = "jalsalia.user.addresses.get";
	/**
	 * These three field names use singular address, while every value uses the plural addresses
	 * segment, as the get method above does.
	 */
	public final static String jalsalia_user_address_update = "jalsalia.user.addresses.update";
	public final static String jalsalia_user_address_delete = "jalsalia.user.addresses.delete";
	public final static String jalsalia_user_address_add = "jalsalia.user.addresses.add";
	public final static String mobile_freeregister_userqualified_get = "mobile.freeregister.userqualified.get";
	public final static String mobile_useraccount_address_register = "mobile.useraccount.address.register";
	public static final String is_dai_quan = "is_dai_quan";
	
	
	
	// 订单相关
	public final static String jalsalia_user_order_cancel = "jalsalia.user.order.cancel";
	public final static String jalsalia_user_order_del = "jalsalia.user.order.del";
	public final static String jalsalia_user_order_edit = "jalsalia.user.order.edit";
	public final static String jalsalia_user_order_get = "jalsalia.user.order.get";
	public final static String jalsalia_user_order_getReturnGoods = "jalsalia.user.order.getReturnGoods";
	public final static String jalsalia_user_order_merge = "jalsalia.user.order.merge";
	public final static String jalsalia_user_order_repay = "jalsalia.user.order.repay";
	public final static String jalsalia_user_order_returnOrder = "jalsalia.user.order.returnOrder";
	public static final String	mobile_activityinfo_logger = "mobile.activityinfo.logger";
	/**
	 * The field says temptoken, but the value sits under the base segment as
	 * "jalsalia.user.base.getTempToken".
	 */
	public final static String jalsalia_user_temptoken_get = "jalsalia.user.base.getTempToken";
	public final static String jalsalia_user_orders_getMerge = "jalsalia.user.orders.getMerge";
	public final static String jalsalia_user_orders_get = "jalsalia.user.orders.get";
	public final static String jalsalia_user_historyorders_get = "jalsalia.user.historyorders.get";
	/**
	 * A different method from jalsalia_user_orders_get two lines up; the trailing 2 is part of the
	 * method name itself.
	 */
	public final static String jalsalia_user_orders_get2 = "jalsalia.user.orders.get2";
	public final static String jalsalia_user_message_add = "jalsalia.user.message.add";
	public final static String global_timeline_brand_dates = "global.timeline.brand.dates";
	public final static String jalsalia_product_sku_get = "jalsalia.product.sku.get";
	// 海淘获取尺码表接口
	public final static String global_product_sizetable_get = "global.product.sizetable.get";
	public final static String purchase_shop_cart_clear = "purchase.shop.cart.clear";
	
	public final static String jalsalia_login_success = "jalsalia.login.success";
	/**
	 * The value joins login and out without a dot, so it is not simply the field name with
	 * underscores turned into dots.
	 */
	public final static String jalsalia_login_out_success = "jalsalia.loginout.success";
	public final static String jalsalia_user_base_apiLogin = "jalsalia.user.base.apiLogin";
	public final static String jalsalia_user_base_login = "jalsalia.user.base.login";
	public final static String jalsalia_login_with_no_password = "jalsalia.login.with.no.password";
	public final static String jalsalia_user_base_bindUser = "jalsalia.user.base.bindUser";
	public final static String jalsalia_user_base_updatePasswordWithOldOne= "jalsalia.user.base.updatePasswordWithOldOne";
	public final static String jalsalia_user_base_checkExist = "jalsalia.user.base.checkExist";
	public final static String jalsalia_user_baseinfo_get = "jalsalia.user.baseinfo.get";

	/**
	 * The name mentions a city, but the value is the warehouse method "platform.warehouse.get".
	 */
	public final static String global_util_location_city = "platform.warehouse.get";

	/**
	 * This value keeps underscores instead of dots, like the three platform_dragonactivity fields
	 * further down, so it does not follow the dotted pattern.
	 */
	public final static String platform_appstartup_info_get = "platform_appstartup_info_get";

	public final static String jalsalia_brand_product_get = "jalsalia.brand.product.get";
	public final static String vipclub_brand_selling_get = "vipclub.brand.selling.get";
	public final static String platform_product_freight_get = "platform.product.freight.get";
	

	public final static String vipclub_brand_soon_get = "vipclub.brand.soon.get";
	public final static String jalsalia_brand_soon_get = "jalsalia.brand.soon.get";
	public final static String jalsalia_brand_selling_get = "jalsalia.brand.selling.get";
	public final static String jalsalia_shop_cart_add = "jalsalia.shop.cart.add";
	public final static String vipclub_shop_cart_clear = "vipclub.shop.cart.clear";
     public final static String jalsalia_brand_count_get = "jalsalia.brand.count.get";
     /**
      * The field name spells chnnel, while the value spells channel in full.
      */
     public final static String jalsalia_brand_chnnel_get = "jalsalia.brand.channel.get";
     public final static String jalsalia_brand_category_get = "jalsalia.brand.category.get";
     public final static String jalsalia_brand_products_get = "jalsalia.brand.products.get";
     public final static String jalsalia_user_favourable_add = "jalsalia.user.favourable.add";
     public final static String jalsalia_user_favourables_get = "jalsalia.user.favourables.get";
     public final static String jalsalia_user_message_detail = "jalsalia.user.message.detail";
     public final static String jalsalia_user_message_get = "jalsalia.user.message.get";
     public final static String jalsalia_user_switches_get = "jalsalia.user.switches.get";
     public final static String mobile_error_logger = "mobile.error.logger";
     public final static String platform_dragonactivity_thirdpart_login = "platform_dragonactivity_thirdpart_login";
     public final static String platform_dragonactivity_user_login = "platform_dragonactivity_user_login";
     public final static String platform_dragonactivity_user_register = "platform_dragonactivity_user_register";
     public final static String mobile_clientbaseinfo_logger = "mobile.clientbaseinfo.logger";
     public final static String platform_hotkey_get = "platform.hotkey.get";
     public final static String platform_activity_tips_get = "platform.activity.tips.get";
     public final static String platform_solr_search = "platform.solr.search";
     
     
     
     /**
      * Mobile-prefixed payment methods, each distinct from jalsalia_shop_payments_get and
      * paytype_URL above.
      */
     public final static String mobile_pay_channel_get = "mobile.pay.channel.get";
     public final static String mobile_pay_paymentandpaytips_get = "mobile.pay.paymentandpaytips.get";
     
     /**
      * The value adds a version segment and is a different method from PLATFORM_UPDATE_INFO_GET
      * near the top.
      */
     public final static String platform_update_get = "platform.version.update.get";
     
     public final static String platform_mobile_order_pay = "platform.mobile.order.pay";
     
     
}
