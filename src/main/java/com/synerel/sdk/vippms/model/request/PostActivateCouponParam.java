/*
 * Request parameters for activating a single coupon, identified by its couponSn string, on top of
 * the fields inherited from VipBaseSecretParam.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PostActivateCouponParam extends VipBaseSecretParam {
	/**
	 * couponSn	优惠券编号
	 */
	public String couponSn;

	public PostActivateCouponParam() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
