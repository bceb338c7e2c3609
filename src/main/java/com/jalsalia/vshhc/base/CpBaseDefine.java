/*
 * Defines the app name and the fixed page and event name strings used for tracking (打点), grouped
 * under the section comments above each block. Each page name is CpConfig.page_prefix joined to a
 * fixed suffix. Each event name, and both ActionMon names, is CpConfig.event_prefix joined to a
 * fixed suffix. A value changes only if its suffix or one of those two prefix fields changes.
 * Callers read the static fields directly, and the public constructor keeps no state.
 */
package com.jalsalia.vshhc.base;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * All members except the constructor are public static final fields, so nothing here depends on an
 * instance. AppName is the only literal with no prefix. ActionMonBackstageWake and
 * ActionMonSwitchingBack use the event prefix, not a separate one. Each initializer inserts no
 * separator between prefix and suffix, so any separator has to come from the CpConfig field
 * itself. Some page and event names share a suffix: PAGE_GOODS_SIZE and EVENT_GOODS_SIZE both end
 * in goods_size and differ only in which prefix field is prepended. When adding a constant, use
 * the prefix that matches its group.
 */
public class CpBaseDefine {

    /*******************************************************************************************
     * App 的名称定义
     *******************************************************************************************/
    public static final String AppName = "huahaicang";

    // 后台唤醒
    public static final String ActionMonBackstageWake = CpConfig.event_prefix + "backstage_wake";
    // 切换回前台
    public static final String ActionMonSwitchingBack = CpConfig.event_prefix + "switching_back";

    /*******************************************************************************************
     * 打点使用的页面定义
     *******************************************************************************************/
    // 开机广告页
    public static final String PAGE_BOOT = CpConfig.page_prefix + "function";
    // 开机引导页
    public static final String PAGE_SLIDEHELP = CpConfig.page_prefix + "loading";
    // 栏目的首页
    public static final String PAGE_CHANNEL = CpConfig.page_prefix + "channel";
    // 仓库页面
    public static final String PAGE_WAREHOUSE = CpConfig.page_prefix + "warehouse";
    // 大图列表页
    public static final String PAGE_COMMODITY_LIST_BIG = CpConfig.page_prefix + "commodity_list_big";
    // 小图列表页
    public static final String PAGE_COMMODITY_LIST_SMALL = CpConfig.page_prefix + "commodity_list_small";
    // 商品详情
    public static final String PAGE_COMMODITY_DETAIL = CpConfig.page_prefix + "commodity_detail";
    //商品详情尺寸展示页面
    public static final String PAGE_GOODS_SIZE = CpConfig.page_prefix + "goods_size";
    // 商品详情-更多
    public static final String PAGE_COMMODITY_DETAIL_MORE = CpConfig.page_prefix + "commodity_detail_more";
    // app服务（购物车）
    public static final String PAGE_APP_SERVICE = CpConfig.page_prefix + "app_service";
    // 登录注册
    public static final String PAGE_REGISTER = CpConfig.page_prefix + "register";
    // 个人中心
    public static final String PAGE_USER_CENTER = CpConfig.page_prefix + "user_center";
    // 消息设置
    public static final String PAGE_USER_SETTING_MESSAGE = CpConfig.page_prefix + "user_setting_message";
    // 关于我们
    public static final String PAGE_ABOUT = CpConfig.page_prefix + "about";
    // 介绍
    public static final String PAGE_INTRODUCE = CpConfig.page_prefix + "introduce";
    // 网址
    public static final String PAGE_ACTIVE_URL_SPECIAL = CpConfig.page_prefix + "active_url_special";
    // 用户设置
    public static final String PAGE_USER_SETTING = CpConfig.page_prefix + "user_setting";
    // 支付失败页
    public static final String PAGE_PAY_FAILURE = CpConfig.page_prefix + "pay_failure";
    // 全局分类页
    public static final String PAGE_QUANJUFENLEI = CpConfig.page_prefix + "quanjufenlei";
    // 品牌筛选页
    public static final String PAGE_PINPAISHAIXUAN = CpConfig.page_prefix + "pinpaishaixuan";
    // 分类列表页
    public static final String PAGE_FENLEI_LIEBIAO = CpConfig.page_prefix + "fenlei_liebiao";

