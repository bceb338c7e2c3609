package unnamed;

import android.view.View;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * The sms code field of the bound-card payment getting the focus opens the number pad; losing it
 * closes the pad.
 */
public class SmsFocusListener implements View.OnFocusChangeListener {

	private final BrilaviaBindPayActivity activity;

	public SmsFocusListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Cvv2ClickListener.showPad(activity, BrilaviaBindPayActivity.getSmsCodeEdit(activity), SmsClickListener.SMS_CODE_LENGTH);
		} else {
			Cvv2ClickListener.hidePad(activity);
		}
	}
}
