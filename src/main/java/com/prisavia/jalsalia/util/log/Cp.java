/*
 * Collects the fixed names and codes used as log metadata, grouped into five nested static classes
 * that serve only as namespaces: page names, integer position codes in org, event names, scene
 * keys and vars keys. There is no logic or shared state beyond the field values themselves, and
 * callers reach a value through a path such as Cp.page.page_cart. For each String field it is the
 * value, not the field name, that a caller gets, so renaming a field changes only Java code while
 * changing a value changes the recorded text. Fields declared final with a literal are
 * compile-time constants that javac copies into each caller, while the fields declared without
 * final are ordinary static fields read at run time.
 */
package com.prisavia.jalsalia.util.log;

/**
 * Has no fields or methods of its own; every value lives in page, org, event, scene or vars.
 */
public class Cp {
    // 日志元数据
    public static class page {
        // 1 首页---- 版面(page_channel)
        public static final String page_channel = "page_channel";
        // 2 首页---- 专享汇(page_favourable)
        public static final String page_favourable = "page_favourable";
        // 3 首页---- 预告(page_function)
        public static final String page_function = "page_function";
        // 4 首页---- 更多(闪购频道) （page_commodity_list）
        public static final String page_commodity_list = "page_commodity_list";
        // 5 首页---- 今日最爱(提醒瀑布流)（page_today_favor）
        public static final String page_today_favor = "page_tody_best_like";
        // 6 首页---- 其他品牌 （page_brand_date）
        public static final String page_brand_date = "page_brand_date";
        // 7 首页---- 跨境仓（page_cross_warehouse）
        public static final String page_cross_warehouse = "page_cross_warehouse";
        // 8 首页---- 云仓（page_warehouse）
        public static final String page_warehouse = "page_warehouse";
        // 9 首页---- 直达专题页（page_active_url_special）
        public static final String page_active_url_special = "page_active_url_special";
        // 10购物车（page_cart）
        public static final String page_cart = "page_cart";
        // 11结算页（page_settleaccounts）
        public static final String page_settleaccounts = "page_settleaccounts";
        // 12支付成功页（page_paysuccess）
        public static final String page_paysuccess = "page_paysuccess";
        // 13支付失败页（page_payfail）
        public static final String page_payfail = "page_payfail";
        // 14 订单列表 （page_all_order）
        public static final String page_all_order = "page_all_order";
        // 15待付款 （page_wait_pay_order）
        public static final String page_wait_pay_order = "page_wait_pay_order";
        // 16运输中 （page_wait_receipt_order）
        public static final String page_wait_receipt_order = "page_wait_receipt_order";
        // 17物流查询 （page_order_detail_freight）
        public static final String page_order_detail_freight = "page_order_detail_freight";
        // 18商详图文页面 （page_pro_detail_image_text）
        public static final String page_pro_detail_image_text = "page_pro_detail_image_text";
        // 19关于页（page_about_jalsalia）
        public static final String page_about_jalsalia = "page_about_jalsalia";
        // 20全部退款单列表 （page_withdrawal_order）
        public static final String page_withdrawal_order = "page_withdrawal_order";
        /**
         * The numbered list above ends here, and the following entries carry no notes. Every page
         * value, checked one by one, repeats its field name except page_today_favor, whose value
         * is page_tody_best_like. Any lookup against stored records must use that value, not the
         * field name.
         */
        public static final String page_login = "page_login";
        public static final String page_register = "page_register";
        public static final String page_set = "page_set";
        public static final String page_commodity_detail = "page_commodity_detail";
        public static final String page_toiletry_commodity_detail = "page_toiletry_commodity_detail";
        /**
         * The page_te_ prefix is part of the value itself, so these entries and the plain page_
         * entries are distinct strings even where the rest of the name matches.
         */
        public static final String page_te_addaddress = "page_te_addaddress";
        public static final String page_te_collect = "page_te_collect";
        public static final String page_te_coupons = "page_te_coupons";
        public static final String page_te_detail_preheat = "page_te_detail_preheat";
        /**
         * The same suffix appears in event as active_te_home_advflickwindow and
         * active_te_home_advflickwindow_close. The page_ and active_ prefixes keep the page name
         * apart from both event names.
         */
        public static final String page_te_home_advflickwindow = "page_te_home_advflickwindow";
        public static final String page_te_list_preheat = "page_te_list_preheat";
        public static final String page_te_newuser_directions = "page_te_newuser_directions";
        public static final String page_te_order_detail = "page_te_order_detail";
        /**
         * Pairs by name with the event active_te_paysuccess_markflickwindow_appstore, which has
         * its own separate value in event.
         */
        public static final String page_te_paysuccess_markflickwindow = "page_te_paysuccess_markflickwindow";
        public static final String page_te_reject_detail = "page_te_reject_detail";
        public static final String page_te_reject_instruction = "page_te_reject_instruction";
        public static final String page_te_reject_success = "page_te_reject_success";
        public static final String page_te_reject_way = "page_te_reject_way";
        public static final String page_te_setpwd = "page_te_setpwd";
        public static final String page_te_view_collocation = "page_te_view_collocation";
        public static final String page_te_vipservice = "page_te_vipservice";
        public static final String page_te_wallet_withdraw = "page_te_wallet_withdraw";
        public static final String page_te_wallet_withdraw_record = "page_te_wallet_withdraw_record";
        public static final String page_user_center = "page_user_center";
        public static final String page_user_center_message = "page_user_center_message";
        /**
         * This is the last page field declared final. From page_te_secondary_paytype onward, every
         * field in page is a plain static field.
         */
        public static final String page_user_center_wallet = "page_user_center_wallet";

