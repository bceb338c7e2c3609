package com.ralvevo.jalsalia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm a message: "确定" runs the listener, "取消" only closes.
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, "确定", okListener);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
