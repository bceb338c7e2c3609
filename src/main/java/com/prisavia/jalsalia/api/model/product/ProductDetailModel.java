/*
 * Declares a BaseResult subclass whose type argument is ProductDetailResult, the detail class
 * defined alongside it; it has no members beyond the constructor.
 */
package com.prisavia.jalsalia.api.model.product;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ProductDetailModel extends BaseResult<ProductDetailResult> {

	public ProductDetailModel() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
