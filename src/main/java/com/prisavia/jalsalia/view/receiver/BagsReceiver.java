/*
 * Broadcast receiver that ignores the intent's contents. On any broadcast it passes its fixed
 * action string and receiver name to the callback given at construction.
 */
package com.prisavia.jalsalia.view.receiver;

import android.content.Context;
import android.content.Intent;

public class BagsReceiver  extends BaseReceiver {

	
	public final static String ACTION = "com.ralvevo.jalsalia.view.receiver.BagsReceiver";	
	public static String  ReceiverName ="BagsReceiver";
	
	
	public static String msg;
	
	
	public BagsReceiver(ReceiverCallBackInterface CallbackObject){
				
		 m_callback = CallbackObject;
		
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		 m_callback.ReceiveResult(ACTION, ReceiverName);
		
	}


}
