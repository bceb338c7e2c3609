/*
 * Common parent of the app's receivers. It holds the callback that subclasses call, and its
 * onReceive does nothing, so a bare BaseReceiver ignores broadcasts.
 */
package com.ralvevo.jalsalia.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseReceiver extends BroadcastReceiver{

	protected ReceiverCallBackInterface m_callback;
	@Override
	public void onReceive(Context context, Intent intent) {
		
	}

}
