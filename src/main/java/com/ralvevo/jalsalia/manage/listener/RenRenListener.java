/*
 * Reacts to the RMConnectCenter auth check for LoginActivity. A failure shows the AuthException
 * toast. A success copies the signed-in user's name and access token from the connect center's
 * UserInfo into a UserResult created on first use.
 */
package com.ralvevo.jalsalia.manage.listener;

import android.os.Message;

import com.jalsalia.sdk.middleware.model.UserResult;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;

public class RenRenListener implements RMConnectCenter.AuthVerifyListener{

	private LoginActivity loginActivity;
	
	private UserResult user;
	
	private RMConnectCenter renren;
	
	public RenRenListener(LoginActivity loginActivity,RMConnectCenter renren){
		this.loginActivity = loginActivity;
		this.renren = renren;
	}
	
	@Override
	public void onAuthVerifyFailed() {
		ToastManager.show(loginActivity, loginActivity.getString(R.string.AuthException));
	}

	@Override
	public void onAuthVerifySuccess() {
		// Success is ignored when no connect center was given or it reports no login, so
		// getUserInfo is read only for a logged-in session.
		if (renren == null || !renren.hasLogin()) {
			return ;
		}
		UserInfo userInfo = renren.getUserInfo();
		String nickName = userInfo.getUserName();
		String access_token = userInfo.getAccessToken();
		if (user == null) {
			user = new UserResult();
		}
		user.setUser_name(nickName);
		user.setAccess_token(access_token);
		Message msg = new Message();
		msg.what = 3;
		msg.obj = user;
	}

}
