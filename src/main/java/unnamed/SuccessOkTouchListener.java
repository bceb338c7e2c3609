package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaNextRegisterActivity;

/**
 * The OK button of the registration's success popup: closes it and the registration.
 */
public class SuccessOkTouchListener implements View.OnTouchListener {

	private final BrilaviaNextRegisterActivity activity;

	public SuccessOkTouchListener(BrilaviaNextRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			BrilaviaNextRegisterActivity.getSuccessPopup(activity).dismiss();
			activity.finish();
		}
		return true;
	}
}
