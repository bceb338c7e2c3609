package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * The list of banks moves by itself; touching it does not scroll it.
 */
public class BankScrollTouchListener implements View.OnTouchListener {

	private final BrilaviaCreditCardPayActivity_01 activity;

	public BankScrollTouchListener(BrilaviaCreditCardPayActivity_01 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
