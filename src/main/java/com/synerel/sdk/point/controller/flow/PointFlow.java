/*
 * Default navigation for the points module, started from the caller's context with no extras or
 * flags on the intent.
 */
package com.synerel.sdk.point.controller.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.ui.activity.PointEntryActivity;

public class PointFlow implements IPointFlow {

	public PointFlow() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	public void enterPoint(Context context) {
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
		context.startActivity(new Intent(context, PointEntryActivity.class));
	}
	
}
