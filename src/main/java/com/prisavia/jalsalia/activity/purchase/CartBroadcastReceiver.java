package com.prisavia.jalsalia.activity.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvevo.jalsalia.common.BaseApplication;

/**
 * Shows the bag count on the purchase main screen's footer whenever the cart count or the cart
 * contents change.
 */
public class CartBroadcastReceiver extends BroadcastReceiver {

	private final NewPuchaseMainActivity activity;

	public CartBroadcastReceiver(NewPuchaseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.footView != null) {
			activity.footView.setCartCount(BaseApplication.cartCount);
		}
	}
}
