/*
 * Counts down a stored number of seconds from the moment that number last changed, and reading it
 * gives the seconds still left.
 */
package com.synerel.sdk.cart.common;

public class Timer {

	private long recordTime;
	private long differenceTime;
	private long hourglass ;
	public Timer() {
		recordTime = System.currentTimeMillis();
	}

	/**
	 * 获得剩余时间（秒）
	 */
	public long getHourglass() {
		// Integer division drops partial seconds, and the result goes negative once more time has
		// passed than was set.
		differenceTime = (System.currentTimeMillis() - recordTime)/1000;
		return hourglass - differenceTime;
	}

	public void setHourglass(long hourglass) {
		// Setting the same value again keeps the countdown running instead of restarting it.
		if(this.hourglass != hourglass){
			recordTime = System.currentTimeMillis();
		}
		this.hourglass = hourglass;
	}
}
