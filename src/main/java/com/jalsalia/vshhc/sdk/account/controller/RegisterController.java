/*
 * Static launchers for the registration flow's screens: the check-register page, the risk captcha
 * dialog, the password setup page and the agreement page. Each builds an explicit Intent for its
 * target Activity. All but the agreement launcher pack their arguments into one model object under
 * the "key_intent_data" extra, and the receiving screen must read it back with that same key. No
 * launcher keeps state, so they can be called in any order.
 */
package com.jalsalia.vshhc.sdk.account.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.vshhc.base.model.page.CheckRegisterExtra;
import com.jalsalia.vshhc.base.model.page.RegisterPasswordExtra;
import com.jalsalia.vshhc.base.model.page.RiskCaptchaExtra;
import com.jalsalia.vshhc.mine.activity.RiskDialogActivity;
import com.jalsalia.vshhc.sdk.account.activity.AgreementActivity;
import com.jalsalia.vshhc.sdk.account.activity.CheckRegisterActivity;
import com.jalsalia.vshhc.sdk.account.activity.RegisterPasswordActivity;

public class RegisterController {

	public static void gotoCheckRegister(Context ctx, String username, String ssid) {
		Intent intent = new Intent();
		intent.setClass(ctx, CheckRegisterActivity.class);
		CheckRegisterExtra extra = new CheckRegisterExtra();
		extra.username = username;
		extra.ssid = ssid;
		intent.putExtra("key_intent_data", extra);
		ctx.startActivity(intent);
	}

	/**
	 * requestCode is used twice: it is stored as extra.type and passed to startActivityForResult,
	 * so the caller's result handler can tell which dialog kind replied.
	 */
	public static void gotoCaptchaDialog(Context ctx, String username, String imageUrl, String uuid, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(ctx, RiskDialogActivity.class);
		RiskCaptchaExtra extra = new RiskCaptchaExtra();
		extra.username = username;
		extra.captcha = imageUrl;
		extra.uuid = uuid;
		extra.type = requestCode;
		intent.putExtra("key_intent_data", extra);
		// Only an Activity can receive a result, so for any other Context nothing is launched and
		// the call simply returns.
		if (ctx instanceof Activity) {
			((Activity) ctx).startActivityForResult(intent, requestCode);
		}
	}

	public static void gotoSetPassword(Context ctx, String username) {
		Intent intent = new Intent();
		intent.setClass(ctx, RegisterPasswordActivity.class);
		RegisterPasswordExtra extra = new RegisterPasswordExtra();
		extra.mUsername = username;
		intent.putExtra("key_intent_data", extra);
		ctx.startActivity(intent);
	}

	/**
	 * The agreement page needs no arguments, so no extra is attached.
	 */
	public static void gotoAgreement(Context ctx) {
		Intent intent = new Intent(ctx, AgreementActivity.class);
		ctx.startActivity(intent);
	}

}
