/*
 * Holds the single static strategy that decides when the sender thread may upload. It starts as
 * the real-time strategy, is switched by init(), and is consulted through waitForSend() and end().
 */
package com.ralvevo.jalsalia.util.log.strategy;

import com.ralvevo.jalsalia.util.log.LogConfig;

/**
 * 控制何时发送日志逻辑.<br>
 * 使用策略模式
 *
 */
public class LogWhenStrategy {

	private static LogWhenStrategyImpl IMPL = new RealTime_Strategy();

	/**
	 * 初始化策略类.<br>
	 * @param type
	 *            <br>
	 *            0 实时上传<br>
	 *            1 Api空闲时上传,注意要非dalvik线程调用<br>
	 *            其他 按LogConfig.log_send_time间隔上传
	 */
	public static void init(int type) {
		// An instance is replaced only when its class differs from the requested one, so calling
		// init with the same type keeps the existing object, and an existing Interval_Strategy
		// keeps the interval it was built with.
		switch (type) {
		case 0:
			if (!(IMPL instanceof RealTime_Strategy)) {
				IMPL = new RealTime_Strategy();
			}
			break;

		case 1:
			if (!(IMPL instanceof ApiLeisure_Strategy)) {
				IMPL = new ApiLeisure_Strategy();
			}
			break;

		default:
			if (!(IMPL instanceof Interval_Strategy)) {
				IMPL = new Interval_Strategy(LogConfig.log_send_time);
			}
			break;
		}

	}

	/**
	 * 释放资源.
	 * @see Interval_Strategy
	 * @param params
	 */
	public static void end(Object... params) {
		if (IMPL != null) {
			IMPL.restore(params);
		}
	}

	/**
	 * 等待下次发送.
	 * 如没有日志数据，则进入等待状态.
	 * @see Interval_Strategy#waitNextTime()
	 * @return
	 */
	public static boolean waitForSend() {
		if (IMPL != null) {
			try {
				// An interrupt sent through end() makes the sleeping implementation throw; here it
				// is reported as false rather than propagated.
				return IMPL.waitNextTime();
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

}
