/*
 * Parameters for the usable-coupon query: supplier id and warehouse, added to VipBaseSecretParam's
 * fields; both start null.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetUsableCouponParam extends VipBaseSecretParam {
	public String supplierId;
	public String warehouse;

	public GetUsableCouponParam() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
