package com.prisavia.jalsalia.activity;

import java.util.TimerTask;

/**
 * Ends the "press Back again to exit" window of the main screen: after it runs, Back warns again
 * instead of exiting.
 */
public class ExitTimerTask extends TimerTask {

	private final MyMainActivity activity;

	public ExitTimerTask(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressedOnce = false;
	}
}