    //折扣筛选首页
    public static final String PAGE_DISCOUNT_HOME = CpConfig.page_prefix + "discount_home";
    /**
     * These three are the page names for the union login steps: mobile, captcha and password. The
     * matching events below use the stems union_phone, union_captcha and union_pwd. The mobile
     * step's page suffix (union_mobile) differs from its events' stem (union_phone), so a lookup
     * by one stem will not find the other.
     */
    public static final String PAGE_UNION_MOBILE = CpConfig.page_prefix + "union_mobile";
    /**
     * Pairs with EVENT_UNION_CAPTCHA_BACK and EVENT_UNION_CAPTCHA_NEXT. The page and these events
     * share the union_captcha stem but read different prefix fields.
     */
    public static final String PAGE_UNION_CAPTCHA = CpConfig.page_prefix + "union_captcha";
    /**
     * Pairs with EVENT_UNION_PWD_BACK and EVENT_UNION_PWD_NEXT, declared further down.
     */
    public static final String PAGE_UNION_PWD = CpConfig.page_prefix + "union_pwd";


    //购物车页面
    public static final String PAGE_CART = CpConfig.page_prefix + "cart";

    /**
     * The suffix here is duanma_liebiao, while the EVENT_DUANMALIEBIAO_ constants use
     * duanmaliebiao_ with no inner underscore. A plain string prefix therefore cannot tie this
     * page to its events.
     */
    public static final String PAGE_DUANMA_LIEBIAO = CpConfig.page_prefix + "duanma_liebiao";

    /*******************************************************************************************
     * 打点使用的事件定义
     *******************************************************************************************/
    //登录页打点
    public static final String EVENT_UNION_LOGIN = CpConfig.event_prefix + "union_login";
    // 绑定获取验证码
    public static final String EVENT_BINDINGADD_PHONE_MSG = CpConfig.event_prefix + "bindingadd_phone_msg";
    // 登录页面密码显示/隐藏
    public static final String EVENT_PASSWORD_SWITCH = CpConfig.event_prefix + "password_switch";

    //登录 手机号 页面
    public static final String EVENT_UNION_PHONE_BACK = CpConfig.event_prefix + "union_phone_back";
    /**
     * The value is CpConfig.event_prefix followed directly by union_phone_next.
     * EVENT_CLICK_LOGIN_MOBILE, declared later, carries the same page comment but a separate value
     * (login_mobile). The two are independent, and changing one leaves the other as it is.
     */
    public static final String EVENT_UNION_PHONE_NEXT = CpConfig.event_prefix + "union_phone_next";
    /**
     * Only the phone step has a skip event. The captcha and password steps below define just back
     * and next.
     */
    public static final String EVENT_UNION_PHONE_SKIP = CpConfig.event_prefix + "union_phone_skip";
    //登录 短信 页面
    public static final String EVENT_UNION_CAPTCHA_BACK = CpConfig.event_prefix + "union_captcha_back";
    /**
     * EVENT_UNION_CAPTCHA_BACK and this constant are the only events built on the union_captcha
     * stem.
     */
    public static final String EVENT_UNION_CAPTCHA_NEXT = CpConfig.event_prefix + "union_captcha_next";
    // 登录 密码 页面
    public static final String EVENT_UNION_PWD_BACK = CpConfig.event_prefix + "union_pwd_back";
    /**
     * EVENT_CLICK_LOGIN_PWD further down is a second, independent name for a password page
     * (login_pwd). Code that needs one of them must pick it by field, since the two values never
     * match.
     */
    public static final String EVENT_UNION_PWD_NEXT = CpConfig.event_prefix + "union_pwd_next";

