package com.prisavia.jalsalia.util.log;

/**
 * 	CP类
 *
 */
public class CpConfig {

	/**
	 * 	page
	 */
	public static class page {
		/* 首页频道入口 */
		public static final String page_weipintuan_channel = "page_weipintuan_channel";

		/* 用户中心 */
		public static final String page_weipintuan_user_center = "page_weipintuan_user_center";

		/* 设置密码 */
		public static final String page_weipintuan_setpwd = "page_weipintuan_setpwd";

		/* 设置 */
		public static final String page_weipintuan_user_setting = "page_weipintuan_user_setting";

		/*收藏*/
		public static final String page_weipintuan_collect = "page_weipintuan_collect";

		/*商品页*/
		public static final String page_weipintuan_commodity_detail = "page_weipintuan_commodity_detail";
		/*登录*/
		public static final String page_weipintuan_login = "page_weipintuan_login";
		/*注册*/
		public static final String page_weipintuan_register = "page_weipintuan_register";
		/* 商品页更多 */
		public static final String page_weipintuan_commodity_detail_more = "page_weipintuan_commodity_detail_more";
		/* 商品页尺码 */
		public static final String page_weipintuan_size_select = "page_weipintuan_size_select";
		/* 商品尺码 */
		public static final String page_weipintuan_goods_size = "page_weipintuan_goods_size";
		/*结算页*/
		public static final String page_weipintuan_settleaccounts = "page_weipintuan_settleaccounts";
		/*添加地址*/
		public static final String page_weipintuan_add_addressdetail = "page_weipintuan_add_addressdetail";
		/*修改地址*/
		public static final String page_weipintuan_modify_addressdetail = "page_weipintuan_modify_addressdetail";
		/*地址管理*/
		public static final String page_weipintuan_address_manage = "page_weipintuan_address_manage";
		/*优惠券激活页面*/
		public static final String page_weipintuan_coupon_activation = "page_weipintuan_coupon_activation";
		/*我的优惠券页面*/
		public static final String page_weipintuan_my_coupon = "page_weipintuan_my_coupon";
		/* 优惠券使用帮助 */
		public static final String page_weipintuan_coupon_use_help = "page_weipintuan_coupon_use_help";
		/*信用卡选择*/
		public static final String page_weipintuan_pay_credit_card_select = "page_weipintuan_pay_credit_card_select";
		/*借记卡选择*/
		public static final String page_weipintuan_pay_debit_card_select = "page_weipintuan_pay_debit_card_select";
		/*选择优惠券*/
		public static final String page_weipintuan_coupon_choice = "page_weipintuan_coupon_choice";
		/* 新用户指南 */
		public static final String page_weipintuan_newuser_directions = "page_weipintuan_newuser_directions";
		/* 所有订单 */
		public static final String page_weipintuan_all_order = "page_weipintuan_all_order";
		/* 订单详情 */
		public static final String page_weipintuan_order_detail = "page_weipintuan_order_detail";
		/* 已提现订单 */
		public static final String page_weipintuan_withdrawal_order = "page_weipintuan_withdrawal_order";
		/* 已提现订单详情 */
		public static final String page_weipintuan_withdrawal_order_info = "page_weipintuan_withdrawal_order_info";
		/* 等待付款订单 */
		public static final String page_weipintuan_wait_pay_order = "page_weipintuan_wait_pay_order";
		/* 反馈页 */
		public static final String page_weipintuan_suggest = "page_weipintuan_suggest";
		/* 附加功能 */
		public static final String page_weipintuan_function = "page_weipintuan_function";
		/* 找回密码 */
		public static final String page_weipintuan_send_pwd = "page_weipintuan_send_pwd";
		/* 关于我们 */
		public static final String page_weipintuan_about_us = "page_weipintuan_about_us";
		/* 仓库 */
		public static final String page_weipintuan_warehouse = "page_weipintuan_warehouse";
		/* app服务 */
		public static final String page_weipintuan_app_service = "page_weipintuan_app_service";
		/* 待收货订单 */
		public static final String page_weipintuan_wait_receipt_order = "page_weipintuan_wait_receipt_order";
		/* 购物车 */
		public static final String page_weipintuan_cart = "page_weipintuan_cart";
		/* 支付失败 */
		public static final String page_weipintuan_pay_failure = "page_weipintuan_pay_failure";
		/* 支付成功 */
		public static final String page_weipintuan_pay_success = "page_weipintuan_pay_success";
		/* 订单详情运费模板 */
		public static final String page_weipintuan_order_detail_freight = "page_weipintuan_order_detail_freight";
		/*URL专题页*/
		public static final String page_weipintuan_url_special = "page_weipintuan_url_special";
	}

	/**
	 * 	event
	 */
	public static class event {
		/* 联系客服 */
		public static final String active_weipintuan_400_service = "active_weipintuan_400_service";

