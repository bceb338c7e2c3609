/*
 * Fetches the vendor's customer-service phone number: a GET to GET_CUSTOM_SERVICE with the given
 * parameters, expecting CustomPhoneResult, answered through the callback.
 */
package com.prisavia.jalsalia.productdetail;

import com.prisavia.jalsalia.api.model.product.CustomPhoneResult;
import com.prisavia.jalsalia.api.param.CustomServiceParam;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;

public class CustomServiceManager {

	public static void getCustomService(CustomServiceParam param, VipAPICallback callback){
		AQueryCallbackUtil.commonGet(ProductDetailConfig.GET_CUSTOM_SERVICE, param, CustomPhoneResult.class, callback);
	}
}
