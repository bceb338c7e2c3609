/*
 * Request parameters for listing areas under one area id; a default of "0" is used when the caller
 * sets none.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetAreaListParam extends BaseParam {

	/**
	 * <code>areaid</code> 区域id，默认为0
	 */
	public String areaid = "0";

	public GetAreaListParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

}
