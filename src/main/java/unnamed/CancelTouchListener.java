/*
 * The button's image dims to 60% opacity while pressed and returns to full opacity on release.
 * Then the popup is dismissed, and no removal or reload task is started.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * The cancel button of the bound-card list's popup: closes it, keeping the card.
 */
public class CancelTouchListener implements View.OnTouchListener {

	private final BrilaviaBindCardsActivity activity;
	private final ImageButton button;

	public CancelTouchListener(BrilaviaBindCardsActivity activity, ImageButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setAlpha(0.6f);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setAlpha(1f);
			// The popup is taken from the activity, where the edit button records it when it opens
			// the confirmation.
			BrilaviaBindCardsActivity.getCardPopup(activity).dismiss();
		}
		return true;
	}
}
