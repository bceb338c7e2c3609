package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * The bank name of the bound-card payment: opens the list of bound cards, as a tap on the card does.
 */
public class BankTouchListener implements View.OnTouchListener {

	private final BrilaviaBindPayActivity activity;

	public BankTouchListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			new ContentTouchListener(activity).onTouch(v, event);
		}
		return true;
	}
}
