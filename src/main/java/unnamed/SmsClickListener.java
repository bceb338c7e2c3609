package unnamed;

import android.view.View;

import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * A tap on the sms code field of the bound-card payment opens the number pad for the six digits.
 */
public class SmsClickListener implements View.OnClickListener {

	static final int SMS_CODE_LENGTH = 6;

	private final BrilaviaBindPayActivity activity;

	public SmsClickListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Cvv2ClickListener.showPad(activity, BrilaviaBindPayActivity.getSmsCodeEdit(activity), SMS_CODE_LENGTH);
	}
}
