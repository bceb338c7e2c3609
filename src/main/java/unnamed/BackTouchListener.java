package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * The back button of the bound-card list: leaves edit mode, or returns the selected card, as the back key does.
 */
public class BackTouchListener implements View.OnTouchListener {

	private final BrilaviaBindCardsActivity activity;

	public BackTouchListener(BrilaviaBindCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		return true;
	}
}
