/*
 * On the first touch of a gesture on the bound-card payment's scroll view, hides the soft keyboard
 * using the touched view's window token and closes the number pad through
 * Cvv2ClickListener.hidePad. It returns false for every event, so the scroll view still handles
 * the gesture.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * Touching the scrolling bound-card payment hides the keyboard and the number pad; the touch
 * still scrolls.
 */
public class ScrollTouchListener implements View.OnTouchListener {

	private final BrilaviaBindPayActivity activity;

	public ScrollTouchListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// The number pad is separate from the system keyboard, so it is closed by its own
			// call.
			Cvv2ClickListener.hidePad(activity);
		}
		return false;
	}
}
