/*
 * One-button alert dialog. setMessage has to be called before it is shown, because onCreateDialog
 * reads the field when building. Back presses and outside taps do not dismiss it, and OK notifies
 * the host Activity only if the Activity implements VAlertDialogCallback.
 */
package com.jalsalia.vchat.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jalsalia.vchat.callback.VAlertDialogCallback;

/**
 * 只有一个确认按钮的提示框；确认时通知实现了VAlertDialogCallback的Activity.
 */
public class VAlertDialog extends DialogFragment {

	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(false);
		return new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getActivity() instanceof VAlertDialogCallback) {
							((VAlertDialogCallback) getActivity()).onConfirm();
						}
					}
				})
				.create();
	}
}
