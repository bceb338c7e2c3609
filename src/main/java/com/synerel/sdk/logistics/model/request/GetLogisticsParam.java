/*
 * Holds request parameters for fetching logistics by order number, adding ordersn to the token and
 * secret fields inherited from VipBaseSecretParam.
 */
package com.synerel.sdk.logistics.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetLogisticsParam extends VipBaseSecretParam {

	public String ordersn;

	public GetLogisticsParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	/**
	 * Fills the inherited userToken and userSecret plus ordersn, and unlike the no-argument
	 * constructor it skips the PREVENT_VERIFY print.
	 */
	public GetLogisticsParam(String token,String ordersn, String secret) {
		this.userToken = token;
		this.ordersn = ordersn;
		this.userSecret = secret;
	}

}
