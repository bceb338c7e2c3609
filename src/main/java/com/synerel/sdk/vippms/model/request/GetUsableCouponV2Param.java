/*
 * Adds no fields to GetUsableCouponParam, so it carries supplier id, warehouse and the inherited
 * base fields.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetUsableCouponV2Param extends GetUsableCouponParam {
	//  同GetUsableCouponParam

	public GetUsableCouponV2Param() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
