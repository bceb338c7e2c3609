/*
 * Base broadcast receiver that holds the callback its subclasses invoke. Its own onReceive does
 * nothing.
 */
package com.prisavia.jalsalia.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseReceiver extends BroadcastReceiver {
	
    protected ReceiverCallBackInterface    m_callback;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
	}

}
