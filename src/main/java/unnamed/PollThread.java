package unnamed;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * Counts down the wait for the sms code of the bound-card payment: sends the seconds left (60 to 0),
 * one a second, to the screen's handler while the screen waits.
 */
public class PollThread extends Thread {

	private final BrilaviaBindPayActivity activity;

	public PollThread(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int second = CodeRequestThread.WAIT_SECONDS; second >= 0 && activity.pollingActive; second--) {
			activity.handler.sendEmptyMessage(second);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
