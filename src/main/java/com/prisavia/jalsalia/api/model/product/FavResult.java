/*
 * Declares a BaseResult subclass using the raw type, so BaseResult's type parameter is left
 * unbound; it adds only the constructor.
 */
package com.prisavia.jalsalia.api.model.product;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class FavResult extends BaseResult {

	public FavResult() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
