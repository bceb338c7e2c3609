/*
 * Broadcast receiver that forwards countdown broadcasts to the callback given at construction. A
 * "type" extra of true passes the "time" string to timeTick, and false calls timeOver.
 */
package com.ralvevo.jalsalia.manage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 时间到广播
 *
 */
public class JalsaliaCartReceiver extends BroadcastReceiver{

	public static final String ACTION = JalsaliaCartReceiver.class.getName();
	
	public IJalsaliaCartTime iJalsaliaCartTime;
	
	public JalsaliaCartReceiver(IJalsaliaCartTime iJalsaliaCartTime){
		this.iJalsaliaCartTime = iJalsaliaCartTime;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Defaulting to true means a broadcast with no "type" extra is treated as a tick, not as
		// the end of the countdown.
		boolean type = intent.getBooleanExtra("type", true);
		
		if(type){
			String time = intent.getStringExtra("time");
			// A tick without a "time" extra is dropped, and a null callback turns every broadcast
			// into a no-op.
			if(iJalsaliaCartTime != null && time != null){
				iJalsaliaCartTime.timeTick(time);
			}
		}else{
			if(iJalsaliaCartTime != null){
				iJalsaliaCartTime.timeOver();
			}
		}
		
	}
	
	/**
	 * 时间到接口
	 * 
	 *
	 */
	public interface IJalsaliaCartTime{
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
