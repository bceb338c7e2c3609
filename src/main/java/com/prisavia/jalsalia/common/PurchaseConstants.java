/*
 * Shared string constants used across the app, with no behaviour of their own. Most values are
 * dotted method names for the mobile router, a few are relative paths, and some are full endpoint
 * URLs. The rest are keys for locally stored values or broadcasts, plus a few defaults and one
 * duration. Callers read the static fields directly. The fields declared without final (HTTP, the
 * router and log URLs, mHaveDownTime, WEIBO_SHORT_URL) can be reassigned at run time, and every
 * reader then sees the new value.
 */
package com.prisavia.jalsalia.common;

public class PurchaseConstants {
    /**
     * Each value here is passed as is, so matching the remote side depends on the value and not on
     * the field name. Several field names do not mirror their values.
     */
    public static final String mobile_freeregister_userqualified_get = "mobile.freeregister.userqualified.get";

    public static final String mobile_pay_channel_get = "mobile.pay.channel.get";
    public static final String mobile_activityinfo_logger = "mobile.activityinfo.logger";
    public static final String mobile_pay_paymentandpaytips_get = "mobile.pay.paymentandpaytips.get";
    public static final String mobile_error_logger = "mobile.error.logger";
    public static final String mobile_clientbaseinfo_logger = "mobile.clientbaseinfo.logger";
    public static final String mobile_page_logger = "mobile.page.logger";

    public static final String mobile_useraccount_address_register = "mobile.useraccount.address.register";
    public static final String purchase_shop_cart_clear = "purchase.shop.cart.clear";
    /**
     * The jalsalia.shop.cart prefix is shared with the cart group below. This value and apiMerge
     * are separate methods within that prefix.
     */
    public static final String jalsalia_shop_cart_active = "jalsalia.shop.cart.active";
    /**
     * 获取闪购配置信息
     */
    public static final String platform_appstartup_info_get = "platform_appstartup_info_get";

    /**
     * 获取上次更新启动闪购的时间
     */
    public static final String APP_START_INFO_ADTIME = "appStartInfoAdTime";
    // 闪购活动登陆
    public static final String platform_dragonactivity_user_login = "platform_dragonactivity_user_login";
    // 闪购活动注册
    public static final String platform_dragonactivity_user_register = "platform_dragonactivity_user_register";

    /**
     * These three platform_dragonactivity values use underscores and no dots, unlike the dotted
     * method names around them.
     */
    public static final String platform_dragonactivity_thirdpart_login = "platform_dragonactivity_thirdpart_login";


    /**
     * 多供商购物车信息获取
     */
    public static final String platform_multsupplier_cart_get = "jalsalia.shop.cart.getCart";
    public static final String global_timeline_brand_dates = "global.timeline.brand.dates";
    public static final String global_product_sizetable_get = "global.product.sizetable.get";
    public static final String platform_mobile_order_pay = "platform.mobile.order.pay";
    /**
     * apiMerge is a distinct method from the getCart value held by platform_multsupplier_cart_get,
     * even though both sit under jalsalia.shop.cart.
     */
    public static final String jalsalia_shop_cart_apimerge = "jalsalia.shop.cart.apiMerge";

    /**
     * 用户相关信息
     */
    public static final String jalsalia_user_base_checkExist = "jalsalia.user.base.checkExist";
    /**
     * login and apiLogin are two different method names under jalsalia.user.base, so code must
     * pick the one the server expects.
     */
    public static final String jalsalia_user_base_login = "jalsalia.user.base.login";
    public static final String jalsalia_user_base_apiLogin = "jalsalia.user.base.apiLogin";
    public static final String jalsalia_user_base_add = "jalsalia.user.base.add";
    public static final String jalsalia_user_base_bindUser = "jalsalia.user.base.bindUser";
    public static final String jalsalia_user_base_updatePasswordWithOldOne = "jalsalia.user.base.updatePasswordWithOldOne";
    /**
     * The field name says temptoken_get, but the value is getTempToken under the
     * jalsalia.user.base prefix.
     */
    public static final String jalsalia_user_temptoken_get = "jalsalia.user.base.getTempToken";
    // FDS 相关的请求
    public static final String jalsalia_user_fds_login = "/user/login/v1";
    /**
     * The FDS values are slash-led paths ending in /v1 rather than dotted method names, so they
     * are not interchangeable with the constants above.
     */
    public static final String jalsalia_user_fds_register = "/user/register/v1";
    public static final String jalsalia_user_fdscreate_session = "/user/create_session/v1";

