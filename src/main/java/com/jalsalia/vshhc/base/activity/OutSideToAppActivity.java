/*
 * Receives URLs from outside the app and hands them to WebToNativeDispatcher. When the home screen
 * is not alive, it first marks the app as woken and runs CpAppStart.enter.
 */
package com.jalsalia.vshhc.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.synerel.sdk.statistics.CpFrontBack;
import com.jalsalia.vshhc.base.CpAppStart;
import com.jalsalia.vshhc.base.manager.WebToNativeDispatcher;
import com.jalsalia.vshhc.sale.activity.MainActivity;

/**
 * 华海仓native作为一个端，第三方可以通过url唤起native
 *
 */

public class OutSideToAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("from outside");
		Intent intent = getIntent();
		String action = intent.getAction();
		if (!MainActivity.isHomeAlive) {
			CpFrontBack.isWake = true;
			CpFrontBack.num = 0;
			CpAppStart.enter(this);
		}

		// Other actions, or a VIEW intent without a URI, leave this activity open without
		// finishing.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();

			if (uri != null) {
				WebToNativeDispatcher.handleScheme(this, uri);
				finish();
			}
		}

	}
}
