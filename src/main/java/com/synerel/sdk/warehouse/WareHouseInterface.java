/*
 * Contract that WareHouse.init() registers through WareHouseImpl: refresh the stored warehouse for
 * a province and report the current house.
 */
package com.synerel.sdk.warehouse;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;

/**
 * 为WareHouse功能提供的扩展接口类
 */
public interface WareHouseInterface {
	public void updateWareHouse(Context context, String provinceName, String warehouse, VipAPICallback callback);
	
	public String getHouse();
}