        // new page
        public static String page_te_secondary_paytype = "page_te_secondary_paytype";
        /**
         * This field and the rest of page are not compile-time constants because they lack final.
         * They cannot be used as switch case labels, callers read them at run time instead of
         * inlining them, and since they are public and static, an assignment anywhere changes the
         * value every caller sees.
         */
        public static String page_te_brand_story = "page_te_brand_story";
        public static String page_te_user_coupon = "page_te_user_coupon";

        public static String page_te_points_exchange = "page_te_points_exchange";
        public static String page_te_address_manage = "page_te_address_manage";
        public static String page_te_user_setting = "page_te_user_setting";
        /**
         * Like its neighbours, this value is the field name itself with no suffix or numbering.
         */
        public static String page_te_loading = "page_te_loading";
        public static String page_te_start_guide = "page_te_start_guide";
        public static String page_te_question_detail = "page_te_question_detail";

        // 精选汇频道页 精选汇（美妆）
        public static String page_selected_beauty = "page_selected_beauty";
        // 精选汇（母婴）
        public static String page_selected_kid = "page_selected_kid";
        // 精选汇（居家）
        public static String page_selected_home = "page_selected_home";
        // 精选汇（服饰）
        public static String page_selected_dress = "page_selected_dress";

        // 楼层预热 前置页
        public static String page_te_preheat = "page_te_preheat";

        // 合并订单
        public static String page_te_mergeorder = "page_te_mergeorder";
        // 收藏商品列表页
        public static String page_te_collect_goods = "page_te_collect_goods";
        // 收藏品牌列表页
        public static String page_te_collect_brands = "page_te_collect_brands";

        // 品牌分级页面
        public static String page_te_globle_classify_brand = "page_te_globle_classify_brand";
        // 商品分类页
        public static String page_te_commodity_category = "page_te_commodity_category";
        // 全球分类页
        public static String page_te_globle_classify_category = "page_te_globle_classify_category";
        // 热销top排行页
        public static String page_te_commodity_top = "page_te_commodity_top";
        // 个人扫描页
        public static String page_te_user_scanning = "page_te_user_scanning";
        // 红包使用页
        public static String page_te_cart_usevoucher = "page_te_cart_usevoucher";
        // 激活页
        public static String page_te_cart_activevoucher = "page_te_cart_activevoucher";
    }

    /**
     * These are integer codes rather than strings, all static final int literals, so callers can
     * compare them with == and use them as switch labels. The values run 1 to 11, then 13 and 14,
     * and no constant here holds 12 or 0.
     */
    public static class org {
        /**
         * Codes start at 1, so a zero int field compares unequal to every constant in org.
         */
        public static final int TOP_NAV_TAB = 1;
        public static final int ADV = 2;
        public static final int BRAND_OPERATION = 3;
        public static final int GOBAL_SEARCH = 4;
        public static final int BRAND_LIST = 5;
        public static final int BOTTOM_CHANNEL = 6;
        public static final int BOTTOM_MENU = 7;
        public static final int COUPON_GOU = 8;
        // 首页抽屉式曝光
        public static final int SLIDE = 9;
        public static final int PUSH = 10;
        /**
         * The codes are contiguous from 1 up to this one. The next constant, NOTIFY_FIVE, is 13.
         */
        public static final int PRODUCT_DETAIL = 11;
        // 消息中心运营位隐式曝光
        public static final int NOTIFY_FIVE = 13;
        // 首页猜你喜欢曝光点（瀑布流最后）
        public static final int RECOMMEND_GOODS = 14;
    }

