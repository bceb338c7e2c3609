/*
 * String keys for saved preference entries, covering update checks, first-use and guide flags, the
 * push switch, pay-success flags, the avatar, a brand-id cache and update-dialog counters. Only
 * the string values identify entries; the Java names do not. Changing a value makes data saved
 * under the old string unreachable. Every value here is distinct, so no two constants address the
 * same entry.
 */
package com.jalsalia.vshhc.base.constants;

public class PreferencesConfig {

    /** 检测新版本标识**/
    public final static String NEED_UPDATE_VERSION = "need_update_version";

    /** 检测的新版本**/
    public final static String APK_UPDATE_VERSION = "apk_update_version";

    /** 是否wifi下自动下载**/
    public final static String WIFI_AUTO_DOWNLOAD    = "wifi_auto_download";


    /** 是否新用户**/
    public final static String APP_NEW_USER = "app_new_user";

    /** 是否需要新手引导**/
    public final static String NEED_SLIDE_HELP = "need_slide_help_activity";

    /** 用户是否关闭push**/
    public final static String APP_PUSH_SWITCH = "app_push_switch";

    /**
     * APP_PAY_SUCCESS_FIRST and APP_PAY_SUCCESS_SECOND are separate keys, so each one holds its
     * own value.
     */
    public final static String APP_PAY_SUCCESS_FIRST = "app_pay_success_first";

    public final static String APP_PAY_SUCCESS_SECOND = "app_pay_success_second";

    /** 支付成功评价成功**/
    public final static String APP_PAY_SUCCESS_COMMENT_SUCCESS = "app_pay_success_comment_success";

    /** 收藏弹出提示**/
    public final static String FAV_TIP = "mine_fav_tip";

    /** 个人头像**/
    public final static String PERSONAL_AVATAR = "personal_avatar";
    
    public final static String IS_VERSION_CHANGE = "is_version_change";
    
    /** 创建快捷方式**/
    public final static String CREATE_SHORTCUT = "create_shortcut";
    
    /** 优惠券推送上一次出现时间**/
    public final static String COUPON_SHOW_PUSH_LAST_TIME = "coupon_show_push_last_time";
    
    /**
     * This holds the key under which a URL is saved, not a URL itself.
     */
    public static final String WEB_TURNTABLE_URL = "web_turntable_url";

    /** 是否已显示凑单引导**/
    public static final String HAS_SHOWN_CUSTOM_GUIDE_COUDAN = "has_shown_custom_guide_coudan";

    /**售卖弹窗**/
    public static final String SALE_POP_UP = "sale_pop_up";

    /**促销规则入口**/
    public static final String AGIO_RULE_ENTRY = "agio_rule_entry";

    /**促销品牌Id**/
    public static final String AGIO_BRAND_ID = "agio_brand_id";

    /**是否需要显示退货方式弹窗**/
    public static final String NEED_SHOW_RETURN_WAY_DELIVARY_POP = "need_show_return_way_delivary";

    /** 我的页面是否需要显示小红点**/
    public static final String MAIN_MINE_RED_TIP = "main_mine_red_tip";

    /** 是否已显示优惠券引导**/
    public static final String HAS_SHOWN_CUSTOM_GUIDE_COUPON = "has_shown_custom_guide_coupon";


    /** 关于页面是否显示新标识**/
    public static final String NEED_ABOUT_NEW = "need_about_new";

    /** 第一次进入物流查询**/
    public static final String FIRST_INTO_LOGISTIC = "first_into_logistic";

    /** 第一次进入促销商品详情**/
    public static final String FIRST_INTO_AGIO_GOOD = "first_into_agio_good";

    /** 第一次把促销商品加入购物车**/
    public static final String FIRST_AGIO_ADD_TO_CART = "first_agio_add_to_cart";

    /** 是否从微信好友分享进入**/
    public static final String IS_FROM_WEIXIN_FRIEND = "is_from_weixin_friend";

    /**
     * The stored key is exactly this string, so its spelling must stay as written for existing
     * entries to be found.
     */
    public static final String THREE_TIMES_FOUCS_BRANDS = "three_times_foucs_brands";

    /** 是否已显示红包引导**/
    public static final String HAS_SHOWN_CUSTOM_GUIDE_BONUS = "has_shown_custom_guide_bonus";

    public static final String THREE_TIMES_REMINDER_ORDER = "three_times_reminder_order";

    /** 品牌id缓存**/
    public static final String BRAND_ID_CACHE = "brand_id_cache";

    /** 更新弹窗显示次数**/
    public static final String UPDATE_DIALOG_COUNT = "update_dialog_count";

    /** 更新弹窗每日显示次数**/
    public static final String UPDATE_DIALOG_DAILY_COUNT = "update_dialog_daily_count";

    /** 今天是否已显示更新弹窗**/
    public static final String IS_UPDATE_DIALOG_TODAY = "is_update_dialog_today";

}
