package com.prisavia.jalsalia.pay.alipay;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialogs of the Alipay pay steps.
 */
public class BaseHelper {

	/**
	 * A message with an OK button.
	 */
	public static void showDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
}
