/*
 * Broadcast receiver that reports each broadcast to the callback. It passes its ACTION string as
 * both the first and the second argument, together with the context.
 */
package com.ralvevo.jalsalia.view.receiver;

import android.content.Context;
import android.content.Intent;

public class BrandReceiver extends BaseReceiver {
	public static final String ACTION = "com.ralvevo.jalsalia.view.receiver.BrandReceiver";
	public BrandReceiver(ReceiverCallBackInterface callbackObject) {
		m_callback = callbackObject;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		m_callback.ReceiveResult(BrandReceiver.ACTION, BrandReceiver.ACTION,context);
	}

}
