/*
 * Finishes the bound-card payment screen when the finger lifts. Down and move events are consumed
 * without effect so that the up event still arrives.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * The back button of the bound-card payment: leaves it.
 */
public class CloseTouchListener implements View.OnTouchListener {

	private final BrilaviaBindPayActivity activity;

	public CloseTouchListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.finish();
		}
		return true;
	}
}
