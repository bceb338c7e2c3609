package com.prisavia.jalsalia.activity;

import android.os.AsyncTask;

import com.prisavia.jalsalia.R;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.ralvevo.jalsalia.manage.service.UserService;
import com.ralvevo.jalsalia.util.ValidateUtils;
import com.ralvevo.jalsalia.view.ToastManager;

/**
 * Registers the account typed in the register screen (an e-mail or a mobile number, with its
 * password). On success the other screens hear of the login and the screen goes back.
 */
public class RegisterTask extends AsyncTask<Integer, Void, UserResult> {

	private final RegisterActivity activity;

	public RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected UserResult doInBackground(Integer... params) {
		String loginType = ValidateUtils.isEmail(activity.username) ? "email" : "mobile";
		try {
			return new UserService().regist(activity.username, loginType, activity.username, activity.password, 0, "",
					"", "");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(UserResult result) {
		if (result == null) {
			ToastManager.show(activity, activity.getString(R.string.regist_failed));
			return;
		}
		RegisterActivity.broadcastLoginSuccess(activity);
		activity.goBack();
	}
}
