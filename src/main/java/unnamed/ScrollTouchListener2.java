/*
 * On the first touch of a gesture on the registration's scroll view, asks the input method manager
 * to hide the soft keyboard for the window holding the touched view. It never consumes an event,
 * so the view still scrolls.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brilavia.ui.BrilaviaRegisterActivity;

/**
 * Touching the scrolling registration hides the soft keyboard; the touch still scrolls.
 */
public class ScrollTouchListener2 implements View.OnTouchListener {

	private final BrilaviaRegisterActivity activity;

	public ScrollTouchListener2(BrilaviaRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// With flags 0, the keyboard is hidden however it was opened.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return false;
	}
}
