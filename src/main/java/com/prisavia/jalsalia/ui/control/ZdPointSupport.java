/*
 * Opens a shared help web page, using the URL and title from app string resources, both for point
 * help and for getting more points.
 */
package com.prisavia.jalsalia.ui.control;

import android.content.Context;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.point.custom.PointDefaultSupport;

public class ZdPointSupport extends PointDefaultSupport {
	@Override
	public void enterPointHelp(Context context) {
		Cordova.startCommonWebActivity(context, context.getString(R.string.point_help_url), context.getString(R.string.point_help_title));
	}

	@Override
	public void enterGetMore(Context context) {
		// Uses the same URL and title resources as enterPointHelp, so both entries open the same
		// page.
		Cordova.startCommonWebActivity(context, context.getString(R.string.point_help_url), context.getString(R.string.point_help_title));
	}
}
