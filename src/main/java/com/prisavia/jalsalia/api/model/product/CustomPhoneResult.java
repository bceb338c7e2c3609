/*
 * Declares a BaseResult subclass whose type argument is PhoneResult; it adds no fields or
 * behaviour beyond its constructor.
 */
package com.prisavia.jalsalia.api.model.product;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CustomPhoneResult extends BaseResult<PhoneResult> {

	public CustomPhoneResult() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
