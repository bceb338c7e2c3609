/*
 * Holds banner tracking ids as strings; all three fields stay null until a caller sets them.
 */
package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class BannerPropety {
	// 广告id
	public String baoguang_id;

	// 广告类型(1-4)
	public String leixing_id;

	// 外链和内推id
	public String baoguang_id1;

	public BannerPropety() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