    /**
     * This is the largest group, mixing final and non-final String fields. Every value repeats its
     * field name except active_cart_look_5_min, whose value is active_cart_alert. Values start
     * with active_, except the two avtive_user_center entries, whose values keep that spelling.
     */
    public static class event {
        // 首页----今日最爱
        public static final String active_tody_best_like = "active_tody_best_like";
        /**
         * This is the cancel counterpart of active_tody_best_like. The page_today_favor value in
         * page uses the same tody_best_like spelling.
         */
        public static final String active_tody_best_like_cancel = "active_tody_best_like_cancel";
        // 首页----跨境仓（active_cross_warehouse）
        public static final String active_cross_warehouse = "active_cross_warehouse";
        // 首页----广告页
        public static final String active_adv_page = "active_adv_page";

        // 注册登录成功
        public static final String active_login = "active_login";
        /**
         * This shares the registration/login-success heading with active_login. Because the two
         * values are separate, a login and a registration can be counted apart.
         */
        public static final String active_register = "active_register";

        // 混合登录成功
        public static final String active_union_login = "active_union_login";

        // 快速登录
        public static final String active_login_autologin = "active_login_autologin";

        // 购物车为空页：返回
        public static final String active_back = "active_back";
        // 购物车为空页：后台唤醒
        public static final String active_backstage_wake = "active_backstage_wake";

        // 消息中心：wake消息点击
        public static final String active_push_click = "active_push_click";
        // 消息中心：app首次唤起wake消息点击
        public static final String active_stick = "active_stick";

        // 清空多余的收货地址（新）
        public static final String active_addaddress_vipuser = "active_addaddress_vipuser";

        // 切换网站
        public static final String active_switching_back = "active_switching_back";

        // 运策页操作
        public static final String active_page_flip = "active_page_flip";

        // 闪窗曝光：成为vipuser
        public static final String active_accout_flickwindow_buy = "active_accout_flickwindow_buy";

        // 闪窗曝光：添加新地址
        public static final String active_addaddress_flickwindow_login = "active_addaddress_flickwindow_login";

        // 闪窗点击：登录/注册
        public static final String active_accout_flickwindow_loginorreg = "active_accout_flickwindow_loginorreg";

        /**
         * This is final, so its literal is inlined into callers at compile time. Changing it takes
         * effect only after the callers are recompiled too.
         */
        public static final String active_pay_type_wapalipay = "active_pay_type_wapalipay";
        // 重新支付
        public static final String active_pay_failed_repay = "active_pay_failed_repay";
        // 支付失败：选择其它支付方式
        public static final String active_pay_failed_choose_other_way = "active_pay_failed_choose_other_way";
        // 更换收货地址
        public static final String active_pay_chageaddress = "active_pay_chageaddress";
        // 切换网站
        public static final String active_pay_changewebsite = "active_pay_changewebsite";
        // 订单提交前最后停留时间
        public static final String active_pay_submit_20min = "active_pay_submit_20min";
        // 订单提交（新）
        public static final String active_pay_submit_order = "active_pay_submit_order";

        // 版本更新：强制升级
        public static final String active_enforce_upgrade = "active_enforce_upgrade";

        // 今日最爱：喜欢点击
        public static final String active_goods_like = "active_goods_like";
        // 今日最爱：取消喜欢点击
        public static final String active_goods_like_cancel = "active_goods_like_cancel";

        // 切换账号切换网站
        public static final String active_home_changewebsite = "active_home_changewebsite";
        // 切换账号切换成功
        public static final String active_home_changewebsite_success = "active_home_changewebsite_success";
        // 点击浮层换出列表选货按钮
        public static final String active_cart_product = "active_cart_product";
        // 点击浮层去购物车结算按钮
        public static final String active_cart_topay = "active_cart_topay";
        // 点击浮层继续逛一逛按钮
        public static final String active_cart_go_shop = "active_cart_go_shop";
        // 品牌喜欢
        public static final String active_brand_like = "active_brand_like";
        // 取消品牌喜欢
        public static final String active_brand_like_cancel = "active_brand_like_cancel";

