/*
 * Limits an input field to the ten ASCII digits. NumberKeyListener accepts only key presses whose
 * character is in getAcceptedChars, and getInputType asks for a numeric soft keyboard.
 */
package unnamed;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import com.brilavia.ui.BrilaviaRegisterActivity;

/**
 * The card number field of the registration takes digits only.
 */
public class FieldKeyListener extends NumberKeyListener {

	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	private final BrilaviaRegisterActivity activity;

	public FieldKeyListener(BrilaviaRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return DIGITS;
	}

	/**
	 * This is the keyboard type requested from the input method, separate from the character check
	 * above.
	 */
	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
