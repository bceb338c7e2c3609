/*
 * Request parameters for fetching the full area hierarchy under an area id, which defaults to "0"
 * when not set.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetFullAreaLevelParam extends BaseParam {
	/**
	 * <code>areaid</code> 区域id，默认为0
	 */
	public String areaid = "0";

	public GetFullAreaLevelParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
