package com.jalsalia.sdk.viplog.mechanism;

/**
 * 数据上传时机策略: decides when LogService sends the next cached record.
 */
public class TimeStrategy {

	private static TimeStrategyImpl IMPL;

	public static void setStrategy(TimeStrategyImpl impl) {
		IMPL = impl;
	}

	/**
	 * Blocks until the strategy says to send; false when no strategy is set or the wait was
	 * interrupted.
	 */
	public static boolean waitForSend() {
		if (IMPL == null) {
			return false;
		}
		try {
			return IMPL.waitNextTime();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Releases the strategy's wait (e.g. interrupts the sending thread passed first).
	 */
	public static void end(Object... params) {
		if (IMPL != null) {
			IMPL.restore(params);
		}
	}

	/**
	 * 上传时机接口
	 */
	public interface TimeStrategyImpl {
		boolean waitNextTime() throws Exception;

		void restore(Object... params);
	}
}
