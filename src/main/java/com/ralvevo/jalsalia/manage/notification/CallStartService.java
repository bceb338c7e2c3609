package com.ralvevo.jalsalia.manage.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalsalia.sdk.util.MyLog;

/**
 * 去电监听服务: started by AutoBootBroadcast when an outgoing call begins; it notes the call and
 * stops.
 */
public class CallStartService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyLog.debug(CallStartService.class, "outgoing call");
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
