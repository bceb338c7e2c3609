/*
 * Finishes the order details screen when a touch on its back button ends. Other actions only get
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaOrderInfoActivity;

/**
 * The back button of the order details: closes the screen.
 */
public class BackButtonListener implements View.OnTouchListener {

	private final BrilaviaOrderInfoActivity activity;

	public BackButtonListener(BrilaviaOrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.finish();
		}
		// Consuming the down event is what keeps the matching up event coming to this listener.
		return true;
	}
}
