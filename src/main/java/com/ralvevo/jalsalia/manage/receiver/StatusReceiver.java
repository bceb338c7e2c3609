package com.ralvevo.jalsalia.manage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The purchase cart's countdown broadcast (PurchaseCartReceiver.ACTION) for a StatusListener: a tick
 * hands on the time left, the end ("type" false) that the cart was emptied.
 */
public class StatusReceiver extends BroadcastReceiver {

	public static final String ACTION = PurchaseCartReceiver.ACTION;

	private final StatusListener listener;

	public StatusReceiver(StatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			return;
		}
		if (intent.getBooleanExtra("type", true)) {
			listener.onStatusChanged(intent.getStringExtra("time"));
		} else {
			listener.onCartCleared();
		}
	}
}
