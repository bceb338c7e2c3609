package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * The submit button of the bound-card list: pays with the selected card, returning it as the back key does (outside edit mode).
 */
public class SubmitTouchListener implements View.OnTouchListener {

	private final BrilaviaBindCardsActivity activity;

	public SubmitTouchListener(BrilaviaBindCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && !BrilaviaBindCardsActivity.isEditMode(activity)) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		return true;
	}
}