        // 分享到
        public static final String active_share_to = "active_share_to";

        public static final String active_product_have_pro = "active_product_have_pro";

        // 购物车添加美妆行货
        public static final String active_beauty_product_cart = "active_beauty_product_cart";

        // 选货蒙层：去结算
        public static final String active_temporarycart_accounts = "active_temporarycart_accounts";

        // 选货蒙层：去登陆
        public static String active_temporarycart_login = "active_temporarycart_login";

        // 选货蒙层：20s后退出
        public static final String active_cart_look_5_min = "active_cart_alert";

        // 选品蒙层20min
        public static final String active_cart_20min = "active_cart_20min";

        // 品牌二期
        // 品牌列表页
        // 品牌列表点击切换二维码
        public static final String active_collect_hotbrands = "active_collect_hotbrands";
        // 商品列表点击添加商品
        public static final String active_collect_addgoods = "active_collect_addgoods";
        // 商品列表-选中热卖商品种类（热卖/上新）
        public static final String active_collect_hotgoods = "active_collect_hotgoods";

        public static final String active_brand_id = "active_brand_id";

        /**
         * This is non-final, like the other cart quantity events active_cart_reducenum and
         * active_cart_deletegoods declared a little further down.
         */
        public static String active_cart_addnum = "active_cart_addnum";

        // 结算页添加地址
        public static final String active_settlement_add_address = "active_settlement_add_address";
        // 归属地定位去更换
        public static String active_te_change_addr_click = "active_te_change_addr_click";
        // 切换支付方式
        public static String active_te_other_paytype_click = "active_te_other_paytype_click";
        // 选择支付方式
        public static String active_te_select_paytype_click = "active_te_select_paytype_click";
        // 开关“是否需要发票”
        public static String active_te_need_invoice_click = "active_te_need_invoice_click";
        // 提交次级支付
        public static String active_te_secondary_pay_commit = "active_te_secondary_pay_commit";
        // 我的页跳转 页面名称
        public static String active_paysuccess_origin = "active_paysuccess_origin";
        // 取消订单原因
        public static String active_user_order_detail_cancel_ok = "active_user_order_detail_cancel_ok";
        /**
         * This is the counterpart of active_user_order_detail_cancel_ok under the cancel-reason
         * heading. Both sit beside active_user_order_detail_cancel, which is declared final in the
         * sorted block further down. The three share a prefix but differ in whether they can be
         * reassigned.
         */
        public static String active_user_order_detail_cancel_not = "active_user_order_detail_cancel_not";
        // 添加并使用（地址更改）
        public static String active_te_save_add_addr_click = "active_te_save_add_addr_click";
        // 编辑地址（地址更改）
        public static String active_te_edit_addr_click = "active_te_edit_addr_click";
        // 编辑地址内容（地址更改）
        public static String active_te_edit_addr_content_click = "active_te_edit_addr_content_click";
        // 保存编辑（地址更改）
        public static String active_te_save_edit_addr_click = "active_te_save_edit_addr_click";
        // 删除地址（地址更改）
        public static String active_te_delete_addr_click = "active_te_delete_addr_click";
        // 添加地址（地址更改）
        public static String active_te_add_addr_click = "active_te_add_addr_click";

        /**
         * This differs from active_normalcart_deletegoods on the next line only by the normal
         * segment. The next line's note ties that one to deleting a single selected item in the
         * normal cart.
         */
        public static String active_cart_deletegoods = "active_cart_deletegoods";
        public static String active_normalcart_deletegoods = "active_normalcart_deletegoods"; // 正常购物车「删除」选中单个商品
        public static String active_cart_reducenum = "active_cart_reducenum";
        public static String active_cart_readd = "active_cart_readd"; // 重新加入购物车

        // 加入商品列表中的Tag
        public static String active_te_goods_assurance_click = "active_te_goods_assurance_click";

        // 绑定支付宝时切换
        public static String active_te_choose_banktype = "active_te_choose_banktype";

