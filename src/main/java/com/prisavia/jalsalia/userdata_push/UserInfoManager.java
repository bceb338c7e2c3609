package com.prisavia.jalsalia.userdata_push;

import com.jalsalia.sdk.middleware.model.UserResult;

/**
 * Holds the signed-in user's base info, set by the sign-in and register screens.
 */
public class UserInfoManager {

	private static final UserInfoManager instance = new UserInfoManager();

	private UserResult mUserInfo;

	public static UserInfoManager getInstance() {
		return instance;
	}

	public UserResult getmUserInfo() {
		return mUserInfo;
	}

	public void setmUserInfo(UserResult mUserInfo) {
		this.mUserInfo = mUserInfo;
	}
}
