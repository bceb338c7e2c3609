/*
 * Swaps the pay-way screen's center button between its pressed and normal images as a touch goes
 * down and then up. On release it finishes the activity, but only while the activity's enabled
 * flag is set; otherwise the screen stays open.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaPayMoneyWayActivity;

/**
 * The back button of the pay-way screen: closes it.
 */
public class FirstButtonTouchListener implements View.OnTouchListener {

	private final BrilaviaPayMoneyWayActivity activity;

	public FirstButtonTouchListener(BrilaviaPayMoneyWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Read before the action check, so it is fetched on every event, moves included. The image
		// names therefore follow the activity's current language prefix.
		String prefix = BrilaviaPayMoneyWayActivity.getLanguagePrefix(activity);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			BrilaviaPayMoneyWayActivity.getCenterButton(activity).setImageBitmap(
					ResourceLoader.getBitmap(activity, prefix + "a00000back_press"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			BrilaviaPayMoneyWayActivity.getCenterButton(activity).setImageBitmap(
					ResourceLoader.getBitmap(activity, prefix + "a00000back"));
			if (BrilaviaPayMoneyWayActivity.isEnabledFlag(activity)) {
				activity.finish();
			}
		}
		return true;
	}
}
