/*
 * Opens FlowerRegisterActivity from the given Context and passes a "cp_from" extra whose string
 * value is "1"; nothing is returned or kept.
 */
package com.jalsalia.vshhc.sdk.account.controller;

import android.content.Context;
import android.content.Intent;

import com.jalsalia.vshhc.sdk.account.activity.FlowerRegisterActivity;

public class LoginController {

	public static void gotoRegister(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, FlowerRegisterActivity.class);
		intent.putExtra("cp_from", "1");
		ctx.startActivity(intent);
	}

}
