/*
 * Names the ad zone ids used across screens as strings and joins the main page's zones into one
 * comma-separated list. Each constant is a plain id, and only getMainZoneIds combines them. Zones
 * left out of that method, such as the boot, detail and gift zones, are not part of the joined
 * list. IPHONE6_WIDTH is a pixel width, not a zone id.
 */
package com.jalsalia.vshhc.base.utils;

import android.text.TextUtils;

public class ADConfig {

	// 首页顶部新广告
	public static final String BANNER_TOP_AD = "575";
	// 首页顶部广告
	public static final String RECOMMEND_AD = "578";
	// 推荐标题下方广告
	public static final String RECOMMEND_TITLE_AD = "999";
	// 福利 1
	public static final String WELFARE1_AD = "580";
	// 福利 2
	public static final String WELFARE2_AD = "581";
	// 福利 3
	public static final String WELFARE3_AD = "582";
	// 福利 4
	public static final String WELFARE4_AD = "1001";
	// 运营大图
	public static final String OPERATION_BIG_AD = "898";
	// 运营小图
	public static final String OPERATION_SMALL_AD = "899";
	// 运营title下方大图
	public static final String OPERATION_TITLE_AD = "897";
	// 福利tab标题图片
	public static final String WELFARE_TAB_AD = "896";
	// 正品扶持商品
	public static final String NORMAL_SALE_SUPPORT = "1009";
	// 主会场PV促点弹窗
	public static final String MAIN_SALE_POPUP = "1010";
	// 底部广告，品牌放进来
	public static final String BOTTOM_AD="729";
    // Banner启动页Zone ID
	public static final String BOOT_ZONE_ID="543";
	// 专场标题广告
	public static final String AGIO_LIST_HEADER_AD="834";
	// 商品详情页故障广告
	public static final String GOOD_DETAIL_FAULT_AD="902";
	// 商品详情页页客服微信
	public static final String GOOD_DETAIL_WEIXIN = "1011";
	// 客户服务页微信
	public static final String CUSTOMER_SERVICE_WEIXIN = "1012";
	// 礼品专区 Zone ID
	public static final String GIFT_ZONE_ID="836";
	// 我的主页礼品专区 Zone ID
	public static final String MINE_GIFT_ZONE_ID="835";
	// 支付成功商品补充广告条
	public static final String PAY_SUCCESS_ZONE_ID="990";
	// 分类页 - 大图Banner
	public static final String CATEGORY_BIG_AD="893";
	// 分类页 - 中图Banner
	public static final String CATEGORY_MIDDLE_AD="894";
	// 分类页 - 小图Banner
	public static final String CATEGORY_SMALL_AD="895";
	// iPhone6 屏幕宽度
	public static final int IPHONE6_WIDTH = 750;
	// 我的消息活动公告广告
	public static final String MINE_MESSAGE_AD="1040";
	//升级框的广告
	public static final String UPDATE_DIALOG_AD = "1041";
	//注册成功后领取专属优惠券
	public static final String REGISTER_SEND_COUPON = "1042";
	//首页中部H5广告
	public static final String MAIN_WEBVIEW_AD = "1045";
	//首页title运营广告
	public static final String MAIN_TITLE_AD="1039";
	//分类页cat_small第一个广告
	public static final String CATEGORY_LIST_HEADER_AD="901";
	public static final String ZD_ID = "1000";
	
	/**
	 * Builds the list from 18 ids in a fixed order with no spaces, starting with BANNER_TOP_AD and
	 * ending with MAIN_TITLE_AD. The order of appends is the order of ids in the returned string,
	 * so adding a zone means appending both a comma and the id.
	 */
	public static String getMainZoneIds(String toolbarZoneIds) {
		StringBuilder ids = new StringBuilder();
		ids.append(BANNER_TOP_AD)
				.append(",")
				.append(RECOMMEND_AD)
				.append(",")
				.append(RECOMMEND_TITLE_AD)
				.append(",")
				.append(WELFARE1_AD)
				.append(",")
				.append(WELFARE2_AD)
				.append(",")
				.append(WELFARE3_AD)
				.append(",")
				.append(WELFARE4_AD)
				.append(",")
				.append(OPERATION_TITLE_AD)
				.append(",")
				.append(OPERATION_BIG_AD)
				.append(",")
				.append(OPERATION_SMALL_AD)
				.append(",")
				.append(CATEGORY_BIG_AD)
				.append(",")
				.append(CATEGORY_MIDDLE_AD)
				.append(",")
				.append(CATEGORY_SMALL_AD)
				.append(",")
				.append(WELFARE_TAB_AD)
				.append(",")
				.append(NORMAL_SALE_SUPPORT).append(",").append(BOTTOM_AD).append(",")
				.append(MAIN_WEBVIEW_AD).append(",").append(MAIN_TITLE_AD);

		// Null or empty toolbar ids add nothing, so no trailing comma appears. Otherwise they
		// follow one comma as given: for example, "12,13" gives a result ending "1039,12,13".
		if (!TextUtils.isEmpty(toolbarZoneIds)) {
			ids.append(",").append(toolbarZoneIds);
		}
		// Duplicates are not removed, so a toolbar id already in the list appears twice.
		return ids.toString();
	}	
}