    // 图片进入首页
    public static final String EVENT_PICTURE_GO_INDEX = CpConfig.event_prefix + "picture_go_index";
    // 图片滑动
    public static final String EVENT_PICTURE_SLIDING = CpConfig.event_prefix + "picture_sliding";
    // 开抢上架
    public static final String EVENT_ON_SALE = CpConfig.event_prefix + "on_sale";
    // 排序
    public static final String EVENT_SEQUENCE = CpConfig.event_prefix + "sequence";
    // 商品图片滑动
    public static final String EVENT_PRODUCT_IMAGE_SLIDING = CpConfig.event_prefix + "product_image_sliding";
    // 商品详情尺寸点击
    public static final String EVENT_GOODS_SIZE = CpConfig.event_prefix + "goods_size";
    // 商品详情颜色点击
    public static final String EVENT_GOODS_COLOUR = CpConfig.event_prefix + "goods_colour";

    // 分享一下按钮点击
    public static final String EVENT_SHARE_TO = CpConfig.event_prefix + "share_to";
    // 分享那个对话框按钮分享状态
    public static final String EVENT_SHARE_STATUS = CpConfig.event_prefix + "share_status";
    // 清除缓存
    public static final String EVENT_WIPE_CACHE = CpConfig.event_prefix + "wipe_cache";
    // 更新
    public static final String EVENT_UPDATE = CpConfig.event_prefix + "update";
    // 加入购物车按钮
    public static final String EVENT_ADD_CART = CpConfig.event_prefix + "add_cart";
    // 查看商品详情图片
    public static final String EVENT_CLICK_DETAILS_IMAGE = CpConfig.event_prefix + "product_image_view";
    // 开机页面点击跳过定义
    public static final String EVENT_CLICK_BOOT_AD_SKIP = CpConfig.event_prefix + "skip";
    // 首页点击分类标签
    public static final String EVENT_CLICK_MAIN_CLASSIFY = CpConfig.event_prefix + "classify";
    // 首页点击关于花海仓标签定义
    public static final String EVENT_CLICK_MAIN_ABOUT_HUAHAICANG = CpConfig.event_prefix + "about_huahaicang";
    // 首页上滑到底部
    public static final String EVENT_MAIN_SLID_BOTTOM = CpConfig.event_prefix + "slid_bottom";
    // 筛选- 颜色 尺寸-具体选项
    public static final String EVENT_CLICK_SCREEN = CpConfig.event_prefix + "screen";
    // 筛选- 确认定义
    public static final String EVENT_CLICK_SCREEN_CONFIRM = CpConfig.event_prefix + "screen_confirm";
    // 筛选- 清空定义
    public static final String EVENT_CLICK_SCREEN_CLEAN = CpConfig.event_prefix + "screen_clean";
    // 列表页返回顶部
    public static final String EVENT_CLICK_BACK_TO_TOP = CpConfig.event_prefix + "back_to_top";
    // 购物车点击首页按钮定义
    public static final String EVENT_CLICK_CART_HOME = CpConfig.event_prefix + "click_home";
    // 购物车点击再次添加定义
    public static final String EVENT_CLICK_AGAIN_ADD = CpConfig.event_prefix + "again_add";
    // 确认订单页面添加更多地址定义
    public static final String EVENT_CLICK_DEVE_MORE_ADDRESS = CpConfig.event_prefix + "deve_more_address";
    // 确认订单页面选择支付类型
    public static final String EVENT_CLICK_PAY_TYPE = CpConfig.event_prefix + "pay_type";
    // 注册页面导入用户信息
    public static final String EVENT_CLICK_IMPORT_REGISTER = CpConfig.event_prefix + "import_register";
    // 注册页面下一步定义
    public static final String EVENT_CLICK_REGISTER_NEXT = CpConfig.event_prefix + "next";
    // 注册页面完成注册
    public static final String EVENT_CLICK_REGISTER_FINISH = CpConfig.event_prefix + "finish";
    // 购物车点击登录
    public static final String EVENT_CLICK_LOGIN = CpConfig.event_prefix + "import_login";
    // 购物车最近浏览上拉
    public static final String EVENT_CLICK_SLID_GOODS = CpConfig.event_prefix + "slid_goods";
    // 购物车点击为你推荐
    public static final String EVENT_CLICK_CLICK_GOODS = CpConfig.event_prefix + "click_goods";
    // 最近浏览的下拉， 购物车为空时，最近浏览的下拉
    public static final String EVENT_CLICK_SLID_GOODS1 = CpConfig.event_prefix + "slid_goods1";
    // 支付完成分享一下按钮
    public static final String EVENT_CLICK_PAY_SUCCESS_SHARE = CpConfig.event_prefix + "pay_success_share";
    // 支付完成查看订单按钮
    public static final String EVENT_CLICK_PAY_SUCCESS_ORDER = CpConfig.event_prefix + "pay_success_order";
    // 优惠券界面点击提示
    public static final String EVENT_CLICK_COUPON_PROMPT = CpConfig.event_prefix + "coupon_prompt";
    // 优惠券界面点击广告
    public static final String EVENT_CLICK_COUPON_AD = CpConfig.event_prefix + "coupon_ad";
    // 为你推荐
    public static final String EVENT_CLICK_RECOMMEND = CpConfig.event_prefix + "recommend";
    // 再次分类
    public static final String EVENT_CLICK_CLASSIFY_AGAIN = CpConfig.event_prefix + "classify_again";
    // 限时模块更多
    public static final String EVENT_CLICK_LIMIT_TIME_MORE = CpConfig.event_prefix + "limit_time_more";
    // 限时详情页规则
    public static final String EVENT_CLICK_LIMIT_TIME_RULE = CpConfig.event_prefix + "limit_time_rule";
    // 		立即购买
    public static final String EVENT_CLICK_BUY_IMMEDIATELY = CpConfig.event_prefix + "buy_immediately";
    // 详情页推荐
    public static final String EVENT_CLICK_XIANGQINGYE_TUIJIAN = CpConfig.event_prefix + "xiangqingye_tuijian";
    //品牌关注
    public static final String EVENT_CLICK_BRAND_FOLLOW = CpConfig.event_prefix + "brand_follow";
    //详情页到货提醒
    public static final String EVENT_CLICK_AVAILABILITY_REMIND = CpConfig.event_prefix + "availability_remind";
    //优惠券
    public static final String EVENT_CLICK_COUPON = CpConfig.event_prefix + "coupon";
    //钱包
    public static final String EVENT_CLICK_WALLET = CpConfig.event_prefix + "wallet";
    //WIFI开关
    public static final String EVENT_CLICK_WIFI_SWITCH = CpConfig.event_prefix + "wifi_switch";
    // 个人中心我的品牌关注
    public static final String EVENT_CLICK_MY_BRAND_FOLLOW = CpConfig.event_prefix + "my_brand_follow";
    // 个人中心我的品牌关注删除按钮
    public static final String EVENT_CLICK_MY_BRAND_DELETE = CpConfig.event_prefix + "my_brand_delete";
    // 个人中心我的品牌关注加号
    public static final String EVENT_CLICK_MY_BRAND_ADD = CpConfig.event_prefix + "my_brand_add";
    // 使用优惠券
    public static final String EVENT_CLICK_USE_COUPON = CpConfig.event_prefix + "use_coupon";
    // 点击首页模块TAB
    public static final String EVENT_CLICK_SHOUYE_MOKUAITAB = CpConfig.event_prefix + "shouye_mokuaitab";
    // 首页点击早晚期
    public static final String EVENT_CLICK_DIANJIZAOWANQI = CpConfig.event_prefix + "dianjizaowanqi";
    // 首页滑动早晚期
    public static final String EVENT_CLICK_HUADONGZAOWANQI = CpConfig.event_prefix + "huadongzaowanqi";
    // 首页banner曝光
    public static final String EVENT_CLICK_BANNERBAOGUANG = CpConfig.event_prefix + "shouye_bannerbaoguang";
    // 分享渠道
    public static final String EVENT_CLICK_SHARE_QUDAO = CpConfig.event_prefix + "share_qudao";
    // 分类列表页导航栏
    public static final String EVENT_CLICK_FENLEILIEBIAO_DAOHANGLAN = CpConfig.event_prefix + "fenleiliebiao_daohanglan";
    /**
     * Its suffix is the one above with again appended. A startsWith match on
     * fenleiliebiao_daohanglan would also catch this event, so filters should compare whole
     * values.
     */
    public static final String EVENT_CLICK_FENLEILIEBIAO_DAOHANGLANAGAIN = CpConfig.event_prefix + "fenleiliebiao_daohanglanagain";
    //   分類商品列表页三级分类
    public static final String EVENT_CLICK_FENLEILIEBIAO_SANJIFENLEI = CpConfig.event_prefix + "fenleiliebiao_sanjifenlei";
    //   分類商品列表页点击品牌筛选
    public static final String EVENT_CLICK_FENLEILIEBIAO_PINPAISHAIXUAN = CpConfig.event_prefix + "fenleiliebiao_pinpaishaixuan";
    //   分類商品列表页点击品牌筛选确定
    public static final String EVENT_CLICK_FENLEILIEBIAO_PINPAISHAIXUAN_QUEDING = CpConfig.event_prefix + "fenleiliebiao_pinpaishaixuan_queding";
    //分类列表页返回
    public static final String EVENT_CLICK_FENLEILIEBIAO_FANHUI = CpConfig.event_prefix + "fenleiliebiao_fanhui";
    //分类列表页品牌位
    public static final String EVENT_CLICK_FENLEILIEBIAO_PINPAIWEI = CpConfig.event_prefix + "fenleiliebiao_pinpaiwei";
    //分类首页一级分类
    public static final String EVENT_CLICK_SHOUYEFENLEI_YIJIFENLEI = CpConfig.event_prefix + "shouyefenlei_yijifenlei";


