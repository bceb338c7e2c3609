/*
 * Blocks the sender thread until no API request is active and log data is queued. It polls every 3
 * seconds while idle with nothing queued, and every 0.5 seconds while requests are active. restore
 * interrupts a HandlerThread passed as the first argument to end the wait.
 */
package com.ralvevo.jalsalia.util.log.strategy;

import android.os.HandlerThread;

import com.ralvevo.jalsalia.util.api.ActiveRequests;

/**
 * 在Api空闲时上传.<br>
 * 空闲且没有数据时等待3秒,繁忙时等待0.5秒.<br>
 * 注意非Dalvik线程调用
 *
 */
class ApiLeisure_Strategy implements LogWhenStrategyImpl {
	
	/**Api繁忙的情况下,进入等待.**/
	final static long INTERVAL_SHORT = 500*1;
	final static long INTERVAL = 1000 * 3;
	final static long ASYNC_CONTENT=1;

	@Override
	public boolean waitNextTime() throws Exception {
			while(true){
				// ASYNC_CONTENT is 1, so the idle branch runs only when the active request count
				// is zero.
				if (ActiveRequests.count.get() < ASYNC_CONTENT) {
					if (!LogDataStrategy.isEmpty()) {
						return true;
					} else {
						Thread.sleep(INTERVAL);
					}
				} else {
					Thread.sleep(INTERVAL_SHORT);
				}
			}
		}
	

	@Override
	public void restore(Object... params) {
		if (params == null) {
			return;
		}
		if (params.length >= 1) {
			Object o = params[0];
			if (o instanceof HandlerThread) {
				((HandlerThread) o).interrupt();
			}
		}
	}

}
