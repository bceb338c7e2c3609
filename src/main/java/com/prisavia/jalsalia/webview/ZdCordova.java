/*
 * Builds the launch intent for the shared web page activity, passing the page address and title as
 * extras. The caller starts the returned intent.
 */
package com.prisavia.jalsalia.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.webview.ui.ZdCommonWebActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ZdCordova {

	public ZdCordova() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public static Intent getCommonWebIntent(Context p_context, String url, String showTitle) {
		Intent intent = new Intent(p_context, ZdCommonWebActivity.class);
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
		// such as an application or service. An Activity context keeps the default task.
		if (!(p_context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("url", url);
		intent.putExtra("title", showTitle);
		return intent;
	}
}
