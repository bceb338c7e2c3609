/*
 * Wraps statistics events for list filtering, cart, checkout, registration, login, goods position
 * and brand clicks, one static method each. Most methods fire a bare CpEvent.trig with a
 * CpBaseDefine event. The rest attach one key-value pair, through CpEvent.JsonKeyValuePairToString
 * or a map, carrying a position, a pay type id or a cart state.
 */
package com.jalsalia.vshhc.base.utils;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.base.CpBaseDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpUtils {

	/**
	 * 点击商品列表页筛选按钮
	 */
	public static void cpClickProductListScreen(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_SCREEN);
	}
	
	
	/**
	 * 点击筛选页确定按钮
	 */
	public static void cpClickScreenConfirm(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_SCREEN_CONFIRM);
	}
	
	
	/**
	 * 点击筛选页清楚按钮
	 */
	public static void cpClickScreenClear(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_SCREEN_CLEAN);
	}
	
	/**
	 * 点击-返回顶部(cpBackToTop)
	 */
	public static void cpBackToTop(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_BACK_TO_TOP);
	}
	
	/**
	 * 点击-去花花逛(cpClickCartHome)
	 */
	public static void cpClickCartHome(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_CART_HOME);
	}
	
	/**
	 * 点击-再次加入(cpClickAddAgain)
	 */
	public static void cpClickAddAgain(){
		// The type starts at 2 and becomes 1 only when Cart.getSuppliers returns a non-empty list;
		// a null list keeps 2.
		int type = 2;
		
		List<SupplierInfo> hot_goods = Cart.getSuppliers();
		if(null != hot_goods && hot_goods.size() > 0){
			type = 1;
		}
		Map<String, String> map = new HashMap<String, String> ();
		// The value is sent as text, for example "1" when the cart has suppliers.
		map.put("dianjichangjing", String.valueOf(type));
		
		// Sent through trigWithJsonMap rather than trig, since the data is a map.
		CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_CLICK_AGAIN_ADD, map);
		
	}
	
	
	/**
	 * 点击结算页-更多地址(cpClickDeveMoreAddress)
	 */
	public static void cpClickDeveMoreAddress(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_DEVE_MORE_ADDRESS);
	}
	
	
	/**
	 * 点击结算页 pay_type_id (cpClickPayType)
	 * @param pay_type_id    支付方式id
	 */
	public static void cpClickPayType(String pay_type_id){
		// The id is passed on unchanged under the key pay_type_id.
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_PAY_TYPE,CpEvent.JsonKeyValuePairToString("pay_type_id", pay_type_id));
	}
	
	
	/**
	 * 点击-导入账户-注册(cpClickRegister)
	 */
	public static void cpClickRegister(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_IMPORT_REGISTER);
	}
	
	
	/**
	 * 点击-注册-下一步(cpClickRegisterNext)
	 */
	public static void cpClickRegisterNext(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_REGISTER_NEXT);
	}

	
	/**
	 * 点击注册-完成(cpClickRegisterFinish)
	 */
	public static void cpClickRegisterFinish(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_REGISTER_FINISH);
	}
	
	/**
	 * 点击 登录按钮(cpClickLogin)
	 */
	public static void cpClickLogin(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_LOGIN);
	}
	
	/**
	 * 滑动商品位置
	 * slid_goods1
	 * @param slid_goods  商品list中的位置
	 */
	public static void cpClickSlidGoods1(int slid_goods){
		// The position is turned into text under the key slid_goods1, while cpClickSlidGoods uses
		// slid_goods with its own event.
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_SLID_GOODS1,CpEvent.JsonKeyValuePairToString("slid_goods1", String.valueOf(slid_goods)));
	}
	
	/**
	 * 滑动商品位置
	 * slid_goods
	 * @param slid_goods  商品list中的位置
	 */
	public static void cpClickSlidGoods(int slid_goods){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_SLID_GOODS,CpEvent.JsonKeyValuePairToString("slid_goods", String.valueOf(slid_goods)));
	}
	
	
	/**
	 * 点击商品位置
	 * click_goods
	 * @param click_goods  商品list中的位置
	 */
	public static void cpClickGoods(int click_goods){
		// Sends the position as text under click_goods, for example 3 becomes "3".
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_CLICK_GOODS,CpEvent.JsonKeyValuePairToString("click_goods", String.valueOf(click_goods)));
	}

	
	/**
	 * 点击-添加品牌-(cpClickAddBrand)
	 */
	public static void cpClickAddBrand(){
		CpEvent.trig(CpBaseDefine.EVENT_CLICK_MY_BRAND_ADD);
	}
	
}
