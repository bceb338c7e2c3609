package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import com.synerel.sdk.customui.dialog.CustomProgressDialog;

public class SimpleProgressDialog {

	/**
	 * At most one shared dialog. A failed show clears it so a later call can retry.
	 */
	private static CustomProgressDialog mDialog = null;

	/**
	 * Advanced by dismiss, so a show posted from a worker thread before it is dropped.
	 */
	private static final AtomicInteger mGeneration = new AtomicInteger();

	public static void show(final Context context) {
		show(context, null);
	}

	/**
	 * Like show(context), with the message shown under the spinner (none for null).
	 */
	public static void show(final Context context, final String message) {
		// The screens' onConnection calls this on the worker thread: the dialog is made on the main one.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			final int generation = mGeneration.get();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (generation == mGeneration.get()) {
						show(context, message);
					}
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
		if (mDialog != null && message != null) {
			mDialog.setTitile(message);
		}
	}

	public static void dismiss() {
		mGeneration.incrementAndGet();

		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
