/*
 * Dismisses the registration screen's message popup when the finger lifts off the OK button, and
 * consumes every touch event it gets.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaRegisterActivity;

/**
 * The OK button of the registration's message popup: closes the popup.
 */
public class PopupConfirmTouchListener implements View.OnTouchListener {

	private final BrilaviaRegisterActivity activity;

	public PopupConfirmTouchListener(BrilaviaRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The popup is fetched from the activity with no null check, so it must exist while
			// this button is shown.
			BrilaviaRegisterActivity.getPopupWindow(activity).dismiss();
		}
		// Returning true for the down and move events too keeps the whole gesture with this
		// button.
		return true;
	}
}
