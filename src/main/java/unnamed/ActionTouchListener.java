package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * The pay button of the bound-card payment: sends the sms code, once one was asked for and typed in.
 */
public class ActionTouchListener implements View.OnTouchListener {

	private final BrilaviaBindPayActivity activity;

	public ActionTouchListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!BrilaviaBindPayActivity.isRequested(activity)) {
				BrilaviaBindPayActivity.showMessagePopup(activity, "请先获取短信验证码", 1);
			} else if (BrilaviaBindPayActivity.getSmsCodeEdit(activity).getText().length() == 0) {
				BrilaviaBindPayActivity.showMessagePopup(activity, "请输入短信验证码", 1);
			} else {
				activity.runWithProgress(null, "支付", "请稍后......", 1);
			}
		}
		return true;
	}
}
