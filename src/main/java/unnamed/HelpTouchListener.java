package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * The help button of the bound-card payment: tells how the payment works.
 */
public class HelpTouchListener implements View.OnTouchListener {

	private final BrilaviaBindPayActivity activity;

	public HelpTouchListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			BrilaviaBindPayActivity.showMessagePopup(activity,
					"选择已绑定的银行卡，获取并填写短信验证码后即可完成支付。", 1);
		}
		return true;
	}
}
