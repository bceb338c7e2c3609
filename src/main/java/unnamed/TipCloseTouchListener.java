package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * The OK button of the bound-card payment's result popup: closes it, and after a payment that went through leaves the screen.
 */
public class TipCloseTouchListener implements View.OnTouchListener {

	private final BrilaviaBindPayActivity activity;

	public TipCloseTouchListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.popupWindow.dismiss();
			if (BrilaviaBindPayActivity.isBindSucceeded(activity)) {
				activity.finish();
			}
		}
		return true;
	}
}
