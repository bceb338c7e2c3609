/*
 * Finishes a Weibo login for LoginActivity: from the authorization bundle it takes the token, uid
 * and expiry, asks the users API for that uid's profile, and on reply copies the screen name,
 * token and expiry into a UserResult that it hands to the activity's handler. Every failure,
 * cancellation or error ends in a toast on the activity instead.
 */
package com.ralvevo.jalsalia.manage.listener;

import android.os.Bundle;
import android.os.Message;

import com.ralvevo.jalsalia.manage.api.UsersAPI;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaListener implements WeiboAuthListener {

	private UserResult user;
	private LoginActivity loginActivity;
	

	public SinaListener(LoginActivity activity) {
		this.loginActivity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
			
		try {
			String token = values.getString("access_token");
			final String uid = values.getString("uid");
			final String expires_in = values.getString("expires_in");

			// 使用微博API获取登录用户的昵称
			UsersAPI usersApi = new UsersAPI(new Oauth2AccessToken(token,
					expires_in));
			// Long.valueOf throws when uid is null or not numeric; that is caught below and shown
			// as a toast.
			usersApi.show(Long.valueOf(uid).longValue(), new RequestListener() {

				@Override
				public void onIOException(IOException e) {
					// 使用Toast显示错误
					ToastManager.show(loginActivity,e.getMessage());
				}

				@Override
				public void onError(WeiboException e) {
					// 使用Toast显示错误
					ToastManager.show(loginActivity,e.getMessage());
				}

				@Override
				public void onComplete(String response) {
					try {
						JSONObject json = new JSONObject(response);
						String nickName = json.getString("screen_name");
						// One UserResult is made lazily and then reused, so a later completion
						// rewrites the object an earlier message already carried.
						if (user == null) {
							user = new UserResult();
						}
						user.setUser_name(nickName);
						user.setAccess_token(token);
						user.setExpires_in(expires_in);
						// The uid is not copied into the user; the handler gets only name, token
						// and expiry, under what 1.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = user;
						loginActivity.myHandler.sendMessage(msg);
					} catch (JSONException e) {
						// 使用Toast显示错误
						ToastManager.show(loginActivity,e.getMessage());
					}

				}
			});
		} catch (Exception e) {
			ToastManager.show(loginActivity,e.getMessage());
		}
		
	}

	@Override
	public void onCancel() {
		ToastManager.show(loginActivity,
				loginActivity.getString(R.string.AuthException));
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ToastManager.show(loginActivity,e.getMessage());
	}

	@Override
	public void onError(WeiboDialogError e) {
		ToastManager.show(loginActivity,e.getMessage());
	}

}