    /**
     * 用户地址
     */
    public static final String jalsalia_user_addresses_get = "jalsalia.user.addresses.get";
    /**
     * The field names use the singular address, but the values use the plural addresses, matching
     * jalsalia_user_addresses_get.
     */
    public static final String jalsalia_user_address_delete = "jalsalia.user.addresses.delete";
    public static final String jalsalia_user_address_update = "jalsalia.user.addresses.update";
    public static final String jalsalia_user_address_add = "jalsalia.user.addresses.add";

    /**
     * 用户信息
     */
    public static final String jalsalia_user_baseinfo_get = "jalsalia.user.baseinfo.get";
    public static final String jalsalia_user_message_get = "jalsalia.user.message.get";
    public static final String jalsalia_user_message_add = "jalsalia.user.message.add";
    public static final String jalsalia_user_message_detail = "jalsalia.user.message.detail";
    public static final String jalsalia_user_orders_get = "jalsalia.user.orders.get";
    /**
     * orders.get2 and orders.getMerge are separate methods next to orders.get. Each field maps to
     * its own value.
     */
    public static final String jalsalia_user_orders_get2 = "jalsalia.user.orders.get2";
    public static final String jalsalia_user_orders_getMerge = "jalsalia.user.orders.getMerge";
    // 合并订单支付
    public static final String jalsalia_user_order_merge = "jalsalia.user.order.merge";

    // 订单重新支付接口
    public static final String jalsalia_user_order_repay = "jalsalia.user.order.repay";

    /**
     * 购物车
     */
    public static final String jalsalia_shop_cart_get = "jalsalia.shop.cart.get";
    /**
     * These cart methods all share the jalsalia.shop.cart prefix. purchase_shop_cart_clear and
     * vipclub_shop_cart_clear hold clear methods under other prefixes, so clearing one cart does
     * not name the others.
     */
    public static final String jalsalia_shop_cart_add = "jalsalia.shop.cart.add";
    public static final String jalsalia_shop_cart_update = "jalsalia.shop.cart.update";
    public static final String jalsalia_shop_cart_delete = "jalsalia.shop.cart.delete";
    public static final String jalsalia_shop_cart_clear = "jalsalia.shop.cart.clear";

    public static final String jalsalia_shop_payments_get = "jalsalia.shop.payments.get";
    public static final String jalsalia_shop_order_payTypeAllUpdate = "jalsalia.shop.order.payTypeAllUpdate";

    /**
     * 历史订单
     */
    public static final String jalsalia_user_historyorders_get = "jalsalia.user.historyorders.get";

    public static final String jalsalia_product_sku_get = "jalsalia.product.sku.get";

    /**
     * 地址列表信息信息
     */
    public static final String jalsalia_shop_area_get = "jalsalia.shop.area.get";
    /**
     * Area, areanew, areadelivery and zipcode are four separate lookup methods under
     * jalsalia.shop.
     */
    public static final String jalsalia_shop_areanew_get = "jalsalia.shop.areanew.get";
    public static final String jalsalia_shop_areadelivery_get = "jalsalia.shop.areadelivery.get";
    public static final String jalsalia_shop_zipcode_get = "jalsalia.shop.zipcode.get";

    public static final String jalsalia_shop_utils_time = "jalsalia.shop.utils.time";

    /**
     * 自家的提交订单接口参数值
     */
    public static final String jalsalia_shop_order_submit = "jalsalia.shop.order.submit";
    public static final String jalsalia_shop_order_add = "jalsalia.shop.order.add";
    public static final String jalsalia_shop_order_paytobankcheck = "jalsalia.shop.order.paytobankcheck";

