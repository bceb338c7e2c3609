package com.jalsalia.sdk.viplog.mechanism;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalsalia.sdk.viplog.Function;

/**
 * Sends the cached log records in the background: a thread waits for the time strategy and,
 * while the network is up, hands the next record to the data strategy's uploader.
 */
public class LogService extends Service {

	private Thread sender;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (sender == null || !sender.isAlive()) {
			sender = new Thread("viplog_send") {
				@Override
				public void run() {
					while (!isInterrupted() && TimeStrategy.waitForSend()) {
						if (Function.isConnected()) {
							DataStrategy.Upload();
						}
					}
				}
			};
			sender.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		TimeStrategy.end(sender);
		if (sender != null) {
			sender.interrupt();
			sender = null;
		}
		super.onDestroy();
	}
}
