package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaOrderFromActivity;

/**
 * The OK button of the order confirmation's error popup: closes the popup.
 */
public class ErrorOkListener implements View.OnTouchListener {

	private final BrilaviaOrderFromActivity activity;

	public ErrorOkListener(BrilaviaOrderFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && activity.errorPopup != null) {
			activity.errorPopup.dismiss();
		}
		return true;
	}
}