    public static final String jalsalia_shop_carriage_get = "jalsalia.shop.carriage.get";

    /**
     * 部分商品可购买接口
     */
    public static final String vipshan_product_selling_getcatcount = "vipshan.product.selling.getcatcount";
    /**
     * This group mixes the vipshan, jalsalia and vipclub prefixes. The prefix is part of the
     * method name and must be kept as written.
     */
    public static final String vipshan_product_selling_getbrandlist = "vipshan.product.selling.getbrandlist";
    public static final String jalsalia_brand_selling_get = "jalsalia.brand.selling.get";
    public static final String jalsalia_brand_category_get = "jalsalia.brand.category.get";
    public static final String jalsalia_brand_chnnel_get = "jalsalia.brand.channel.get";
    public static final String jalsalia_brand_count_get = "jalsalia.brand.count.get";
    public static final String jalsalia_brand_product_get = "jalsalia.brand.product.get";
    public static final String jalsalia_brand_products_get = "jalsalia.brand.products.get";
    public static final String jalsalia_brand_soon_get = "jalsalia.brand.soon.get";
    public static final String vipclub_brand_selling_get = "vipclub.brand.selling.get";
    public static final String vipclub_brand_soon_get = "vipclub.brand.soon.get";
    public static final String vipclub_shop_cart_clear = "vipclub.shop.cart.clear";

    /**
     * 商品接口
     */
    public static final String vipshan_product_category_get = "vipshan.product.category.get";
    public static final String vipshan_product_selling_get = "vipshan.product.selling.get";
    public static final String vipshan_product_soon_get = "vipshan.product.soon.get";
    public static final String vipshan_product_detail_get = "vipshan.product.detail.get";
    public static final String vipshan_product_detail_saled = "vipshan.product.detail.saled";
    public static final String vipshan_goods_selling_get = "vipshan.goods.selling.get";

    /**
     * 优惠券
     */
    public static final String jalsalia_user_favourable_add = "jalsalia.user.favourable.add";
    /**
     * The add method uses the singular favourable and the get method uses the plural favourables.
     */
    public static final String jalsalia_user_favourables_get = "jalsalia.user.favourables.get";

    /**
     * 可用红包
     */
    public static final String jalsalia_user_giftcard_get = "jalsalia.user.giftcard.get";

    /**
     * 红包查询记录
     */
    public static final String jalsalia_user_giftcard_record = "jalsalia.user.giftcard.record";

    public static final String jalsalia_user_switches_get = "jalsalia.user.switches.get";

    /**
     * Single-order operations sit under jalsalia.user.order, while the list methods above use
     * jalsalia.user.orders.
     */
    public static final String jalsalia_user_order_get = "jalsalia.user.order.get";
    public static final String jalsalia_user_order_del = "jalsalia.user.order.del";
    public static final String jalsalia_user_order_cancel = "jalsalia.user.order.cancel";
    public static final String jalsalia_user_order_edit = "jalsalia.user.order.edit";
    public static final String jalsalia_user_order_returnOrder = "jalsalia.user.order.returnOrder";
    public static final String jalsalia_user_order_getReturnGoods = "jalsalia.user.order.getReturnGoods";

    /**
     * These three values are not router methods with a shop or user segment. The logout value is
     * written loginout, with no dot between login and out, so any match must use it exactly.
     */
    public static final String jalsalia_login_with_no_password = "jalsalia.login.with.no.password";
    public static final String jalsalia_login_success = "jalsalia.login.success";
    public static final String jalsalia_login_out_success = "jalsalia.loginout.success";

    /**
     * 购物车重置广播
     */
    public static final String JALSALIA_CART_RESET_STRING = "jalsalia.cart.reset";

    /**
     * 是否已读消息
     */
    public static final String isRead = "is_Read";
    public static final String is_dai_quan = "is_dai_quan";

