/*
 * Broadcast receiver that ignores the intent's contents. On each broadcast it reports its own
 * ACTION string, the name "BagsReceiver" and the context to the callback.
 */
package com.ralvevo.jalsalia.view.receiver;

import android.content.Context;
import android.content.Intent;

import com.jalsalia.sdk.util.MyLog;

public class BagsReceiver extends BaseReceiver {
	public static final String ACTION = "com.ralvevo.jalsalia.view.receiver.BagsReceiver";
	public static String msg;
	public static String ReceiverName = "BagsReceiver";
	/**
	 * The callback is stored in BaseReceiver's m_callback and must be non-null, because onReceive
	 * uses it directly.
	 */
	public BagsReceiver(ReceiverCallBackInterface callbackObject) {
		m_callback = callbackObject;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.error(getClass(), "NetworkReceiver...");
		m_callback.ReceiveResult(BagsReceiver.ACTION, ReceiverName,context);
	}
	
	
}
