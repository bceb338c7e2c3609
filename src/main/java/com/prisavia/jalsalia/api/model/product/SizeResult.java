/*
 * Declares a BaseResult subclass whose type argument is a list of strings; it adds nothing beyond
 * its constructor.
 */
package com.prisavia.jalsalia.api.model.product;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class SizeResult extends BaseResult<List<String>> {

	public SizeResult() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
