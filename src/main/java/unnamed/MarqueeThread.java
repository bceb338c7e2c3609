package unnamed;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * Moves the list of banks along: asks the screen's handler for a step every 50 ms while the screen
 * is shown.
 */
public class MarqueeThread extends Thread {

	private final BrilaviaCreditCardPayActivity_01 activity;

	public MarqueeThread(BrilaviaCreditCardPayActivity_01 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!activity.isFinishing()) {
			activity.handler.sendEmptyMessage(MessageHandler.MARQUEE_STEP);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
