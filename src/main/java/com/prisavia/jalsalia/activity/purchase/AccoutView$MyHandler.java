package com.prisavia.jalsalia.activity.purchase;

import android.os.Handler;
import android.os.Message;

 /**
  * Holds a strong reference to the view and ignores the message contents.
  */
 class AccoutView$MyHandler extends Handler{
	final AccoutView accountView;
	AccoutView$MyHandler(AccoutView accountView){
		this.accountView=accountView;
	}
	@Override
	public void handleMessage(Message msg) {
		accountView.sendLoginOutBroadcast();
	}
}
