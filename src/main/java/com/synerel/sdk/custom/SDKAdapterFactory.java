/*
 * Registry of host-supplied ISDKAdapterCreator objects, one slot per module, kept in a single
 * static SparseArray keyed by the private MODULE_TYPE constants. Each public setter and getter
 * pair writes or reads its module's slot, either through the two private helpers or directly on
 * the array; both routes touch the same map. Nothing is registered by default, so every getter
 * returns null until its setter has been called.
 */
package com.synerel.sdk.custom;

import android.util.SparseArray;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 配置各模块的adapter
 *
 */
public class SDKAdapterFactory {
	
	private static final int MODULE_TYPE_CART = 1;
	
	private static final int MODULE_TYPE_SESSION = 2;
	
	private static final int MODULE_TYPE_PAY = 3;

	private static final int MODULE_TYPE_WAREHOUSE = 4;

	private static final int MODULE_TYPE_ACSSERVICE = 5;
	
	private static final int MODULE_TYPE_CATEGORY = 6;

	private static final int MODULE_TYPE_BRAND = 7;
	
	private static final int MODULE_TYPE_POINT = 8;

	/**
	 * Keys are the module ids 1 to 8 above. A later put for the same key replaces the earlier
	 * creator, and putting null stores null, so the matching getter then returns null.
	 */
	private static SparseArray<ISDKAdapterCreator> adapterCreatorSparseArray = new SparseArray<ISDKAdapterCreator>();

	public SDKAdapterFactory() {
		// 引用插件类以避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	/**
	 * SparseArray.get returns null for a key that was never put, so callers must handle a missing
	 * creator.
	 */
	private static ISDKAdapterCreator getCustomAdapterCreator(int type){
		return adapterCreatorSparseArray.get(type);
	}
	
	private static void setCustomAdapterCreator(int type,ISDKAdapterCreator adapterCreator){
		adapterCreatorSparseArray.put(type, adapterCreator);
	}
	
	public static ISDKAdapterCreator getPayCustomAdapterCreator() {
		return getCustomAdapterCreator(MODULE_TYPE_PAY);
	}

	public static void setPayCustomAdapterCreator(ISDKAdapterCreator payCustomAdapterCreator) {
		setCustomAdapterCreator(MODULE_TYPE_PAY, payCustomAdapterCreator);
	}

	public static void setCartCustomAdapterCreator(ISDKAdapterCreator cartCustomAdapterCreator) {
		setCustomAdapterCreator(MODULE_TYPE_CART, cartCustomAdapterCreator);
	}

	public static ISDKAdapterCreator getCartCustomAdapterCreator() {
		return getCustomAdapterCreator(MODULE_TYPE_CART);
	}

	public static ISDKAdapterCreator getWareHouseAdapterCreator() {
		// Reads the array directly instead of going through getCustomAdapterCreator; it is the
		// same lookup with the same null result when unset.
		return adapterCreatorSparseArray.get(MODULE_TYPE_WAREHOUSE);
	}

	public static void setWareHouseAdapterCreator(ISDKAdapterCreator wareHouseCustomAdapterCreator) {
		adapterCreatorSparseArray.put(MODULE_TYPE_WAREHOUSE, wareHouseCustomAdapterCreator);
	}
	
	public static void setAcsServiceAdapterCreator(ISDKAdapterCreator acsServiceAdapterCreator) {
		adapterCreatorSparseArray.put(MODULE_TYPE_ACSSERVICE, acsServiceAdapterCreator);
	}
	
	public static ISDKAdapterCreator getAcsServiceAdapterCreator() {
		return adapterCreatorSparseArray.get(MODULE_TYPE_ACSSERVICE);
	}

	/**
	 * 设置CategoryAdapter
	 */
	public static void setCategoryAdapterCreator(
			ISDKAdapterCreator categoryAdapterCreator) {
		// Example: after setCategoryAdapterCreator(c), getCategoryAdapterCreator() returns c from
		// key 6, while the brand getter still returns null from key 7.
		adapterCreatorSparseArray.put(MODULE_TYPE_CATEGORY, categoryAdapterCreator);
	}

	/**
	 * 获取CategoryAdapter
	 */
	public static ISDKAdapterCreator getCategoryAdapterCreator() {
		return adapterCreatorSparseArray.get(MODULE_TYPE_CATEGORY);
	}

	public static void setBrandAdapterCreator(ISDKAdapterCreator brandAdapterCreator) {
		adapterCreatorSparseArray.put(MODULE_TYPE_BRAND, brandAdapterCreator);
	}

	public static ISDKAdapterCreator getBrandAdapterCreator() {
		return adapterCreatorSparseArray.get(MODULE_TYPE_BRAND);
	}
	
	public static void setPointAdapterCreator(ISDKAdapterCreator pointAdapterCreator) {
		adapterCreatorSparseArray.put(MODULE_TYPE_POINT, pointAdapterCreator);
	}
	
	public static ISDKAdapterCreator getPointAdapterCreator() {
		return adapterCreatorSparseArray.get(MODULE_TYPE_POINT);
	}

}
