/*
 * Swaps the account button's image between its pressed and normal versions while it is touched. On
 * release, it opens the login activity if the pay-way screen's enabled flag is set. Image names
 * are built from the screen's language prefix, such as prefix plus a00000way_account_press while
 * the button is held.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaPayMoneyWayActivity;
import com.brilavia.ui.BrilaviaLoginActivity;

/**
 * The account button of the pay-way screen: opens the account login.
 */
public class SecondButtonTouchListener implements View.OnTouchListener {

	private final BrilaviaPayMoneyWayActivity activity;

	public SecondButtonTouchListener(BrilaviaPayMoneyWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The prefix is read on every event, including moves that change nothing.
		String prefix = BrilaviaPayMoneyWayActivity.getLanguagePrefix(activity);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// ResourceLoader reloads the image on each press and release. If the app lacks the
			// name, the pressed image falls back to a grey placeholder and the normal one to blue.
			BrilaviaPayMoneyWayActivity.getLeftButton(activity).setImageBitmap(
					ResourceLoader.getBitmap(activity, prefix + "a00000way_account_press"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			BrilaviaPayMoneyWayActivity.getLeftButton(activity).setImageBitmap(
					ResourceLoader.getBitmap(activity, prefix + "a00000way_account"));
			// The normal image is restored before the flag is checked, so even a disabled button
			// returns to its normal image.
			if (BrilaviaPayMoneyWayActivity.isEnabledFlag(activity)) {
				activity.startActivity(new Intent(activity, BrilaviaLoginActivity.class));
			}
		}
		return true;
	}
}