        /**
         * Every field from here through active_pro_detail_skus is final, with a value equal to its
         * name. Editing any of these values means recompiling every class that reads them, since
         * javac copies such constants into the caller.
         */
        public static final String active_pro_add_cart = "active_pro_add_cart";
        public static final String active_pro_pay = "active_pro_pay";
        public static final String active_pro_go_cart = "active_pro_go_cart";
        public static final String active_product_sort = "active_product_sort";
        public static final String active_product_category = "active_product_category";
        public static final String active_product_more_goods = "active_product_more_goods";
        public static final String active_product_loaded = "active_product_loaded";
        public static final String active_te_filter_cancel_click = "active_te_filter_cancel_click";
        public static final String active_pro_show_large_pic = "active_pro_show_large_pic";
        /**
         * This value differs from active_pro_detail_skus only by the trailing s, so the compiler
         * will not catch a caller picking the wrong one of the two.
         */
        public static final String active_pro_detail_sku = "active_pro_detail_sku";
        public static final String active_pro_detail_skus = "active_pro_detail_skus";

        /**
         * This has the same suffix as page_pro_detail_image_text in page. The active_ and page_
         * prefixes keep the event and the page as different strings.
         */
        public static final String active_pro_detail_image_text = "active_pro_detail_image_text";

        /**
         * This is separate from active_vipservice_phone, declared final further down. The two
         * values differ by the te_ segment, so records under each stay apart.
         */
        public static String active_te_vipservice_phone = "active_te_vipservice_phone";
        public static String active_te_wallet_directions = "active_te_wallet_directions";
        public static String active_te_user_wallet_withdraw = "active_te_user_wallet_withdraw";
        // 结算页发票
        public static String active_te_settleaccounts_submit_invoice = "active_te_settleaccounts_submit_invoice";
        // 收藏页编辑
        public static String active_te_collect_edit = "active_te_collect_edit";
        // 删除商品
        public static String active_te_collect_deletegoods = "active_te_collect_deletegoods";
        // 联系人工客服
        public static String active_te_vipservice_humanservice = "active_te_vipservice_humanservice";
        // 在线咨询
        public static String active_te_vipservice_humanservice_online = "active_te_vipservice_humanservice_online";
        public static String active_te_home_promotion_share = "active_te_home_promotion_share";
        public static String active_te_orderdetai_quitmoney_directions = "active_te_orderdetai_quitmoney_directions";

        public static String active_te_address_flickwindow = "active_te_address_flickwindow";

        public static String active_te_detail_goodsoverage = "active_te_detail_goodsoverage";

        // 支付成功后点击“去评价”
        public static String active_pay_success_comment = "active_pay_success_comment";
        /**
         * This is named after the page constant page_te_paysuccess_markflickwindow, with an
         * appstore suffix that marks it as an event within that page.
         */
        public static String active_te_paysuccess_markflickwindow_appstore = "active_te_paysuccess_markflickwindow_appstore";

        public static String active_product_id = "active_product_id";
        // 闪窗频道，曝光次数，跳转页面，点击次数
        public static String active_te_home_advflickwindow_close = "active_te_home_advflickwindow_close";
        /**
         * The close variant on the line above and this field share the same prefix. A query by
         * prefix on active_te_home_advflickwindow matches both values.
         */
        public static String active_te_home_advflickwindow = "active_te_home_advflickwindow";
        // 各商品列表运营位 曝光次数，跳转页面，点击次数
        public static String active_te_advclick = "active_te_advclick";
        // 点击收藏 品牌馆
        public static String active_te_collect_gobrandshop = "active_te_collect_gobrandshop";

        /**
         * This is distinct from active_cart_manual_modifyvoucher just below. Both are non-final,
         * so neither can label a switch case.
         */
        public static String active_cart_change_voucher = "active_cart_change_voucher";

        public static String active_cart_manual_modifyvoucher = "active_cart_manual_modifyvoucher";

        // 合并订单点击
        public static final String active_te_mergeorder = "active_te_mergeorder";
        // 合并订单点击“提交”按钮
        public static String active_te_mergeorder_commit = "active_te_mergeorder_commit";
        /**
         * This is non-final like active_te_mergeorder_commit above it, while active_te_mergeorder
         * itself is final.
         */
        public static String active_te_paytype_back = "active_te_paytype_back";

