package com.ralvevo.jalsalia.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a message with one "我知道了" button, which closes it and tells the listener.
 */
public class InfoDialog extends AlertDialog {

	public interface OnIKnowListener {
		public void onIKnowClick(Context context);
	}

	public InfoDialog(final Context context, String message, final OnIKnowListener listener) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, "我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onIKnowClick(context);
				}
			}
		});
	}
}
