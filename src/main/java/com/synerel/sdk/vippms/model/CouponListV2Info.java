/*
 * Splits coupons into usable and unusable lists; each has-check treats a null list and an empty
 * list alike as holding none.
 */
package com.synerel.sdk.vippms.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class CouponListV2Info {

	public List<CouponItem> usable;
	public List<CouponItem> unUsable;


	public CouponListV2Info() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}


	public boolean hasUsable() {
		return usable != null && !usable.isEmpty();
	}


	public boolean hasUnusable() {
		return unUsable != null && !unUsable.isEmpty();
	}

}
