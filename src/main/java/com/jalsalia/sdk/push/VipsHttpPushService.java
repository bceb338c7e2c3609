/*
 * Polls for notifications with a repeating AlarmManager alarm instead of a live connection.
 * registerAlarm schedules the alarm to fire at once and then every ALARM_PERIOD, delivering
 * ACTION_ON_ALARM to this service, and registers a shutdown receiver that cancels it. The static
 * isRegisterAlarm flag stops a second registration within the same process. On each alarm, onStart
 * fetches notifications during working hours and then calls registerAlarm again, which does
 * nothing while the flag is set.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.Utils;

import java.util.Date;

public class VipsHttpPushService extends Service {
    public static final String LOG_TAG = "vipsHttpPush";
    
    public static final String ACTION_START = "vips.START";
    public static final String ACTION_STOP = "vips.STOP";
    public static final String ACTION_FETCH = "vips.FETCH";
    public static final String ACTION_ON_ALARM = "com.jalsalia.pushClient.ON_ALARM";
    public static final String ACTION_ON_REGISTER = "com.jalsalia.pushClient.REGISTER";
    
    /**
     * Set by registerAlarm and cleared by the shutdown receiver; as a static field it starts false
     * in every new process.
     */
    public static boolean isRegisterAlarm = false;
    //轮询间隔
    public static long ALARM_PERIOD = 15*60*1000;
    
    public static final boolean registerAlarm(Context context){
    	boolean isSuccess = false;
    	if(isRegisterAlarm){
    		MqttService.log("已经启动pull服务，无法再启动");
    	}else{
    		//这段是处理alarm，开始启动轮询
            AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(VipsHttpPushService.ACTION_ON_ALARM);
            intent.setClass(context, VipsHttpPushService.class); 
            // The shutdown receiver builds the same intent with request code 0, so it gets a
            // matching PendingIntent to cancel. FLAG_IMMUTABLE exists only from API 23, so older
            // releases pass 0.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            // ELAPSED_REALTIME_WAKEUP wakes the device; the first firing is now and the next ones
            // follow every 15*60*1000 = 900,000 ms.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), ALARM_PERIOD, pendingIntent);
            isRegisterAlarm = true;
            isSuccess = true;
            //add registerReceiver
            //这段增加对shutdown广播的接收，从而停止alarm的使用
            IntentFilter filter = new IntentFilter("com.jalsalia.purchase.push.shutdown");
            // Only this app may send the shutdown.
            NotificationManage.registerShutdownReceiver(context, shutdownReceiver, filter);
    	}
    	return isSuccess;
    }
    
    private static BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context context, Intent intent) {
			//如果收到shutdown消息时候，停止alarm 并且注销掉本身
			AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            Intent newIntent = new Intent(VipsHttpPushService.ACTION_ON_ALARM);
            newIntent.setClass(context, VipsHttpPushService.class); 
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, newIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            am.cancel(pendingIntent);
            isRegisterAlarm = false;
            // Unregisters itself, so a later registerAlarm can register it again.
            context.unregisterReceiver(this); 
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
    public void onStart(Intent intent, int startId) { 
	     super.onStart(intent, startId);  
	     // A null intent is ignored.
	     if(Utils.isNull(intent)){
	    	 return;
	     }else{
	    	 String action = intent.getAction();
	    	 	if(ACTION_ON_ALARM.equals(action)){
	    	 		if(checkIsWorkTime()){
	    	 			NotificationManage.fetchNotification(this.getApplicationContext());
	    	 		}
	    	 		// Schedules anew only when the flag is false, e.g. in a process that started
	    	 		// again.
	    	 		registerAlarm(this.getApplicationContext());
	    	 	}else if(ACTION_ON_REGISTER.equals(action)){
	    	 		registerAlarm(this.getApplicationContext());
	    	 	}
	     }
    } 
	
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY,startId);
	}
	
	@Override
	public void onDestroy() {
		// Destroying this service asks NotificationManage to start the push service.
		NotificationManage.startPushService(this);
	}

	/**
	 * Uses the local hour: 8 through 22 give true, so 07:59 gives false, 22:30 true and 23:00
	 * false.
	 */
	public static boolean checkIsWorkTime(){
		Date date = new Date();
		int hours = date.getHours();
		boolean flag = false;
		if(hours >= 8 && hours <= 22){
			flag = true;
		}
		FWLog.debug("checkIsWorkTime >> time: " + hours+",ret = "+flag);
		return flag;
	}
}
