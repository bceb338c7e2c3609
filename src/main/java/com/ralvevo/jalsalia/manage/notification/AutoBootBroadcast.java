/*
 * Listens for call broadcasts and, when the action is a direct call or a new outgoing call, starts
 * CallStartService; every other action is ignored.
 */
package com.ralvevo.jalsalia.manage.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 去电监听 广播
 * 
 */
public class AutoBootBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (Intent.ACTION_CALL.equals(intent.getAction())
				|| intent.getAction().equals(
						"android.intent.action.NEW_OUTGOING_CALL")) {
			Intent callIntent = new Intent(context, CallStartService.class);
			context.startService(callIntent);
		}
	}
}
