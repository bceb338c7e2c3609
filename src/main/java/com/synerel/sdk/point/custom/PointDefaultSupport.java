/*
 * Default actions for the points module: opening an order's detail through the order module, and
 * opening the help or "get more" page, whose title and address come from string resources. The
 * other hooks PointSupport calls, such as progress, errors and home, come from
 * DefaultModuleSupport.
 */
package com.synerel.sdk.point.custom;

import android.content.Context;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.custom.DefaultModuleSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PointDefaultSupport extends DefaultModuleSupport {

	public PointDefaultSupport() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	public void enterOrderDetail(Context context, String sn) {
		InternalModuleRegister.getOrder().enterOrderDetail(context, sn);
	}
	
	public void enterPointHelp(Context context) {
		AndroidUtils.callHTTPDownload(context, context.getString(R.string.point_entry_title_right_text), context.getString(R.string.point_help_url));
	}

	/**
	 * Uses the same title resource as the help page; only the address resource differs.
	 */
	public void enterGetMore(Context context) {
		AndroidUtils.callHTTPDownload(context, context.getString(R.string.point_entry_title_right_text),
				context.getString(R.string.point_get_more_url));
	}

}
