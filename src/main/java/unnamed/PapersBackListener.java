package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaPapersTypeActivity_02;

/**
 * The back button of the papers type screen: returns the chosen type, as the back key does.
 */
public class PapersBackListener implements View.OnTouchListener {

	private final BrilaviaPapersTypeActivity_02 activity;

	public PapersBackListener(BrilaviaPapersTypeActivity_02 activity) {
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