    //登录 手机号 页面
    public static final String EVENT_CLICK_LOGIN_MOBILE = CpConfig.event_prefix + "login_mobile";
    //登录 短信 页面
    public static final String EVENT_CLICK_LOGIN_CAPTCHA = CpConfig.event_prefix + "login_captcha";
    // 登录 密码 页面
    public static final String EVENT_CLICK_LOGIN_PWD = CpConfig.event_prefix + "login_pwd";
    //清除商品
    public static final String EVENT_CLEAN_GOODS = CpConfig.event_prefix + "clean_goods";


    //首页单品外露
    public static final String EVENT_SHOUYE_DANPINWAILOU = CpConfig.event_prefix + "shouye_danpinwailou";

    //分类首页品牌关注搜索
    public static final String EVENT_SHOUYEFENLEI_PINPAIGUANZHUSOU = CpConfig.event_prefix + "shouyefenlei_pinpaiguanzhusou";

    //分类首页点击品牌
    public static final String EVENT_SHOUYEFENLEI_PINPAI = CpConfig.event_prefix + "shouyefenlei_pinpai";

    //分类首页品牌关注
    public static final String EVENT_SHOUYEFENLEI_PINPAIGUANZHU = CpConfig.event_prefix + "shouyefenlei_pinpaiguanzhu";

