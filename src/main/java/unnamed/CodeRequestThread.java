package unnamed;

import android.os.Handler;

import com.brilavia.ui.BrilaviaNextRegisterActivity;
import com.brilavia.ui.BrilaviaOrderFromActivity;

/**
 * Counts down the wait before a new sms code may be asked for: sends the seconds left (60 to 0),
 * one a second, to the screen's handler.
 */
public class CodeRequestThread extends Thread {

	static final int WAIT_SECONDS = 60;

	private final Handler handler;

	public CodeRequestThread(BrilaviaOrderFromActivity activity) {
		this.handler = activity.handler;
	}

	public CodeRequestThread(BrilaviaNextRegisterActivity activity) {
		this.handler = activity.handler;
	}

	@Override
	public void run() {
		for (int second = WAIT_SECONDS; second >= 0; second--) {
			handler.sendEmptyMessage(second);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
