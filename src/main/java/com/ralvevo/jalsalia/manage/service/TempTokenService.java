package com.ralvevo.jalsalia.manage.service;

import com.jalsalia.sdk.middleware.model.UserResult;

/**
 * 登录 (UserService's sign-in, and the user a token stands for).
 */
public class TempTokenService extends UserService {

	public UserResult loginByToken(String token) throws Exception {
		return getUserBaseInfo(token);
	}
}