    /**
     * The value is the apiAdd method, not the "jalsalia.shop.cart.add" held by
     * jalsalia_shop_cart_add.
     */
    public static final String platform_shop_cart_add = "jalsalia.shop.cart.apiAdd";

    /**
     * A plain key with no dots, kept apart from the dotted names.
     */
    public static final String update_cart_view = "update_cart_view";
    /**
     * The base has no trailing slash, so each path below starts with a slash.
     */
    public static final String NOTIFICATION_BASE = "http://mp.shop.example";
    /**
     * The concatenations use only constants, so each result is itself a compile-time constant.
     * Three of the four end with a question mark so parameters can be appended.
     * NOTIFICATION_GET_PUSH_MODE does not.
     */
    public static final String NOTIFICATION_REGISTER = NOTIFICATION_BASE + "/apns/device_reg?";

    public static final String NOTIFICATION_OPEN = NOTIFICATION_BASE + "/apns/message_open?";

    public static final String NOTIFICATION_GET_PUSH_MODE = NOTIFICATION_BASE + "/apns/message_delivery_mode";

    public static final String NOTIFICATION_RECEIVE_LINK = NOTIFICATION_BASE + "/apns/get_single_msg?";

    public static final String UPOMP_GET_CONTENT_URL = "http://pay.shop.example/api_unionpay_wap/pay.php?";// 银联支付网关

    /**
     * These fragments chain in order: SN carries no leading ampersand and follows the question
     * mark of UPOMP_GET_CONTENT_URL, while MONEY and VERIFY each start with one. For example, sn
     * A1 and money 9.90 give ?order_sn=A1&order_money=9.90&verify= followed by the verify value.
     */
    public static final String UPOMP_PARAM_SN = "order_sn=";
    public static final String UPOMP_PARAM_MONEY = "&order_money=";
    public static final String UPOMP_PARAM_VERIFY = "&verify=";

    /**
     * HTTP is not final, unlike most fields here, so it can be reassigned.
     */
    public static String HTTP = "http://";

    /**
     * The HTTPS and HTTP router fields share the same path and differ only in scheme. None is
     * final, so the chosen router can be changed at run time.
     */
    public static String HTTPS_SWITCH_DO_URL = "https://mapi.shop.example/shop-mobile/router.do";

    public static String HTTP_SWITCH_DO_URL = "http://mapi.shop.example/shop-mobile/router.do";

    public static String HTTPS_SWITCH_REST_URL = "https://mapi.shop.example/shop-mobile/rest";

    /**
     * The log router uses its own host and path, separate from the shop router above.
     */
    public static String HTTP_LOG_DO_URL = "http://sc.shop.example/shop-mobile-tracker/router.do";

    /**
     * platform.version.update.get is a different method from platform.update.info.get, held in
     * PLATFORM_UPDATE_INFO_GET.
     */
    public static final String platform_update_get = "platform.version.update.get";

    public static final String notification_link = "http://app.mall.example/Notification.json";

    public static final String CART_PRODUCT_URL_PREV = "http://sp.shop.example/upload/merchandise/";

    /**
     * These keys are one per cart prefix: vipclub, jalsalia and purchase.
     */
    public static final String CART_DOWN_TIME_VIPCLUB = "cartDownTimeVipclub";
    public static final String CART_DOWN_TIME_JALSALIA = "cartDownTimeJalsalia";
    public static final String CART_DOWN_TIME_PURCHASE = "cartDownTimePurchase";

    /**
     * 30 * 60 * 1000 is computed in int as 1,800,000, well within range, and widened to long. That
     * is 30 minutes in milliseconds. The field is not final, so this is only the starting value.
     */
    public static long mHaveDownTime = 30 * 60 * 1000;

    public static final String VSCarriage_URL = "http://app.shop.example/VSScopeCarriage.json";

    /**
     * 记录最后一次打开广告的时间
     */
    public static final String AD_OPEN_TIME = "ad_open_time";

    /**
     * This is a full URL with its zone id already in the query. The router method constants that
     * follow have URL in their names but hold dotted method names.
     */
    public static final String ADVERT_URL = "http://ads.shop.example/mobileAds.php?zoneid=81";

