package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * Scrolling the bound-card list closes a bank's tip; the touch still scrolls.
 */
public class ScrollTouchListener4 implements View.OnTouchListener {

	private final BrilaviaBindCardsActivity activity;

	public ScrollTouchListener4(BrilaviaBindCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (BrilaviaBindCardsActivity.getBankPopup(activity) != null) {
			BrilaviaBindCardsActivity.getBankPopup(activity).dismiss();
		}
		return false;
	}
}
