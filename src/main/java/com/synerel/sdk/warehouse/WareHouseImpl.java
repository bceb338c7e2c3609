/*
 * Implements WareHouseInterface by forwarding updateWareHouse to the static WareHouse helper and
 * answering getHouse from SDKSupport.getWarehouse(); WareHouse.init() registers an instance.
 */
package com.synerel.sdk.warehouse;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.custom.SDKSupport;

/**
 * 为WareHouse功能提供的扩展实现类
 */
public class WareHouseImpl implements WareHouseInterface{

    @Override
    public void updateWareHouse(final Context context, final String provinceName, final String warehouse,
				final VipAPICallback callback) {
		WareHouse.updateWareHouse(context, provinceName, warehouse, callback);
	}


	@Override
	public String getHouse() {
		return SDKSupport.getWarehouse();
	}

}
