/*
 * Closes the registration's failure popup when a touch on the OK button ends. It fetches the popup
 * from the activity on every release instead of holding it, so it closes whichever popup the
 * activity holds at that moment.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaNextRegisterActivity;

/**
 * The OK button of the registration's failure popup: closes the popup.
 */
public class FailureOkTouchListener implements View.OnTouchListener {

	private final BrilaviaNextRegisterActivity activity;

	public FailureOkTouchListener(BrilaviaNextRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the release acts, but returning true consumes the down and move events too, so the
		// view's own click handling never runs.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			BrilaviaNextRegisterActivity.getFailurePopup(activity).dismiss();
		}
		return true;
	}
}