    //首页广告位
    public static final String EVENT_SHOUYE_GUANGGAOWEI = CpConfig.event_prefix + "shouye_guanggaowei";

    //特殊广告位
    public static final String EVENT_SHOUYE_TESHUGUANGGAOWEI = CpConfig.event_prefix + "shouye_teshuguanggaowei";

    //banner点击
    public static final String EVENT_SHOUYE_BANNERDIANJI = CpConfig.event_prefix + "shouye_bannerdianji";

    //详情页pms转化
    public static final String EVENT_XIANGQINGYE_PMSZHUANHUA = CpConfig.event_prefix + "xiangqingye_pmszhuanhua";

    //虚拟档期销售
    public static final String EVENT_XUNIDANGQI_XIAOSHOU = CpConfig.event_prefix + "xunidangqi_xiaoshou";
    //列表页排序
    public static final String EVENT_FENLEILIEBIAO_PAIXU = CpConfig.event_prefix + "fenleiliebiao_paixu";
    //列表页浏览深度
    public static final String EVENT_FENLEILIEBIAO_LIULANSHENDU = CpConfig.event_prefix + "fenleiliebiao_liulanshendu";
    //列表页点击商品
    public static final String EVENT_FENLEILIEBIAO_DIANJISHANGPIN = CpConfig.event_prefix + "fenleiliebiao_dianjishangpin";
    //列表页筛选
    public static final String EVENT_FENLEILIEBIAO_SHAIXUAN = CpConfig.event_prefix + "fenleiliebiao_shaixuan";
    //列表页筛选确定
    public static final String EVENT_FENLEILIEBIAO_SHAIXUANQUEDING = CpConfig.event_prefix + "fenleiliebiao_shaixuanqueding";
    //push品牌关注
    public static final String EVENT_PUSH_PINPAIGUANZHU = CpConfig.event_prefix + "push_pinpaiguanzhu";

