/*
 * Paged coupon query parameters on top of VipBaseSecretParam; size and offset are strings, so the
 * caller converts numeric paging values before assigning them.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetCouponParam extends VipBaseSecretParam {
	/**
	 * size	分页size
	 * offset	分页offset
	 * warehouse	来源归属
	 */
	public String warehouse;
	public String size;
	public String offset;

	public GetCouponParam() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
