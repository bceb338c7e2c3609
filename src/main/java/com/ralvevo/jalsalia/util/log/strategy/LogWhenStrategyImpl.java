package com.ralvevo.jalsalia.util.log.strategy;

/**
 * The thread blocked in waitNextTime is stopped by restore() interrupting it.
 */
interface LogWhenStrategyImpl {
	
	/**
	 * 等待下次发送.<br>
	 * 等待被中断时会抛出异常
	 * @return
	 * @throws Exception
	 */
	public boolean waitNextTime() throws Exception;

	/**
	 * 还原之前的条件.
	 * @param params
	 */
	public void restore(Object...params);
	
}
