package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavia.ui.BrilaviaRegisterActivity;

/**
 * The id number field of the registration: the check letter x is written as a capital X.
 */
public class TextChangeListener implements TextWatcher {

	private final BrilaviaRegisterActivity activity;

	public TextChangeListener(BrilaviaRegisterActivity activity) {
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
		int x = s.toString().indexOf('x');
		if (x >= 0) {
			s.replace(x, x + 1, "X");
		}
	}
}
