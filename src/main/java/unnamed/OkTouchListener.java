/*
 * Shows the pressed OK image while the finger is down, then restores the normal image and closes
 * the login's popup on release. The skin prefix is read from the activity on every event, so the
 * image names follow the current skin.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaLoginActivity;

/**
 * The OK button of the login's message popup: closes the popup.
 */
public class OkTouchListener implements View.OnTouchListener {

	private final BrilaviaLoginActivity activity;

	public OkTouchListener(BrilaviaLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		String prefix = BrilaviaLoginActivity.getSkinPrefix(activity);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			BrilaviaLoginActivity.getOkButton(activity).setImageBitmap(ResourceLoader.getBitmap(activity, prefix + "a00000ok_press"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			BrilaviaLoginActivity.getOkButton(activity).setImageBitmap(ResourceLoader.getBitmap(activity, prefix + "a00000ok"));
			BrilaviaLoginActivity.getPopupWindow(activity).dismiss();
		}
		// Returning true for the down event is what makes the view deliver the later up event to
		// this listener.
		return true;
	}
}
