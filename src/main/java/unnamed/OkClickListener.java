package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaOrderFromActivity;

/**
 * The OK button of the order confirmation's result popup: closes it, and after a payment that went
 * through leaves the card-pay screen.
 */
public class OkClickListener implements View.OnTouchListener {

	private final BrilaviaOrderFromActivity activity;

	public OkClickListener(BrilaviaOrderFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activity.successPopup != null) {
				activity.successPopup.dismiss();
			}
			if (BrilaviaOrderFromActivity.isPaymentSucceeded(activity)) {
				activity.finish();
			}
		}
		return true;
	}
}
