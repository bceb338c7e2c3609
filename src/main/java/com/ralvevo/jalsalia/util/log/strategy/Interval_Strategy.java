/*
 * Waits for the next send on a fixed interval. When the data queue is empty it sleeps once for the
 * constructor's interval and then returns true regardless, so the caller wakes at least once per
 * interval. restore interrupts a HandlerThread passed as the first argument.
 */
package com.ralvevo.jalsalia.util.log.strategy;

import android.os.HandlerThread;

/**
 * 间隔时间发送日志.<br>
 * 当没有数据时,则等待一个间隔时间.
 *
 */
class Interval_Strategy implements LogWhenStrategyImpl {
	
	private long INTERVAL = 1000 * 3;
	
	public Interval_Strategy(long interval){
		this.INTERVAL=interval;
	}

	@Override
	public boolean waitNextTime() throws Exception {
		if(LogDataStrategy.isEmpty()){
			Thread.sleep(INTERVAL);
		}
		return true;
	}


	@Override
	public void restore(Object...params) {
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