        // 退款指南点击判断正确按钮
        public static final String active_te_allreject_judge_click = "active_te_allreject_judge_click";
        // 开团成功浮层“已定位”按钮点击
        public static final String active_te_area_located_yes_click = "active_te_area_located_yes_click";
        // 收藏品牌列表是否有推荐到首页的品牌
        public static final String active_te_collect_brands_recommend = "active_te_collect_brands_recommend";
        // 收藏品牌列表是否有推荐（点击量）
        public static final String active_te_collect_brands_recommendclick = "active_te_collect_brands_recommendclick";
        // 拖动商品详情页查看详情
        public static final String active_te_commodity_moredetail_slide = "active_te_commodity_moredetail_slide";
        // 个人中心扫描功能点击
        public static String active_te_user_qrcode_click = "active_te_user_qrcode_click";
        // 退货规则浮层点击确定
        public static final String active_te_reject_judge = "active_te_reject_judge";
        // 退款择时页面可否退货选项的点击
        public static final String active_te_reject_way = "active_te_reject_way";
        // 查看全部品牌
        public static final String active_te_view_brands_click = "active_te_view_brands_click";
        // 尚未定位时点击了微仓定位
        public static final String active_te_warehouse_locate = "active_te_warehouse_locate";

        /**
         * This block of final fields, through avtive_user_center_tuan, is ordered by value in
         * ASCII order. For example, active_setpwd_savepwd comes before
         * active_settleaccounts_receivedate_modify because p sorts before t. Likewise,
         * active_user_order_detail_withdraw comes before active_usercenter_vipservice because
         * underscore sorts before c.
         */
        public static final String active_bank_pay = "active_bank_pay";
        public static final String active_coupons_activate = "active_coupons_activate";
        public static final String active_enter_preheat = "active_enter_preheat";
        public static final String active_login_forget_password = "active_login_forget_password";
        /**
         * This is a separate value from active_pay_submit_order declared earlier, even though the
         * shorter name is a prefix of this one.
         */
        public static final String active_pay_submit_order_pay = "active_pay_submit_order_pay";
        public static final String active_paysuccess_adv = "active_paysuccess_adv";
        public static final String active_paysuccess_look_order = "active_paysuccess_look_order";
        public static final String active_picture_go_index = "active_picture_go_index";
        public static final String active_picture_sliding = "active_picture_sliding";
        public static final String active_point_notupgrade = "active_point_notupgrade";
        public static final String active_point_upgrade = "active_point_upgrade";
        public static final String active_setpwd = "active_setpwd";
        public static final String active_setpwd_savepwd = "active_setpwd_savepwd";
        public static final String active_settleaccounts_receivedate_modify = "active_settleaccounts_receivedate_modify";
        public static final String active_te_goodsdetail_shoppinghelp = "active_te_goodsdetail_shoppinghelp";
        public static final String active_te_orderdetai_redbag = "active_te_orderdetai_redbag";
        /**
         * This is the final base name of the cancel family. The _ok and _not variants declared
         * earlier are non-final.
         */
        public static final String active_user_order_detail_cancel = "active_user_order_detail_cancel";
        public static final String active_user_order_detail_pay = "active_user_order_detail_pay";
        public static final String active_user_order_detail_withdraw = "active_user_order_detail_withdraw";
        public static final String active_usercenter_vipservice = "active_usercenter_vipservice";
        public static final String active_vipservice_phone = "active_vipservice_phone";
        public static final String active_vipservice_question = "active_vipservice_question";
        /**
         * The value keeps the avtive_ spelling of the field name, so selecting names that start
         * with active_ leaves out this entry and the next one.
         */
        public static final String avtive_user_center_she = "avtive_user_center_she";
        public static final String avtive_user_center_tuan = "avtive_user_center_tuan";

