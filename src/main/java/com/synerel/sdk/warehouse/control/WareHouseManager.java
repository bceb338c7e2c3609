/*
 * Sends the warehouse GET request through AQueryCallbackUtil.commonGet, asking for the body as a
 * String. The request goes either to the fixed WareApi.GET_AREA_WARE_HOUSE endpoint or to a
 * caller-given one.
 */
package com.synerel.sdk.warehouse.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.warehouse.control.api.WareApi;

public class WareHouseManager {

	public WareHouseManager() {
	}

	public void requestGetAreaWareHouse(BaseParam params, VipAPICallback callback) {
		AQueryCallbackUtil.commonGet(WareApi.GET_AREA_WARE_HOUSE, params, String.class, callback);
	}

    /**
     * The controller passes WareConfig.sWarehouseJsonUrl here as serviceMethod.
     */
    public void requestGetAreaWareHouse(String serviceMethod, BaseParam params, VipAPICallback callback){
        AQueryCallbackUtil.commonGet(serviceMethod, params, String.class, callback);
    }
}
