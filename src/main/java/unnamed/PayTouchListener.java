package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * The button of the bound-card payment's message popup: closes the popup; on the submit kind of
 * message (layout type 0) it also sends the payment.
 */
public class PayTouchListener implements View.OnTouchListener {

	private final BrilaviaBindPayActivity activity;
	private final int layoutType;
	private final ImageButton button;

	public PayTouchListener(BrilaviaBindPayActivity activity, int layoutType, ImageButton button) {
		this.activity = activity;
		this.layoutType = layoutType;
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setAlpha(0.6f);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setAlpha(1f);
			if (BrilaviaBindPayActivity.getPromptWindow(activity) != null) {
				BrilaviaBindPayActivity.getPromptWindow(activity).dismiss();
			}
			if (layoutType == 0) {
				activity.runWithProgress(null, "支付", "请稍后......", 1);
			}
		}
		return true;
	}
}
