package com.jalsalia.sdk.viplog.mechanism.timer;

import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.mechanism.TimeStrategy;

/**
 * 实时发送日志: sends as soon as a record is cached; with none, checks again after INTERVAL.
 */
public class RealTime_Strategy implements TimeStrategy.TimeStrategyImpl {

	static final long INTERVAL = 1000 * 3;

	@Override
	public boolean waitNextTime() throws Exception {
		while (DataStrategy.empty()) {
			Thread.sleep(INTERVAL);
		}
		return true;
	}

	@Override
	public void restore(Object... params) {
		if (params != null && params.length >= 1 && params[0] instanceof Thread) {
			((Thread) params[0]).interrupt();
		}
	}
}
