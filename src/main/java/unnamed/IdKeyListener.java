package unnamed;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * The papers number field of the card payment takes digits and the letter X.
 */
public class IdKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'X', 'x' };

	private final BrilaviaCreditCardPayActivity_01 activity;

	public IdKeyListener(BrilaviaCreditCardPayActivity_01 activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
