/*
 * Maps known screen classes to fixed page id strings for the page log, and creates a CpPage for
 * them. The table is built once on first use and keyed by fully qualified class name, so both
 * create overloads resolve through the same lookup. Classes absent from the table yield null,
 * which every CpPage static helper accepts and ignores.
 */
package com.ralvevo.jalsalia.util.log;

import com.prisavia.jalsalia.activity.LoginActivity;
import com.prisavia.jalsalia.activity.RegisterActivity;
import com.prisavia.jalsalia.activity.SelectAddressActivity;
import com.prisavia.jalsalia.activity.purchase.AccoutView;
import com.prisavia.jalsalia.activity.purchase.AddressAuRegActivity;
import com.prisavia.jalsalia.activity.purchase.CartView;
import com.prisavia.jalsalia.activity.purchase.HomeView;
import com.prisavia.jalsalia.activity.purchase.NewPurchaseDetailActivity;
import com.prisavia.jalsalia.activity.purchase.NewPurchaseDetailDescriptionActivity;
import com.prisavia.jalsalia.activity.purchase.PurchasePaymentActivity;
import com.prisavia.jalsalia.activity.purchase.PurchaseResponeActivity;
import com.prisavia.jalsalia.activity.purchase.PurchaseThemeGroupActivity;
import com.prisavia.jalsalia.activity.purchase.SettingPasswordActivity;
import com.prisavia.jalsalia.activity.purchase.ThematicPurchaseActivity;
import com.prisavia.jalsalia.activity.purchase.TomorrowView;

import java.util.HashMap;

public class CpBuilder {

	private static HashMap<String, String> mHashMap = null;

	/**
	 * Filled on the first call and kept for the life of the process; later calls return the same
	 * map.
	 */
	private static HashMap<String, String> getMap() {
		if (mHashMap == null) {
			mHashMap = new HashMap<String, String>();
			mHashMap.put(HomeView.class.getName(), "page_tuan_home");// 团购首页
			mHashMap.put(ThematicPurchaseActivity.class.getName(), "page_tuan_theme_list");//主题列表页
			mHashMap.put(PurchaseThemeGroupActivity.class.getName(), "page_tuan_theme_commodity_list");//团购主题商品列表页 
			mHashMap.put(NewPurchaseDetailActivity.class.getName(), "page_tuan_commodity_detail");//团购商品详情页
			mHashMap.put(CartView.class.getName(), "page_tuan_cart");//团购购物车页
			mHashMap.put(PurchasePaymentActivity.class.getName(), "page_tuan_settleaccounts");//团购结算页 
			mHashMap.put(AccoutView.class.getName(), "page_tuan_user_center");//团购个人中心页 
			mHashMap.put(TomorrowView.class.getName(), "page_tuan_tomorrow");//团购明日预告页 
			mHashMap.put(LoginActivity.class.getName(), "page_tuan_login");//登陆页
			mHashMap.put(RegisterActivity.class.getName(), "page_tuan_register");//注册页
			mHashMap.put(PurchaseResponeActivity.class.getName(), "page_tuan_pay_result");//支付结果页 
			mHashMap.put(NewPurchaseDetailDescriptionActivity.class.getName(), "page_tuan_commodity_detail_more");//商品详情更多页 
			mHashMap.put(SettingPasswordActivity.class.getName(), "page_tuan_setpwd");//设置密码页
			mHashMap.put(AddressAuRegActivity.class.getName(), "page_tuan_addaddress");//添加地址
			mHashMap.put(SelectAddressActivity.class.getName(), "page_tuan_user_location");//用户位置页面 
		}
		return mHashMap;
	}

	public static CpPage create(String clazz_name) {
		CpPage cppage = null;
		HashMap<String, String> map = getMap();
		// Unmapped names return null rather than a page with no id, so callers can pass the result
		// straight to CpPage.enter or leave, which skip null.
		if (map.containsKey(clazz_name)) {
			String id = map.get(clazz_name);
			cppage = new CpPage(id);
		}

		return cppage;
	}

	/**
	 * Delegates through getName(). For example, passing CartView.class looks up its qualified name
	 * and yields a CpPage whose page is "page_tuan_cart".
	 */
	public static CpPage create(Class clazz) {
		CpPage cppage = null;
		String clazz_name = clazz.getName();
		cppage = create(clazz_name);
		return cppage;
	}

}
