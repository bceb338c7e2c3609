package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * The OK button of the card payment's notes popup: closes it and puts its text back at the top.
 */
public class ScrollOkTouchListener implements View.OnTouchListener {

	private final BrilaviaCreditCardPayActivity_01 activity;
	private final ScrollView scrollView;

	public ScrollOkTouchListener(BrilaviaCreditCardPayActivity_01 activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrollView.scrollTo(0, 0);
			BrilaviaCreditCardPayActivity_01.getInfoPopup(activity).dismiss();
		}
		return true;
	}
}