    //分类列表页下拉
    public static final String EVENT_FENLEILIEBIAO_XIALA = CpConfig.event_prefix + "fenleiliebiao_xiala";

    //限时降折头部
    public static final String EVENT_XIANSHIJIANGZHE_TOP = CpConfig.event_prefix + "xianshijiangzhe_top";

    //限时降折预告
    public static final String EVENT_XIANSHIJIANGZHE_REVIEW = CpConfig.event_prefix + "xianshijiangzhe_review";
    //限时降折详情
    public static final String EVENT_XIANSHIJIANGZHE_DETAILS = CpConfig.event_prefix + "xianshijiangzhe_details";

    //要退货
    public static final String EVENT_RETURN_SUBMIT = CpConfig.event_prefix + "return_submit";

    //花生 使用帮助
    public static final String EVENT_PEANUT_USINGHELP = CpConfig.event_prefix + "peanut_usinghelp";

    //点击pms条转跳
    public static final String EVENT_XIANGQINGYE_PMSTIAOZHUAN = CpConfig.event_prefix + "xiangqingye_pmstiaozhuan";

    //点击查看尺码按钮
    public static final String EVENT_XIANGQINGYE_CHAKANCHIMA = CpConfig.event_prefix + "xiangqingye_chakanchima";

    //购物车凑单
    public static final String EVENT_GOUWUCHE_COUDAN = CpConfig.event_prefix + "gouwuche_coudan";

    //购物车凑单转化
    public static final String EVENT_GOUWUCHE_COUDANZHUANHUA = CpConfig.event_prefix + "gouwuche_coudanzhuanhua";

    //点击结算
    public static final String EVENT_GOUWUCHE_DIANJIJIESUAN = CpConfig.event_prefix + "gouwuche_dianjijiesuan";

    //最近浏览删除历史长按
    public static final String EVENT_GOUWUCHE_SHANCHULISHICHANGAN = CpConfig.event_prefix + "gouwuche_shanchulishichangan";

    //删除历史确定
    public static final String EVENT_GOUWUCHE_SHANCHULISHIQUEDING = CpConfig.event_prefix + "gouwuche_shanchulishiqueding";

    //删除历史商品
    public static final String EVENT_GOUWUCHE_SHANCHULISHISHANGPIN = CpConfig.event_prefix + "gouwuche_shanchulishishangpin";

    //个人中心扫一扫
    public static final String EVENT_GERENZHONGXIN_SAOYISAO = CpConfig.event_prefix + "gerenzhongxin_saoyisao";

    //商品详情页滑动推荐
    public static final String EVENT_XIANGQINGYE_HUADONGTUIJIAN = CpConfig.event_prefix + "xiangqingye_huadongtuijian";

    //点击直接使用优惠券
    public static final String EVENT_IMMEDIATELY_USE_COUPON = CpConfig.event_prefix + "immediately_use_coupon";

    //点击三级分类
    public static final String EVENT_DUANMALIEBIAO_SANJIFENLEI = CpConfig.event_prefix + "duanmaliebiao_sanjifenlei";

