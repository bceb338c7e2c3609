/*
 * Reports the holder name's length to the card payment activity after each edit. The length is
 * counted after trimming, and the two other TextWatcher hooks are left empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * Keeps the length of the holder's name on the card payment screen.
 */
public class HolderNameWatcher implements TextWatcher {

	private final BrilaviaCreditCardPayActivity_01 activity;

	public HolderNameWatcher(BrilaviaCreditCardPayActivity_01 activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: " ab c " trims to "ab c" and gives 4; an entry of spaces alone gives 0, so
		// blanks never count as a name.
		BrilaviaCreditCardPayActivity_01.setHolderNameLen(activity, s.toString().trim().length());
	}
}
