/*
 * Swaps the pay-way screen's right button between its pressed and normal card images as a touch
 * goes down and up. On release, it starts the card payment screen only when the screen's enabled
 * flag is set.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaPayMoneyWayActivity;
import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * The bank-card button of the pay-way screen: opens the card payment.
 */
public class ThirdButtonTouchListener implements View.OnTouchListener {

	private final BrilaviaPayMoneyWayActivity activity;

	public ThirdButtonTouchListener(BrilaviaPayMoneyWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The language prefix goes before both image names, so each language has its own pair of
		// bitmaps.
		String prefix = BrilaviaPayMoneyWayActivity.getLanguagePrefix(activity);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			BrilaviaPayMoneyWayActivity.getRightButton(activity).setImageBitmap(
					ResourceLoader.getBitmap(activity, prefix + "a00000way_card_press"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			BrilaviaPayMoneyWayActivity.getRightButton(activity).setImageBitmap(
					ResourceLoader.getBitmap(activity, prefix + "a00000way_card"));
			// The normal image comes back even when the flag is off; only the screen start is held
			// back.
			if (BrilaviaPayMoneyWayActivity.isEnabledFlag(activity)) {
				activity.startActivity(new Intent(activity, BrilaviaCreditCardPayActivity_01.class));
			}
		}
		// Returning true consumes the ACTION_DOWN, so this listener also gets the ACTION_UP that
		// follows it.
		return true;
	}
}
