/*
 * On the first touch of a gesture on the registration form's scroll view, hides the soft keyboard
 * through the input method manager. It returns false for every event, so the scroll view still
 * receives the gesture and scrolls.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brilavia.ui.BrilaviaNextRegisterActivity;

/**
 * Touching the scrolling registration form hides the soft keyboard; the touch still scrolls.
 */
public class ScrollTouchListener3 implements View.OnTouchListener {

	private final BrilaviaNextRegisterActivity activity;

	public ScrollTouchListener3(BrilaviaNextRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN triggers the hide, so a drag does not call the input method manager on
		// every move.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return false;
	}
}
