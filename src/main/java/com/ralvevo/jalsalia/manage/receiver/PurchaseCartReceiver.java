/*
 * Broadcast receiver that relays countdown broadcasts to the IPurchaseCartTime callback supplied
 * in the constructor. The boolean "type" extra chooses between a tick, which carries a "time"
 * string, and the finish.
 */
package com.ralvevo.jalsalia.manage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 时间到广播
 *
 */
public class PurchaseCartReceiver extends BroadcastReceiver{

	public static final String ACTION = PurchaseCartReceiver.class.getName();
	
	public IPurchaseCartTime iPurchaseCartTime;
	
	public PurchaseCartReceiver(IPurchaseCartTime iPurchaseCartTime){
		this.iPurchaseCartTime = iPurchaseCartTime;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "type" extra reads as true, so such a broadcast goes down the tick path rather
		// than calling timeOver.
		boolean type = intent.getBooleanExtra("type", true);
		
		if(type){
			String time = intent.getStringExtra("time");
			// Ticks with no "time" string are ignored, and nothing is called when the callback is
			// null.
			if(iPurchaseCartTime != null && time != null){
				iPurchaseCartTime.timeTick(time);
			}
		}else{
			if(iPurchaseCartTime != null){
				iPurchaseCartTime.timeOver();
			}
		}
		
	}
	
	/**
	 * 时间到接口
	 * 
	 *
	 */
	public interface IPurchaseCartTime{
		/**
		 * 时间变化
		 */
		public void timeTick(String time);
		
		/**
		 * 时间完成
		 */
		public void timeOver();
	}

}
