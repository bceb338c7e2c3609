/*
 * Broadcast receiver that passes countdown broadcasts on to its IVipclubCartTime callback. When
 * "type" is true it sends the "time" string to timeTick, and when it is false it calls timeOver.
 */
package com.ralvevo.jalsalia.manage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 时间到广播
 *
 */
public class VipclubCartReceiver extends BroadcastReceiver{

	public static final String ACTION = VipclubCartReceiver.class.getName();
	
	public IVipclubCartTime iVipclubCartTime;
	
	public VipclubCartReceiver(IVipclubCartTime iVipclubCartTime){
		this.iVipclubCartTime = iVipclubCartTime;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// With no "type" extra the default true applies, so the broadcast counts as a tick.
		boolean type = intent.getBooleanExtra("type", true);
		
		if(type){
			String time = intent.getStringExtra("time");
			// A null "time" string skips the tick, and a null callback skips both branches.
			if(iVipclubCartTime != null && time != null){
				iVipclubCartTime.timeTick(time);
			}
		}else{
			if(iVipclubCartTime != null){
				iVipclubCartTime.timeOver();
			}
		}
		
	}
	
	/**
	 * 时间到接口
	 * 
	 *
	 */
	public interface IVipclubCartTime{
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