    /**
     * The value is a router method name, not a URL.
     */
    public static final String advert_URL = "platform.activity.advertisement.get";

    /**
     * This is a different advert method from advert_URL.
     */
    public static final String new_advert_URL = "platform.adver.get";

    public static final String paytype_URL = "platform.paytype.get";

    public static final String CLASSIFICATION = "platform.brandclassfy.get";

    /**
     * Not final, and it ends with a question mark so query parameters can be appended.
     */
    public static String WEIBO_SHORT_URL = "http://api.weibo.com/2/short_url/shorten.json?";

    /**
     * 选择一城一池所需的参数
     */
    public static final String global_util_location_city = "platform.warehouse.get";
    /**
     * Default warehouse codes, a location and a province, used as given.
     */
    public static final String DEFAULT_DA_WAREHOUSE = "VIP_DA";
    public static final String DEFAULT_CLUB_WAREHOUSE = "VIP_HH";
    public static final String DEFAULT_WAREHOUSE = "VIP_NH";
    public static final String DEFAULT_LOCATION = "104104";
    public static final String DEFAULT_PROVINCE = "广东";

    /**
     * A storage key, separate from the latitude and longitude keys below.
     */
    public static final String LOG_LOCATION = "loglocation";

    /**
     * 经纬度
     */
    public static final String LOG_LAT = "log_latitude";
    /**
     * This pairs with LOG_LAT, so the two values are stored under separate keys.
     */
    public static final String LOG_LONG = "log_longitude";

    /**
     * 分享模板的获取
     */
    public static final String platform_share_template_get = "platform.share.template.get";

    /**
     * 联想搜索关键字
     */
    public static final String platform_hotkey_get = "platform.hotkey.get";

    /**
     * 联想搜索
     */
    public static final String platform_solr_search = "platform.solr.search";

    /**
     * 判断是否需要运费
     */
    public static final String platform_product_freight_get = "platform.product.freight.get";

    /**
     * 欢迎页图片的版本控制、结束时间、本地存储
     */
    public static final String WELCOME_IMG_VERSION = "welcomeImgVersion";
    /**
     * The file name key and the full name key are two distinct keys.
     */
    public static final String WELCOME_IMAGE_FILE_NAME = "welcome_image";
    public static final String WELCOME_IMAGE_FULL_NAME = "welcome_image_full_name";
    public static final String WELCOME_IMG_END_TIME = "welcomeImgEndTime";
    /**
     * The start and end time keys bound the period the stored welcome image belongs to.
     */
    public static final String WELCOME_IMG_START_TIME = "welcomeImgStartTime";

    /**
     * 仓库的时间戳
     */
    public static final String WAREHOUSE_VERSION = "WarehouseVersion";
    /**
     * This is distinct from platform_update_get above.
     */
    public static final String PLATFORM_UPDATE_INFO_GET = "platform.update.info.get";

    /**
     * 获取用户推送消息
     */
    public static final String NOTIFICATION_MQTT_HOST = "tcp://gw.mp.shop.example:18080";

    public static final String platform_activity_tips_get = "platform.activity.tips.get";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * app启动广告
     */
    public static final String PUR_ADVERT_ZONE_ID = "72";
    /**
     * The zone ids are kept as strings. PUR_ADVERT_ZONE_ID and PUR_START_ZONE_ID differ, and
     * ADVERT_URL carries yet another zone id inside its query.
     */
    public static final String PUR_START_ZONE_ID = "100";
    public static final String APP_NAME = "shan_android";
    public static final String ALIPAY_IS_SUCCESS = "http://pay.shop.example/gate/alipayAppVerify";
    /**
     * Only the WAP site URL ends with a question mark for appended parameters. The verify and sign
     * URLs do not.
     */
    public static final String ALIPAY_WAP_SITE = "http://pay.shop.example/pay/index?";
    public static final String ALIPAY_GET_SIGN = "http://pay.shop.example/public/operate.php";

}
