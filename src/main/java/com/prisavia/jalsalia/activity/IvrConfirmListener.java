/*
 * Sends the IVR payment's card data once the user confirms, with a progress dialog shown
 * meanwhile. The network call runs on a new thread. Its outcome is passed back to the UI thread,
 * where the progress dialog closes and the screen either finishes with RESULT_OK or shows a
 * failure toast.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralvevo.jalsalia.manage.service.IVRService;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;

/**
 * "OK" in the bank-card (IVR) payment's confirmation: sends the card data for the order; when the
 * server takes it, the screen closes with RESULT_OK.
 */
public class IvrConfirmListener implements DialogInterface.OnClickListener {

	private final IVRofActivity activity;

	public IvrConfirmListener(IVRofActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only the positive button sends anything.
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		SimpleProgressDialog.show(activity);
		new Thread() {
			@Override
			public void run() {
				boolean sent;
				// Success means the call returned without throwing; any exception counts as a
				// failed send.
				try {
					IVRService.ivr(activity.cardNo, activity.orderMoney, activity.cardHolderName, activity.value,
							activity.cardHolderId, activity.orderSn, SessionUtils.getUserToken(activity));
					sent = true;
				} catch (Exception e) {
					sent = false;
				}
				// A final copy, so the inner Runnable can read the outcome.
				final boolean ok = sent;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SimpleProgressDialog.dismiss();
						if (ok) {
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						} else {
							ToastManager.show(activity, "提交失败，请稍后再试");
						}
					}
				});
			}
		}.start();
	}
}