        /**
         * Every field from here to the end of event is declared without final, and this block
         * follows no sort order. This field pairs by name with active_paysuccess_origin declared
         * earlier.
         */
        public static String active_payfail_origin = "active_payfail_origin";
        public static String active_pay_success_go = "active_pay_success_go";
        public static String active_te_page_slide = "active_te_page_slide";
        public static String active_te_home_operation_click = "active_te_home_operation_click";
        public static String active_te_channel_float_click = "active_te_channel_float_click";
        public static String active_te_goods_sort_filter_click = "active_te_goods_sort_filter_click";
        public static String active_te_more_brands_click = "active_te_more_brands_click";
        public static String active_te_coupon_card_click = "active_te_coupon_card_click";
        public static String active_te_coupon_active_click = "active_te_coupon_active_click";
        public static String active_te_vip_money_oper_click = "active_te_vip_money_oper_click";
        public static String active_te_complete_new_password_click = "active_te_complete_new_password_click";
        public static String active_te_update_app_click = "active_te_update_app_click";
        public static String active_te_download_other_app_click = "active_te_download_other_app_click";
        public static String active_te_delete_order_click = "active_te_delete_order_click";
        /**
         * These three events share the globle_classify segment with page_te_globle_classify_brand
         * and page_te_globle_classify_category, spelled the same way in page.
         */
        public static String active_te_globle_classify_click = "active_te_globle_classify_click";
        public static String active_te_globle_classify_brand_az_click = "active_te_globle_classify_brand_az_click";
        public static String active_te_globle_classify_brand_click = "active_te_globle_classify_brand_click";
        public static String active_te_show_collocation = "active_te_show_collocation";
        public static String active_te_buy_collocation_click = "active_te_buy_collocation_click";
        public static String active_te_quedetail_contservice = "active_te_quedetail_contservice";
        public static String active_te_quedetail_contservice_call = "active_te_quedetail_contservice_call";
        public static String active_te_category_sort_filter_click = "active_te_category_sort_filter_click";
        public static String active_te_top_goods_click = "active_te_top_goods_click";
        public static String active_te_scan_qrcode = "active_te_scan_qrcode";
        public static String active_te_category_goods_click = "active_te_category_goods_click";
        public static String active_te_order_from_scan = "active_te_order_from_scan";
        /**
         * This pairs with active_te_activate_voucher_click on the next line. Their wording matches
         * the page names page_te_cart_usevoucher and page_te_cart_activevoucher.
         */
        public static String active_te_voucher_click = "active_te_voucher_click";
        public static String active_te_activate_voucher_click = "active_te_activate_voucher_click";
        /**
         * This starts three events for the not-logged-in cart window: one for showing it, then one
         * each for the buy and login choices.
         */
        public static String active_te_cart_show_nologin_window = "active_te_cart_show_nologin_window";
        public static String active_te_cart_nologin_buy_click = "active_te_cart_nologin_buy_click";
        public static String active_te_cart_nologin_login_click = "active_te_cart_nologin_login_click";
        public static String active_cart_quit_click_back = "active_cart_quit_click_back";
        /**
         * This is distinct from active_te_load_history_cart on the next line, whose value adds
         * only the history segment.
         */
        public static String active_te_load_cart = "active_te_load_cart";
        public static String active_te_load_history_cart = "active_te_load_history_cart";

    }

    /**
     * This holds String keys, all final, whose values repeat their field names. Some use mixed
     * case, such as detail_toSource and parent_toDetail, so they must be matched with the exact
     * case because String.equals is case-sensitive.
     */
    public static class scene {
        // 详情页跳转源页面
        public static final String detail_toSource = "detail_toSource";
        // 广告内部页和专题页跳转源页面
        public static final String channel = "channel";
        public static final String parent_toDetail = "parent_toDetail";// 显式跳转源页面
        /**
         * Like pay_address below, this has no note. Its value is the field name, unchanged.
         */
        public static final String topic_special = "topic_special";
        public static final String pay_address = "pay_address";
    }

    /**
     * This holds seven final String keys whose values repeat their field names. Unlike page and
     * event values, they carry no group prefix, so in code only the vars class name sets them
     * apart.
     */
    public static class vars {
        public static final String share_obj = "share_obj";

        /**
         * This is a compile-time constant like every vars entry, so it can be used as a switch
         * label or as a map key at no run-time cost.
         */
        public static final String max_slide_position = "max_slide_position";

        public static final String sku_tips_index = "sku_tips_index";

        public static final String mark_detail = "mark_detail";

        /**
         * Its value has no prefix, so the same text cannot be told apart from any identical string
         * used outside vars.
         */
        public static final String not_special = "not_special";

        public static final String ignore_adv = "ignore_adv";

        /**
         * This is the last key in vars. It shares the _origin suffix with active_paysuccess_origin
         * and active_payfail_origin in event, but it is a separate string in a separate group.
         */
        public static final String problem_origin = "problem_origin";
    }

}