    //列表页浏览深度
    public static final String EVENT_DUANMALIEBIAO_LIULANSHENDU = CpConfig.event_prefix + "duanmaliebiao_liulanshendu";

    //列表页点击商品
    public static final String EVENT_DUANMALIEBIAO_DIANJISHANGPIN = CpConfig.event_prefix + "duanmaliebiao_dianjishangpin";

    //详情页点击品牌推荐
    public static final String EVENT_XIANGQINGYE_PINPAITUIJIAN = CpConfig.event_prefix + "xiangqingye_pinpaituijian";

    //滑动到品牌推荐
    public static final String EVENT_XIANGQINGYE_HUADONGPINPAI = CpConfig.event_prefix + "xiangqingye_huadongpinpai";

    //点击限时降价购物车
    public static final String EVENT_XIANSHIJIANGZHE_GOUWUCHE = CpConfig.event_prefix + "xianshijiangzhe_gouwuche";

    //使用口令优惠券
    public static final String EVENT_USE_PASSWORDCOUPON = CpConfig.event_prefix + "use_passwordcoupon";

    //优惠券列表banner广告位点击
    public static final String EVENT_COUPONLIST_CLICK_PUSHBANNER = CpConfig.event_prefix + "couponlist_click_pushbanner";

    //点击限时降价商品筛选
    public static final String EVENT_XIANSHIJIANGZHE_GOODS_TOP = CpConfig.event_prefix + "xianshijiangzhe_goods_top";

    //注册页banner
    public static final String EVENT_REGISTER_TICKETBANNER = CpConfig.event_prefix + "register_ticketbanner";

    //注册页banner点击
    public static final String EVENT_REGISTER_CLICK_TICKETBANNER = CpConfig.event_prefix + "register_click_ticketbanner";

    //更新弹窗--下载按钮点击
    public static final String EVENT_UPGRADE_DOWNLOAD = CpConfig.event_prefix + "upgrade_download";

    //更新弹窗--拒绝下载按钮点击
    public static final String EVENT_UPGRADE_REFUSE = CpConfig.event_prefix + "upgrade_refuse";

    //更新弹窗--关闭按钮点击
    public static final String EVENT_UPGRADE_CLOSE = CpConfig.event_prefix + "upgrade_close";

    //优惠券列表banner广告位关闭
    public static final String EVENT_COUPONLIST_CLICK_PUSHBANNER_CLOSE = CpConfig.event_prefix + "couponlist_click_pushbanner_close";

    //拼团支付完成页面分享按钮
    public static final String EVENT_PAY_SUCCESS_PINTUAN_SHARE = CpConfig.event_prefix + "pintuan_pay_success_share";

    //拼团支付成功
    public static final String EVENT_PAY_PINTUAN_SUCCESS = CpConfig.event_prefix + "pintuan_pay_success";
    /*******************************************************************************************
     * 其他页面（跳转页面）
     *******************************************************************************************/
    //打点 push通道页面
    public static final String PAGE_PUSH = CpConfig.page_prefix + "push";
    //打点 广告通道页面
    public static final String PAGE_GUANGGAO = CpConfig.page_prefix + "guanggao";
    //打点 wap通道页面
    public static final String PAGE_WAP = CpConfig.page_prefix + "wap";
    //打点 pms列表页面
    public static final String PAGE_LIEBIAO_PMS = CpConfig.page_prefix + "liebiao_pms";
    //打点 凑单列表页面
    public static final String PAGE_LIEBIAO_COUDAN = CpConfig.page_prefix + "liebiao_coudan";

    /**
     * Building an instance does not set any of the names. They are static and are assigned when
     * the class is initialized, which happens before this constructor body runs.
     */
    public CpBaseDefine() {
        // ClassVerifier.PREVENT_VERIFY is read on each construction. When it is false, the
        // constructor returns with no side effects.
        if (ClassVerifier.PREVENT_VERIFY) {
            // Writes HackLoger's Class object to standard output, using the text from
            // Class.toString. FlowerActivityLifecycleCallbacks' constructor runs the same guarded
            // print.
            System.out.println(HackLoger.class);
        }
    }
}
