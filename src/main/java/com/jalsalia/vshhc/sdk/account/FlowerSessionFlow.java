/*
 * Overrides the session flow's three navigation hooks so that they open this app's own login,
 * password-recovery and registration screens.
 */
package com.jalsalia.vshhc.sdk.account;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.control.flow.SessionFlow;
import com.jalsalia.vshhc.sdk.account.activity.FlowerLoginActivity;
import com.jalsalia.vshhc.sdk.account.activity.FlowerRegisterActivity;
import com.jalsalia.vshhc.sdk.account.activity.ForgetPasswordActivity;

/**
 * 帐号相关跳转配置对象
 *
 */
public class FlowerSessionFlow extends SessionFlow {

	
	/**
	 * 跳转到常规登录界面
	 */
	@Override
	public void enterNormalLogin(Context context) {
		Intent intent = new Intent(context, FlowerLoginActivity.class);
		// The new-task flag lets this start from a Context that is not an Activity; the two starts
		// below lack it, so they need an Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到找回密码界面
	 */
	@Override
	public void enterFindPassword(Context context) {
		context.startActivity(new Intent(context,ForgetPasswordActivity.class));
	}
	
	/**
	 * 跳转到注册界面
	 */
	@Override
	public void enterRegister(Context context) {
		context.startActivity(new Intent(context,FlowerRegisterActivity.class));
	}
	
}