		/* 绑定手机发送短信 */
		public static final String active_weipintuan_bindingadd_phone_msg = "active_weipintuan_bindingadd_phone_msg";

		/* 下拉刷新 */
		public static final String active_weipintuan_down_refresh = "active_weipintuan_down_refresh";

		/* 该事件由设置页面触发；通过点击“版本号”对APP进行升级操作；声音：“校验版本号” */
		public static final String active_weipintuan_update = "active_weipintuan_update";

		/* 该事件由设置页面触发；通过点击“清理缓存”对相应文件进行清理操作；声音：“清理缓存” */
		public static final String active_weipintuan_wipe_cache = "active_weipintuan_wipe_cache";

		/* 该事件由设置页面触发；通过点击右上角的“！”点击开始评价；声音：“点击评价” */
		public static final String active_weipintuan_evaluate_app = "active_weipintuan_evaluate_app";

		/* 查看系列 */
		public static final String active_weipintuan_product_sequence = "active_weipintuan_product_sequence";

		/* 选择颜色 */
		public static final String active_weipintuan_select_color = "active_weipintuan_select_color";

		/* 滑动查看商品详情 */
		public static final String active_weipintuan_product_detail_sliding = "active_weipintuan_product_detail_sliding";

		/* 查看商品图片 */
		public static final String active_weipintuan_product_image = "active_weipintuan_product_image";

		/* 滑动查看下一张图片 */
		public static final String active_weipintuan_picture_sliding = "active_weipintuan_picture_sliding";

		/* 点击图片跳转 */
		public static final String active_weipintuan_picture_go_index = "active_weipintuan_picture_go_index";

		/* 是否记住登录状态 */
		public static final String active_weipintuan_remember_login_status = "active_weipintuan_remember_login_status";

		/* 分享方式 */
		public static final String active_weipintuan_share_to = "active_weipintuan_share_to";

		/* 商品排序 */
		public static final String active_weipintuan_product_sort = "active_weipintuan_product_sort";

		/* 分享状态 */
		public static final String active_weipintuan_share_status = "active_weipintuan_share_status";

		/* 分享到朋友圈 */
		public static final String active_weipintuan_timeline = "active_weipintuan_timeline";

		/* 发票 */
		public static final String active_weipintuan_invoice = "active_weipintuan_invoice";

		/* 该事件在购物车或者详情页面触发，根据用户输入商品加入购物车的数量或者修改已经加入购物车的商品数量； */
		public static final String active_weipintuan_modify_product_quantity = "active_weipintuan_modify_product_quantity";

		/* 删除商品 */
		public static final String active_weipintuan_del_product = "active_weipintuan_del_product";

		/* 该事件由用户点击“取消关注” */
		public static final String active_weipintuan_cancel_goods_like = "active_weipintuan_cancel_goods_like";

		/* 关注商品 */
		public static final String active_weipintuan_goods_like = "active_weipintuan_goods_like";

		/* 收货建议 */
		public static final String active_weipintuan_receive_advice = "active_weipintuan_receive_advice";

		/* 激活优惠券 */
		public static final String active_weipintuan_coupon_activation = "active_weipintuan_coupon_activation";

		/* 商品浮层；声音：“立即购买”“加入购物车” */
		public static final String active_weipintuan_commodity_layer = "active_weipintuan_commodity_layer";

		/* 商品尺码 */
		public static final String active_weipintuan_detail_sku = "active_weipintuan_detail_sku";

		/* 点击选择尺码 */
		public static final String active_weipintuan_detail_sku_click = "active_weipintuan_detail_sku_click";

		/* 商品加入购物车 */
		public static final String active_weipintuan_pro_add_cart = "active_weipintuan_pro_add_cart";

		/*切换到后台*/
		public static final String active_weipintuan_switching_back = "active_weipintuan_switching_back";

		/*从后台唤醒*/
		public static final String active_weipintuan_backstage_wake = "active_weipintuan_backstage_wake";

		/*选择支付方式*/
		public static final String active_weipintuan_pay_type_click = "active_weipintuan_pay_type_click";

		/* 强制升级确定按钮； */
		public static final String active_weipintuan_enforce_upgrade = "active_weipintuan_enforce_upgrade";

		/* 强制升级取消按钮； */
		public static final String active_weipintuan_enforce_notupgrade = "active_weipintuan_enforce_notupgrade";

		/* 返回顶部 */
		public static final String active_weipintuan_back_to_top = "active_weipintuan_back_to_top";

		/* 点击提交订单 */
		public static final String active_weipintuan_pay_submit_order = "active_weipintuan_pay_submit_order";

		/* 地址管理中删除地址 */
		public static final String active_weipintuan_addressmanagement_del = "active_weipintuan_addressmanagement_del";

		/*若图片显示失败点击图片会尝试获取图片*/
		public static final String active_weipintuan_receive_image = "active_weipintuan_receive_image";
	}
}
