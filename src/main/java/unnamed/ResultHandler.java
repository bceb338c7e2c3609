package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.brilavia.ui.BrilaviaOrderFromActivity;

/**
 * Shows the sms code countdown on the order confirmation's get-code button; at 0 the button may be
 * used again. -1 (the payment is over) stops the countdown.
 */
public class ResultHandler extends Handler {

	private final BrilaviaOrderFromActivity activity;
	private boolean stopped;

	public ResultHandler(BrilaviaOrderFromActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what < 0) {
			stopped = true;
			return;
		}
		if (msg.what == CodeRequestThread.WAIT_SECONDS) {
			stopped = false;
		}
		if (stopped) {
			return;
		}
		Button button = BrilaviaOrderFromActivity.getCodeButton(activity);
		if (msg.what > 0) {
			button.setText(msg.what + "秒后重新获取");
		} else {
			button.setText("重新获取验证码");
			button.setEnabled(true);
			button.setFocusable(true);
			button.setBackgroundDrawable(ResourceLoader.loadDrawable(activity,
					BrilaviaOrderFromActivity.getResourcePrefix(activity) + "a00000hqyzmbtn"));
		}
	}
}
