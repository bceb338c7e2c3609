package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * The get-code button of the bound-card payment: asks the server for the sms code of the chosen card, once a card is chosen and no code is coming.
 */
public class ConfirmTouchListener implements View.OnTouchListener {

	private final BrilaviaBindPayActivity activity;

	public ConfirmTouchListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (BrilaviaBindPayActivity.isBankValid(activity) && !BrilaviaBindPayActivity.isBindReady(activity)) {
				activity.runWithProgress(null, "获取验证码", "请稍后......", 0);
			}
		}
		return true;
	}
}
