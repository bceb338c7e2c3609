/*
 * Sends the time_count_down broadcast once a minute: start posts a delayed message, and each time
 * the handler runs it broadcasts through the stored context and posts the next message, so the
 * cycle repeats with no call here that ends it.
 */
package com.prisavia.jalsalia.manage.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class TimeCountDownService {
	public static final String TIMECOUNTDOWN = "time_count_down";
	
	//1分钟更新一次
	public static final long CountDownTime = 60 * 1000;
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this
	 * service, so that thread must have one and messages are handled there.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//发送广播
			context.sendBroadcast(new Intent(TIMECOUNTDOWN));
			// Re-posting after each broadcast keeps the cycle alive; each extra start call begins
			// another independent chain, so two starts give two broadcasts per minute.
			handler.sendEmptyMessageDelayed(0, CountDownTime);
		}
		
	};

	private Context context;

	public TimeCountDownService(Context context){
		this.context = context;
	}
	
	public void start(){
		handler.sendEmptyMessageDelayed(0, CountDownTime);
	}
	
}
