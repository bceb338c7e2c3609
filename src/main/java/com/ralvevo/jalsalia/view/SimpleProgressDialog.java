package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.synerel.sdk.customui.dialog.CustomProgressDialog;

public class SimpleProgressDialog {

	/**
	 * At most one shared dialog. A failed show clears it so a later call can retry.
	 */
	private static CustomProgressDialog mDialog = null;

	public static void show(final Context context) {
		// The screens' onConnection calls this on the worker thread: the dialog is made on the main one.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					show(context);
				}
			});
			return;
		}
		if (mDialog == null) {
			mDialog = CustomProgressDialog.createDialog(context);
			try {
				mDialog.show();
			} catch (Exception e) {
				mDialog = null;
			}
		}
	}

	/**
	 * Like show(context), with the message shown under the spinner.
	 */
	public static void show(Context context, String message) {
		show(context);
		if (mDialog != null) {
			mDialog.setTitile(message);
		}
	}

	public static void dismiss() {

		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
