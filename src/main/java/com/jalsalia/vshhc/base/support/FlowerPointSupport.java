/*
 * Opens the points help page in the common web activity, taking its URL and title from string
 * resources, and records a statistics event after it. The get-more entry keeps the parent
 * behaviour.
 */
package com.jalsalia.vshhc.base.support;

import android.content.Context;

import com.synerel.sdk.point.custom.PointDefaultSupport;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;

public class FlowerPointSupport extends PointDefaultSupport {
	@Override
	public void enterPointHelp(Context context) {
        // 花花公益积分使用帮助
        HHCCommonWebActivity.startCommonWebActivity(context, context.getString(R.string.point_help_url), context.getString(R.string.point_entry_title_right_text));
        CpEvent.trig(CpBaseDefine.EVENT_PEANUT_USINGHELP);
	}
	
	@Override
	public void enterGetMore(Context context) {
        // 花花公益免费get更多花生
		super.enterGetMore(context);
	}
}
