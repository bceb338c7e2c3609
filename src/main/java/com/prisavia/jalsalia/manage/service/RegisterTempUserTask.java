/*
 * Requests a temporary user token off the UI thread. On success it stores the token, secret and
 * temp-user flag, then calls back; on failure it reports that instead.
 */
package com.prisavia.jalsalia.manage.service;

import android.content.Context;
import android.os.AsyncTask;

import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.model.TempTokenResult;
import com.jalsalia.sdk.middleware.service.UserService;
import com.jalsalia.sdk.util.SdkConfig;

public class RegisterTempUserTask extends AsyncTask<Object, Void, TempTokenResult>  {
	Context mContext;
	public interface RegisterCallback{
		public void onRegisterDone();
		public void onRegisterFailed();
	}
	RegisterCallback callback;
	
	public RegisterTempUserTask(Context context, RegisterCallback callback) {
		this.mContext = context;
		this.callback = callback;
	}
	@Override
	protected TempTokenResult doInBackground(Object... params) {
		TempTokenResult userResult = null;
		try {
			UserService userService = new UserService(mContext);
			userResult = userService.getTempToken();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return userResult;
	}
	@Override
    protected void onPostExecute(TempTokenResult userResult) {
		super.onPostExecute(userResult);
		if(userResult != null) {
			String user_token = userResult.getUser_token();
			// The secret goes into SdkConfig before the preferences are written, so the signing
			// config is updated before onRegisterDone runs.
			SdkConfig.self().setTokenSecret(userResult.getUser_scret());
			PreferencesUtils.addConfigInfo(mContext, "session_user_token", user_token);
			PreferencesUtils.addConfigInfo(mContext, "session_user_secret", userResult.getUser_scret());
			PreferencesUtils.addConfigInfo(mContext, "is_temp_user", true);
			if(callback != null) {
				callback.onRegisterDone();
			}
		} else {
			if(callback != null) {
				callback.onRegisterFailed();
			}
		}
		// Drops the Context after one run so the finished task does not keep it.
		mContext = null;
    }

}
