/*
 * Blocks the sender thread until the data queue holds something, rechecking every 3 seconds. It
 * never returns anything but true and is left early only through the exception raised when restore
 * interrupts a HandlerThread given as the first argument.
 */
package com.ralvevo.jalsalia.util.log.strategy;

import android.os.HandlerThread;

/***
 * 实时发送日志.<br>
 * 当没有数据时,则等待一个日志发送间隔后再检查.
 *
 */
class RealTime_Strategy implements LogWhenStrategyImpl {

	final static long INTERVAL = 1000 * 3;

	@Override
	public boolean waitNextTime() throws Exception {
		while (true) {
			if (LogDataStrategy.isEmpty()) {
				Thread.sleep(INTERVAL);
			} else {
				return true;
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
