package unnamed;

import android.view.View;

import com.brilavia.ui.BrilaviaLoginActivity;

/**
 * Leaving the account field of the login checks the account's level and status.
 */
public class AccountFocusListener implements View.OnFocusChangeListener {

	private final BrilaviaLoginActivity activity;

	public AccountFocusListener(BrilaviaLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && BrilaviaLoginActivity.getAccountInput(activity).getText().toString().trim().length() > 0) {
			activity.runWithProgress(null, "查询账户", "请稍后......", 1);
		}
	}
}
