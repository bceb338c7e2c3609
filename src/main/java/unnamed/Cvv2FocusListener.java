package unnamed;

import android.view.View;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * The cvv2 field getting the focus opens the number pad; losing it closes the pad.
 */
public class Cvv2FocusListener implements View.OnFocusChangeListener {

	private final BrilaviaCreditCardPayActivity_01 activity;

	public Cvv2FocusListener(BrilaviaCreditCardPayActivity_01 activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Cvv2ClickListener.showPad(activity, BrilaviaCreditCardPayActivity_01.getCvv2Input(activity), 3);
		} else {
			Cvv2ClickListener.hidePad(activity);
		}
	}
}
