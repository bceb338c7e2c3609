package com.synerel.sdk.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * Activity that, while it lives, receives the in-process broadcasts whose actions
 * listReceiveActions names and hands each to onBroadCastReceiver.
 */
public abstract class NotificationActivity extends Activity {

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onBroadCastReceiver(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] actions = listReceiveActions();
		if (actions != null && actions.length > 0) {
			LocalBroadcasts.registerLocalReceiver(mReceiver, actions);
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcasts.unregisterLocalReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * 需要接收的广播action
	 */
	protected abstract String[] listReceiveActions();

	protected abstract void onBroadCastReceiver(Intent intent);
}
