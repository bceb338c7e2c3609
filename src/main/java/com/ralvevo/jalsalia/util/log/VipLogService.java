package com.ralvevo.jalsalia.util.log;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.ralvevo.jalsalia.util.log.strategy.LogDataStrategy;
import com.ralvevo.jalsalia.util.log.strategy.LogWhenStrategy;

/**
 * 日志上传服务: on its own thread it waits as the send strategy (LogConfig.log_send_way) says and
 * uploads the queued log records, until the service stops.
 */
public class VipLogService extends Service {

	private HandlerThread whenThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogWhenStrategy.init(LogConfig.log_send_way);
		whenThread = new HandlerThread(LogConfig.WHEN_THEAD);
		whenThread.start();
		new Handler(whenThread.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				while (LogConfig.log_switch && LogWhenStrategy.waitForSend()) {
					LogDataStrategy.upload(VipLogService.this);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		LogWhenStrategy.end(whenThread);
		whenThread.quit();
		super.onDestroy();
	}
}
