/*
 * Closes the card payment screen's error popup when the finger lifts. The popup is read from the
 * activity at that moment, not kept here.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * The OK button of the card payment's error popup: closes it.
 */
public class AuthOkTouchListener implements View.OnTouchListener {

	private final BrilaviaCreditCardPayActivity_01 activity;

	public AuthOkTouchListener(BrilaviaCreditCardPayActivity_01 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			BrilaviaCreditCardPayActivity_01.getErrorPopup(activity).dismiss();
		}
		// Every action is consumed, the down included, so this button keeps getting the gesture's
		// later up event.
		return true;
	}
}
