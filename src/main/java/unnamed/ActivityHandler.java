package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * Shows the sms code countdown on the bound-card payment's get-code button; at 0 a new code may be
 * asked for. -1 (the payment is over) stops it.
 */
public class ActivityHandler extends Handler {

	private final BrilaviaBindPayActivity activity;
	private boolean stopped;

	public ActivityHandler(BrilaviaBindPayActivity activity) {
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
		Button button = BrilaviaBindPayActivity.getVerifyButton(activity);
		if (msg.what > 0) {
			button.setText(msg.what + "秒后重新获取");
		} else {
			button.setText("重新获取验证码");
			BrilaviaBindPayActivity.setBindReady(activity, false);
			button.setBackgroundDrawable(ResourceLoader.loadDrawable(activity,
					BrilaviaBindPayActivity.getResourcePrefix(activity) + "a00000hqyzmbtn"));
		}
	}
}
