/*
 * Cart screen that inherits everything from the SDK cart activity and adds only a static launcher
 * that works from any Context.
 */
package com.jalsalia.vshhc.sdk.cart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.ui.activity.CartMainActivity;

/**
 * 购物车入口
 */
public class FlowerCartMainActivity extends CartMainActivity {

	public static void startMe(Context context) {
		// FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, such as an
		// application context, because starting an activity from a non-Activity context needs a
		// new task.
		context.startActivity(new Intent(context, FlowerCartMainActivity.class).addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
	}

}
