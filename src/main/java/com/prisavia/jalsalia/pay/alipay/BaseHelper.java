package com.prisavia.jalsalia.pay.alipay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

	/**
	 * A titled message with an icon and an OK button.
	 */
	public static void showDialog(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Shows a progress dialog and returns it (for dismissing later).
	 */
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}
}
